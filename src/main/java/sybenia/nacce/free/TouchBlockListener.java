/*
 * Swallows every touch on the locker's content view and sends the locker task to the background
 * instead.
 */
package sybenia.nacce.free;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class TouchBlockListener implements View.OnTouchListener {
    final LockerActivity activity;

    TouchBlockListener(LockerActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.moveToBackground();

        // Returning true consumes the event, so the content view does not handle it further.
        return true;
    }
}
