/*
 * Writes one long preference by sending a ContentValues update to PreferenceProvider under a
 * "long" type URI; LockerSettings.readLong reads the value back.
 */
package sybenia.nacce.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public final class PreferenceWriter {
	public static void updateLong(Context context, String prefsName,
			String key, long value) {
		ContentValues values = new ContentValues();
		values.put("value", value);
		Uri uri = PreferenceProvider.buildUri(context, prefsName, key, "long");
		context.getContentResolver().update(uri, values, null, null);
	}
}
