/*
 * Attribute id arrays for the two custom views, with index constants that pick positions in the
 * TypedArray that obtainStyledAttributes returns.
 */
package sybenia.nacce.passcode;

public final class StyleableIds {
    public static final int[] PasscodeIndicatorView = new int[]{2130771969, 2130771970};
    /**
     * Each index must match its attribute's position in the array it belongs to.
     */
    public static final int PasscodeIndicatorView_itemGap = 1;
    public static final int PasscodeIndicatorView_itemSize = 0;
    public static final int[] PasscodeKeypadView = new int[]{2130771971, 2130771972, 2130771973};
    public static final int PasscodeKeypadView_extraKeys = 2;
    public static final int PasscodeKeypadView_keyGap = 1;
    public static final int PasscodeKeypadView_keySize = 0;
}
