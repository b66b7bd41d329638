/*
 * Opens the given dialog on a double tap, or on a confirmed single tap that was short and barely
 * moved.
 */
package com.talvoza.lockscreennow.editor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

	final EditorActivity activity;
	private final int dialogId;
	
	public TapGestureListener(EditorActivity activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
	}
	
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		// ViewDragListener sums dragDistance from DOWN; 9 px still counts as a tap, while 10 px is
		// a drag.
		if (e.getEventTime() - e.getDownTime() < ViewConfiguration.getTapTimeout() && activity.dragDistance < 10) {
			activity.showDialog(dialogId);
		}
		return true;
	}
	
	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		// A double tap skips the duration and distance checks.
		activity.showDialog(dialogId);
		return true;
	}
}
