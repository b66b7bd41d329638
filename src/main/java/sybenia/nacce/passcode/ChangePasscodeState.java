/*
 * Verifies the current passcode, then hands over to new-passcode entry with its own hint texts.
 */
package sybenia.nacce.passcode;

import android.os.Handler;

public final class ChangePasscodeState extends ConfirmState {
    String newHint;
    int length;
    String reenterHint;
    String changeWrongHint;

    public ChangePasscodeState(PasscodeController controller, String passcode, int length, PasscodeCallback listener, String... strings) {
        // strings must hold at least five entries. Indexes 0 and 1 are the confirm and wrong hints
        // read by ConfirmState, and 2 to 4 are the hints for the new-passcode steps.
        super(controller, passcode, listener, strings);
        this.newHint = strings[2];
        this.reenterHint = strings[3];
        this.changeWrongHint = strings[4];
        this.length = length;
    }

    @Override
    public final void submit() {
        super.submit();

        // Only a matching entry reaches submit, so the listener has been told CHANGE before the
        // swap.
        new Handler().postDelayed(new ChangeDelayTask(this), 400);
    }

    @Override
    final PasscodeMode getMode() {
        return PasscodeMode.CHANGE;
    }

    @Override
    public final void setLength(int length) {
        // Kept for the upcoming NewPasscodeState; the current indicator keeps the old passcode's
        // length.
        this.length = length;
    }
}
