/*
 * Named integer constants for two XML entries, gtm_analytics and sl.
 */
package com.talvoza.lockscreennow;

public final class XmlIds
{
    public static final int gtm_analytics = 2131099648;
    public static final int sl = 2131099649;

}
