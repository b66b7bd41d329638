/*
 * Persists a dragged view's RelativeLayout margins as the message position in the shared settings.
 */
package com.talvoza.lockscreennow.editor;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvoza.lockscreennow.SettingsActivity;

final class DragEndSaver implements DragEndListener {

	final EditorActivity activity;
	
	DragEndSaver(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDragEnd(View v) {
		// The view must sit in a RelativeLayout or this cast fails.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		int leftMargin = params.leftMargin;
		int topMargin = params.topMargin;
		// an explicit position replaces the centering flags
		SharedPreferences.Editor editor = SettingsActivity.getPrefs(activity).edit();
		editor.putInt("msg_x", leftMargin);
		editor.putInt("msg_y", topMargin);
		editor.remove("msg_h");
		editor.remove("msg_v");
		// commit writes synchronously, so the new position is stored before this method returns.
		editor.commit();
	}
}
