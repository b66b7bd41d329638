/*
 * Lets the user drag a view inside a RelativeLayout by changing its margins, and feeds every event
 * to a GestureDetector first so taps still register. Movement is summed into the activity's
 * dragDistance. Once it reaches 10 px, the view switches to absolute margins and is highlighted.
 * On release the view is unhighlighted and passed to the DragEndListener.
 */
package com.talvoza.lockscreennow.editor;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class ViewDragListener implements View.OnTouchListener {

	final EditorActivity activity;
    private GestureDetector gestureDetector;
	private DragEndListener dragEndListener;
	
	private int lastX;
	private int lastY;
	private boolean dragging;

	public ViewDragListener(EditorActivity activity, GestureDetector gestureDetector, DragEndListener dragEndListener) {
		this.activity = activity;
		this.gestureDetector = gestureDetector;
		this.dragEndListener = dragEndListener;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		// Runs first on every event, so tap detection sees the whole gesture whether or not it
		// turns into a drag.
		gestureDetector.onTouchEvent(event);

		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();
		
		switch (event.getAction()) {
	    	case MotionEvent.ACTION_DOWN:
	        	// dragDistance holds the total distance since DOWN and is shared with
	        	// TapGestureListener, which uses the same 10 px limit to reject taps.
	        	activity.dragDistance = 0;
	        	dragging = false;
	         	break;
	    	case MotionEvent.ACTION_MOVE:
	    		// Sums the absolute X and Y changes: moves of (3,4) then (2,2) give 7, then 11,
	    		// which starts the drag on the second move.
	    		activity.dragDistance += Math.abs(rawX - lastX) + Math.abs(rawY - lastY);
	    		if (dragging) {
	    			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
	    			params.leftMargin += (rawX - lastX);
	    			params.topMargin += (rawY - lastY);
	    			v.setLayoutParams(params);
	    		} else if (activity.dragDistance >= 10) {
	    			dragging = true;
	    			
	    			// replace centering / bottom alignment rules with absolute margins so the view can be moved freely
	    			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
	    			int[] rules = params.getRules();
	    			if (rules[RelativeLayout.CENTER_HORIZONTAL] != 0 || rules[RelativeLayout.CENTER_VERTICAL] != 0 || rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0) {
		    			int[] location = new int[2];
		    			v.getLocationOnScreen(location);
		    			int[] parentLocation = new int[2];
		    			((View) v.getParent()).getLocationOnScreen(parentLocation);
		    	
		    			int[] position = new int[2];
		    			// Offsets relative to the parent become the new margins; a view at screen
		    			// (100,400) in a parent at (0,50) gets leftMargin 100 and topMargin 350.
		    			position[0] = location[0] - parentLocation[0];
		    			position[1] = location[1] - parentLocation[1];
		    			params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		    			params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
		    			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		    			// Zeroes bottomMargin so that only the left and top margins place the
		    			// view.
		    			params.bottomMargin = 0;
		    			params.leftMargin = position[0];
		    			params.topMargin = position[1];
		    			v.setLayoutParams(params);
	    			}
	    			AnchoredDialog.setHighlighted(v, true);
	    		}
	    		break;
	    	case MotionEvent.ACTION_UP:
	    	case MotionEvent.ACTION_CANCEL:
	    		// Only real drags are saved; a tap leaves the stored position unchanged.
	    		if (dragging) {
	    			AnchoredDialog.setHighlighted(v, false);
	    			dragEndListener.onDragEnd(v);
	    		}
	    		break;
		}

		// Updated after every event, so each move's change is measured from the previous event.
		lastX = rawX;
        lastY = rawY;

        return true;
	}
}
