/*
 * Base for the passcode steps: it holds the controller and callback. It reports the input with the
 * step's mode on submit or on a mismatch, and by default ignores length changes.
 */
package sybenia.nacce.passcode;

public abstract class PasscodeState {
    final PasscodeController controller;
    PasscodeCallback listener;

    PasscodeState(PasscodeController controller, PasscodeCallback listener) {
        this.controller = controller;
        this.listener = listener;
    }

    abstract StringBuilder getInput();
    abstract PasscodeMode getMode();
    abstract boolean matches();

    /**
     * The controller calls this only after matches returns true for a full-length input.
     */
    void submit() {
        listener.onPasscodeEntered(getInput().toString(), getMode());
    }

    void notifyMismatch() {
        listener.onMismatch(getMode());
    }

    public void setLength(int length) {

    }
}
