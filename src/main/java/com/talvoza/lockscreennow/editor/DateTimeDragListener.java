/*
 * Saves the dragged time and date block's left and top margins as dt_x and dt_y and drops the dt_h
 * and dt_v centering flags, so setupClock places the block at the dropped spot on the next build.
 */
package com.talvoza.lockscreennow.editor;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvoza.lockscreennow.SettingsActivity;

final class DateTimeDragListener implements DragEndListener {
	final EditorActivity activity;

	DateTimeDragListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDragEnd(View view) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		int x = params.leftMargin;
		int y = params.topMargin;
		SharedPreferences.Editor e = SettingsActivity.getPrefs(activity).edit();
		e.putInt("dt_x", x);
		e.putInt("dt_y", y);
		e.remove("dt_h");
		e.remove("dt_v");
		e.commit();
	}
}
