/*
 * Toggles the set-background button's parent view between visible and GONE on a confirmed single
 * tap, so a tap that starts a double tap changes nothing; GONE also frees the space the controls
 * took in the layout.
 */
package sybenia.nacce.bg;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talvoza.lockscreennow.ViewIds;

final class ToggleControlsListener extends GestureDetector.SimpleOnGestureListener {

    final BackgroundActivity activity;

    ToggleControlsListener(BackgroundActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.GestureDetector.SimpleOnGestureListener#onSingleTapConfirmed
     * (android.view.MotionEvent)
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        //Show or hide the background controls
        View backgroundControls = (View) this.activity.findViewById(
                ViewIds.set_background).getParent();
        if (backgroundControls.getVisibility() == View.VISIBLE) {
            backgroundControls.setVisibility(View.GONE);
        } else {
            backgroundControls.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
