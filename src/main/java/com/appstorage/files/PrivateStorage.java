/*
 * Keeps small string values as whole files under Context.getFilesDir(). Values are encoded as
 * UTF-8 on write and decoded as UTF-8 through StreamUtils on read, so they round-trip.
 */
package com.appstorage.files;

import android.content.Context;

import com.common.io.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files in the app's private files folder; a value is kept as the text of the file named by its key.
 */
public final class PrivateStorage {
    public static File getFile(String name, Context context) {
        return new File(context.getFilesDir(), name);
    }

    /**
     * Returns null when no value was written under key.
     */
    public static String readValue(String key, Context context) throws IOException {
        File file = getFile(key, context);
        // The existence check turns a missing file into null instead of a FileNotFoundException;
        // readString closes the stream.
        return file.exists() ? StreamUtils.readString(new FileInputStream(file)) : null;
    }

    public static void writeValue(String value, String key, Context context) throws IOException {
        // FileOutputStream truncates an existing file, so a write replaces the old value; the
        // finally block closes the stream even if the write fails.
        FileOutputStream out = new FileOutputStream(getFile(key, context));
        try {
            out.write(value.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static boolean delete(String name, Context context) {
        // Returns false when the file was absent or could not be removed.
        return getFile(name, context).delete();
    }
}
