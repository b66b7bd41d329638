/*
 * Named integer constants for animations, referenced elsewhere by name.
 */
package com.talvoza.lockscreennow;

public final class AnimIds
{
    public static final int promotion_push_up_in = 2130968576;
    public static final int promotion_push_up_out = 2130968577;
    public static final int shake = 2130968578;

}
