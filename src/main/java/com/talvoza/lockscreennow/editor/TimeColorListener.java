/*
 * Applies the color passed to a to the time TextView and saves it as time_color, which setupClock
 * reads with white as the default.
 */
package com.talvoza.lockscreennow.editor;

import android.widget.TextView;

import net.margaritov.preference.colorpicker.d;

final class TimeColorListener implements
		d {
	private final TextView view;

	TimeColorListener(DateTimeDialog dateTimeDialog, TextView t) {
		this.owner = dateTimeDialog;
		view = t;
	}
	final DateTimeDialog owner;

	@Override
	public final void a(int color) {
		view.setTextColor(color);
		EditorPrefs.savePref(owner.activity, "time_color", color);
	}
}
