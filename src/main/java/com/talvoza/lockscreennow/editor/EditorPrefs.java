/*
 * Static helpers that read and write the editor's settings in SettingsActivity's shared
 * preferences, falling back to resource or string defaults for missing values.
 */
package com.talvoza.lockscreennow.editor;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvoza.lockscreennow.DimenIds;
import com.talvoza.lockscreennow.SettingsActivity;
import com.talvoza.lockscreennow.Strings;

/**
 * Preferences
 */
final class EditorPrefs {

	public static boolean isTimeFormat(Context c) {
		return SettingsActivity.getPrefs(c).getBoolean("time_format", true);
	}
	
	public static float getTimeSize(Context c) {
		return getSizePref(c, "time_size", DimenIds.default_time_size);
	}
	
	/**
	 * -1 marks a missing key, and any stored negative value also falls back to the integer
	 * resource defId. Example: with nothing stored for time_size, the default_time_size integer
	 * comes back as a float.
	 */
	private static float getSizePref(Context c, String key, int defId) {
		float size = SettingsActivity.getPrefs(c).getFloat(key, -1);
		if (size < 0) {
			return c.getResources().getInteger(defId);
		}
		return size;
	}

	/**
	 * Steps down by 1 only while the result stays above 0: 5 becomes 4, but 1 stays 1 and 0.5
	 * stays 0.5.
	 */
	public static float decreaseSize(float size) {
		float size2 = size - 1;
		if (size2 > 0) {
			return size2;
		} else {
			return size;
		}
	}
	
	public static String getDateFormat(Context c) {
		return SettingsActivity.getPrefs(c).getString("date_format2", "0");
	}
	
	public static float getDateSize(Context c) {
		return getSizePref(c, "date_size", DimenIds.default_date_size);
	}
	
	/**
	 * A null or empty stored message is replaced by the default text for the current unlock mode,
	 * gesture or slide.
	 */
	public static String getSliderMessage(Context c) {
		String msg = getStoredSliderMessage(c);
		if (msg == null || msg.isEmpty()) {
			return c.getString(SettingsActivity.isGestureEnabled(c) ? Strings.default_slider_message_gesture : Strings.default_slider_message_slide);
		}
		return msg;
	}
	
	/**
	 * Returns null when nothing is stored, unlike getSliderMessage.
	 */
	public static String getStoredSliderMessage(Context c) {
		return SettingsActivity.getPrefs(c).getString("slider_message", null);
	}
	
	public static float getSliderSize(Context c) {
		return getSizePref(c, "slider_size", DimenIds.default_slider_size);
	}
	
	public static boolean isBatteryShown(Context c) {
		return SettingsActivity.getPrefs(c).getBoolean("show_battery", true);
	}
	
	public static float getBatterySize(Context c) {
		return getSizePref(c, "battery_size", DimenIds.default_battery_size);
	}

	static void centerVertically(View messageView) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// A rule value of 0 removes the bottom alignment, so only vertical centering positions the
		// view vertically.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		messageView.setLayoutParams(params);
	}

	/**
	 * Each overload writes one key and commits synchronously on the calling thread.
	 */
	static void savePref(Context c, String key, boolean value) {
		SharedPreferences.Editor editor = SettingsActivity.getPrefs(c).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	static void savePref(Context c, String key, int value) {
		SharedPreferences.Editor editor = SettingsActivity.getPrefs(c).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	static void savePref(Context c, String key, float value) {
		SharedPreferences.Editor editor = SettingsActivity.getPrefs(c).edit();
		editor.putFloat(key, value);
		editor.commit();
	}
	
	static void savePref(Context c, String key, String value) {
		SharedPreferences.Editor editor = SettingsActivity.getPrefs(c).edit();
		editor.putString(key, value);
		editor.commit();
	}
}
