/*
 * Holds one dimen resource id as a constant usable from code.
 */
package sybenia.nacce;

/**
 * Fixed dimen resource ids, kept equal to res/values/public.xml.
 */
public final class DimenRes {
    public static final int bg_thumbnail_size = 0x7f080000;
}
