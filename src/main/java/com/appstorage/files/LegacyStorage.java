/*
 * Resolves a file name against the app's data directory rather than its files folder; the gesture
 * test moves files between the two.
 */
package com.appstorage.files;

import android.content.Context;

import java.io.File;

/**
 * Where older versions kept their files: the app's data folder itself.
 */
public final class LegacyStorage {
    public static File getFile(String name, Context context) {
        return new File(context.getApplicationInfo().dataDir, name);
    }
}
