/*
 * Reads a bundled asset file as UTF-8 text through StreamUtils, which closes the asset stream; any
 * read failure, including a missing asset, gives an empty result.
 */
package com.common.data;

import android.content.Context;

import com.common.io.StreamUtils;

import java.io.IOException;

public final class ConfigStore {
    /**
     * The text of the bundled asset named key, or an empty string when it can't be read.
     */
    public static String getString(String key, Context context) {
        try {
            return StreamUtils.readString(context.getAssets().open(key));
        } catch (IOException e) {
            return "";
        }
    }
}
