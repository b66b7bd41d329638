/*
 * Id of the keypad bitmap that PasscodeKeypadView decodes and slices into keys.
 */
package sybenia.nacce.passcode;

public final class DrawableIds {
    public static final int keypad = 0x7f02002b;
}
