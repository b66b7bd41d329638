/*
 * Reads and writes long-valued locker settings in the "mpref" preference file, going through
 * PreferenceProvider URIs instead of opening SharedPreferences directly. Boolean settings are
 * stored as 1 or 0.
 */
package sybenia.nacce.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

public final class LockerSettings {

	public static long readLong(Context context, String key, long def) {
		Cursor cursor = context.getContentResolver().query(
				PreferenceProvider.buildUri(context, "mpref", key, "long"),
				null, null, null, null);
		// A null cursor, as the provider returns for a missing key, or an empty one leaves the
		// caller's default unchanged.
		if (cursor != null && cursor.moveToFirst()) {
			def = cursor.getLong(cursor.getColumnIndex("value"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return def;
	}

	private static void writeLong(Context context, String key, long value) {
		PreferenceWriter.updateLong(context, "mpref", key, value);
	}

	public static void setLockerEnabled(Context context, boolean enable) {
		writeLong(context, "enable_locker", enable ? 1 : 0);
	}

	public static boolean isNotificationEnabled(Context context) {
		// When nothing is stored, this defaults to enabled on Honeycomb and later and disabled on
		// older releases.
		return readLong(
				context,
				"notification",
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 1
						: 0) != 0;
	}

	public static void setNotificationEnabled(Context context, boolean enable) {
		writeLong(context, "notification", enable ? 1 : 0);
	}
}
