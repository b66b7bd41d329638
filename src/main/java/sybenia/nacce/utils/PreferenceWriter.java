package sybenia.nacce.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public final class PreferenceWriter {
	/**
	 * Writes go through PreferenceProvider, which stores the value with commit().
	 */
	public static void updateLong(Context context, String prefsName,
			String key, long value) {
		ContentValues values = new ContentValues();
		values.put("value", value);
		Uri uri = PreferenceProvider.buildUri(context, prefsName, key, "long");
		try {
			context.getContentResolver().update(uri, values, null, null);
		} catch (IllegalArgumentException e) {
			if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			}
			if (uri.getAuthority() == null) {
			}
			// The resolver's IllegalArgumentException is rethrown unchanged.
			throw e;
		}
	}
}
