/*
 * Two int constants, copied into any class that reads them.
 */
package com.talvoza.lockscreennow;

public final class Preferences {
    public static final int settings = 2131034112;
    public static final int settings_sound = 2131034113;
}
