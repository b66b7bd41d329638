package com.taspro.lex;

import android.app.Activity;

/**
 * Stand-in for an outside SDK's start-up hook that can't be had here; nothing uses its result.
 */
public final class StartupHook {
    public static void run(Activity activity) {
    }
}
