/*
 * A content provider that exposes named SharedPreferences files through URIs of the form
 * authority/prefsName/key/type, where type is "string" or "long". query returns a one-column
 * "value" cursor and update commits a single key. delete removes a single key, while insert and
 * getType do nothing and return null.
 */
package sybenia.nacce.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.talvoza.lockscreennow.Strings;

import java.util.List;
import java.util.Locale;

public class PreferenceProvider extends ContentProvider {
	public static Uri buildUri(Context context, String prefsName, String key,
			String type) {
		// Locale.US keeps the formatting the same in every locale. The segments are not encoded,
		// so a name containing a slash turns into extra path segments.
		return Uri.parse(String.format(Locale.US, "content://%s/%s/%s/%s",
				context.getString(Strings.multiprocess_preferences_authority),
				prefsName, key, type));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		List<String> path = uri.getPathSegments();
		// Segment 0 is the prefs name, 1 the key and 2 the type; a URI with too few segments
		// throws IndexOutOfBoundsException.
		SharedPreferences prefs = getPreferences(path.get(0));
		String key = path.get(1);

		// A missing key returns null rather than an empty cursor; LockerSettings.readLong treats
		// that as "use the default".
		if (!prefs.contains(key)) {
			return null;
		} else {
			String type = path.get(2);
			if ("string".equals(type)) {
				cursor = createCursor(prefs.getString(key, null));
			} else if ("long".equals(type)) {
				// A type other than "string" or "long" also leaves the cursor null.
				cursor = createCursor(prefs.getLong(key, 0));
			}
		}

		return cursor;
	}

	private SharedPreferences getPreferences(String name) {
		return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static MatrixCursor createCursor(Object value) {
		String name = "value";
		// One column and one row; readers look up the column by the name "value".
		MatrixCursor cursor = new MatrixCursor(new String[] { name }, 1);
		cursor.newRow().add(value);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int updated = 0;
		List<String> path = uri.getPathSegments();
		SharedPreferences prefs = getPreferences(path.get(0));
		String key = path.get(1);
		String type = path.get(2);
		if ("string".equals(type)) {
			// commit writes before it returns. Types other than "string" and "long" change nothing
			// and report 0 rows.
			prefs.edit().putString(key, values.getAsString("value")).commit();
			updated = 1;
		} else if ("long".equals(type)) {
			// If "value" is missing, getAsLong returns null and unboxing it throws a
			// NullPointerException.
			prefs.edit().putLong(key, values.getAsLong("value")).commit();
			updated = 1;
		}
		return updated;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int deleted = 0;
		List<String> path = uri.getPathSegments();
		SharedPreferences prefs = getPreferences(path.get(0));
		String key = path.get(1);
		if (prefs.contains(key)) {
			prefs.edit().remove(key).commit();
			deleted = 1;
		}
		return deleted;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
