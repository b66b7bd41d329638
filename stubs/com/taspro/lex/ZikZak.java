package com.taspro.lex;

import android.content.Context;

/**
 * Stand-in for an outside SDK's start-up hook that can't be had here; nothing uses its result.
 */
public final class ZikZak {
    public static void init(Context context) {
    }
}
