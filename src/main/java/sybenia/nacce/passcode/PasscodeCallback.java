/*
 * Receives entered passcodes, mismatches and cancel notices from the passcode states.
 */
package sybenia.nacce.passcode;

public interface PasscodeCallback {
    void onPasscodeEntered(String passcode, PasscodeMode mode);
    void onCancel();
    void onMismatch(PasscodeMode mode);
}
