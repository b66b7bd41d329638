/*
 * Checks typed digits against a known passcode, sizing the indicator to its length. A match
 * reports through submit. A mismatch reports to the listener, shows the wrong hint, clears the
 * input and restores the prompt 800 ms later. Subclasses override getMode and add behaviour after
 * submit.
 */
package sybenia.nacce.passcode;

import android.os.Handler;

class ConfirmState extends PasscodeState {
    final String hint;
    private final String wrongHint;
    StringBuilder input = new StringBuilder();
    protected final String passcode;

    public ConfirmState(PasscodeController controller, String passcode, PasscodeCallback listener, String... strings) {
        super(controller, listener);
        this.passcode = passcode;
        // The controller evaluates the input once exactly this many keys are typed.
        controller.indicator.setPasscodeLength(passcode.length());
        controller.indicator.setProgress(0);

        // hint texts for specialized passcode procedures
        if (strings.length > 0) {
            hint = strings[0];
            wrongHint = strings[1];
        } else {
            // generic passcode confirmation hint texts
            hint = "Enter your current passcode";
            wrongHint = "Wrong passcode";
        }
        controller.titleView.setText(hint);
    }

    @Override
    final StringBuilder getInput() {
        return input;
    }

    @Override
    public final boolean matches() {
        return passcode.equals(input.toString());
    }

    @Override
    public final void notifyMismatch() {
        super.notifyMismatch();
        controller.titleView.setText(wrongHint);
        // The indicator keeps its full row until ConfirmDelayTask resets it, but the input is
        // empty at once, so new taps are accepted right away.
        input.setLength(0);
        new Handler().postDelayed(new ConfirmDelayTask(this), 800L);
    }

    @Override
    PasscodeMode getMode() {
        return PasscodeMode.CONFIRM;
    }
}
