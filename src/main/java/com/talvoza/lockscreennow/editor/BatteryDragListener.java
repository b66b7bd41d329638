/*
 * Saves the battery view's left and top margins as battery_x and battery_y when a drag ends.
 * addBatteryView reads them back on the next build, and once battery_y exists it replaces bottom
 * alignment.
 */
package com.talvoza.lockscreennow.editor;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvoza.lockscreennow.SettingsActivity;

final class BatteryDragListener implements DragEndListener {
	final EditorActivity activity;

	BatteryDragListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDragEnd(View view) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		int x = params.leftMargin;
		int y = params.topMargin;
		SharedPreferences.Editor e = SettingsActivity.getPrefs(activity).edit();
		e.putInt("battery_x", x);
		e.putInt("battery_y", y);
		e.commit();
	}
}
