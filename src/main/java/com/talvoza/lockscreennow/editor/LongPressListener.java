/*
 * Touch listener that turns a press into one action, or into a repeating action once it is held
 * past the system long-press timeout, with onPress and onRelease hooks around it. DOWN schedules
 * LongPressRepeater, which calls onAction every 150 ms and sets longPressed. UP or CANCEL cancels
 * the repeater and fires onAction only if no repeat happened.
 */
package com.talvoza.lockscreennow.editor;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class LongPressListener implements View.OnTouchListener {

    View pressedView;
    boolean longPressed;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the listener.
     */
    Handler handler = new Handler();
    Runnable repeatRunnable = new LongPressRepeater(this);

    @SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.postDelayed(repeatRunnable, ViewConfiguration.getLongPressTimeout());
                pressedView = v;
                onPress(v);
                v.setPressed(true);
                // Resetting after posting is fine, because the repeater can only run later on this
                // handler's thread.
                longPressed = false;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatRunnable);
                // a short press triggers the action once; a long press already repeated it
                if (!longPressed) {
                	onAction(pressedView);
                }
                // onRelease runs for short and long presses alike, after the last onAction.
                onRelease(pressedView);
                v.setPressed(false);
                return true;
        }
        // Returning true for the other actions too keeps the rest of the gesture coming to this
        // listener.
        return true;
    }

	protected abstract void onPress(View v);

	protected abstract void onAction(View v);

	protected abstract void onRelease(View v);
}
