/*
 * Reads a boolean from the "ui" SharedPreferences file directly, returning def when the key is
 * missing.
 */
package sybenia.nacce.utils;

import android.content.Context;

public final class UiPreferences {

	public static boolean getBoolean(Context context, String key, boolean def) {
		return context.getSharedPreferences("ui", Context.MODE_PRIVATE)
				.getBoolean(key, def);

	}
}
