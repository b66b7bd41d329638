package com.common.data;

import android.app.Activity;

/**
 * Stand-in for an outside SDK's activity hook that can't be had here; nothing uses its result.
 */
public final class ActivityHooks {
    public static void attach(Activity activity) {
    }
}
