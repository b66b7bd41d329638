/*
 * Drags an AnchoredDialog's window up or down by adding each touch move's screen-Y change to the
 * window's y offset.
 */
package com.talvoza.lockscreennow.editor;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

final class DialogDragListener implements View.OnTouchListener {

	final AnchoredDialog dialog;
	
	DialogDragListener(AnchoredDialog dialog) {
		this.dialog = dialog;
	}

	private int lastY;
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int rawY = (int) event.getRawY();
		
		switch (event.getAction()) {
	    	case MotionEvent.ACTION_MOVE:
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				
	    		lp.y += (rawY - lastY);
	    		dialog.getWindow().setAttributes(lp);
	    		break;
		}
		
		// Stored on every event, including DOWN, so the first MOVE is measured from the touch-down
		// point; a move from 500 to 520 adds 20 to y.
		lastY = rawY;

		// Consuming every event keeps the following MOVE events coming to this listener.
		return true;
	}
}
