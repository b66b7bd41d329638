/*
 * Receives one character for each completed tap on the keypad view.
 */
package sybenia.nacce.passcode;

public interface KeyTapListener {
    void onKeyTap(char code);
}
