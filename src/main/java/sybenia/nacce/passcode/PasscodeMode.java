/*
 * Tells the callback which passcode flow produced an entry or mismatch.
 */
package sybenia.nacce.passcode;

public enum PasscodeMode {
    NEW,
    CHANGE,
    CONFIRM
}
