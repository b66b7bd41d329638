/*
 * Collects a new passcode of a set length. Every full-length input counts as a match, so submit
 * reports it with mode NEW. 400 ms later, this state is replaced by a ConfirmState that asks for
 * the same digits again.
 */
package sybenia.nacce.passcode;

import android.os.Handler;

final class NewPasscodeState extends PasscodeState {
    private String hint;
    String reenterHint;
    String wrongHint;
    StringBuilder input = new StringBuilder();

    public NewPasscodeState(PasscodeController controller, int length, PasscodeCallback listener, String... strings) {
        super(controller, listener);
        controller.indicator.setPasscodeLength(length);
        controller.indicator.setProgress(0);

        // hint texts for specialized passcode procedures
        if (strings.length > 0) {
            this.hint = strings[0];
            this.reenterHint = strings[1];
            this.wrongHint = strings[2];
        } else {
            // generic new passcode hint texts
            this.hint = "Enter your new passcode";
            this.reenterHint = "Re-enter your new passcode";
            this.wrongHint = "Wrong passcode";
        }
        controller.titleView.setText(hint);
    }

    @Override
    final StringBuilder getInput() {
        return input;
    }

    @Override
    public final boolean matches() {
        // There is nothing to compare against yet; the comparison happens in the ConfirmState that
        // follows.
        return true;
    }

    @Override
    public final void submit() {
        super.submit();
        new Handler().postDelayed(new NewPasscodeDelayTask(this), 400);
    }

    @Override
    final PasscodeMode getMode() {
        return PasscodeMode.NEW;
    }

    @Override
    public final void setLength(int length) {
        // The length changes only before the first digit, so a partly typed passcode keeps the
        // length it was started with.
        if (controller.indicator.getProgress() == 0) {
            controller.indicator.setPasscodeLength(length);
        }
    }
}
