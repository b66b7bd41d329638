/*
 * Resource ids of views; PasscodeController finds the title, indicator and keypad views by these.
 */
package sybenia.nacce.passcode;

public final class ViewIds {
    public static final int left = 0x7f0e0003;
    public static final int right = 0x7f0e0004;
    public static final int root = 0x7f0e0045;
    public static final int title = 0x7f0e0047;
    public static final int indicator = 0x7f0e004e;
    public static final int keypad = 0x7f0e004f;
}
