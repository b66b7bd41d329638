/*
 * Routes gestures drawn on the overlay to the current GestureMode and shows its status text. Each
 * performed gesture goes to mode.matches, then to notifyGesture or notifyWrong. Modes may replace
 * the shared mode field themselves, so the next gesture is judged by the new mode. startCreateMode
 * or startDrawMode must run before the first gesture.
 */
package com.talvoza.lockscreennow.gesture;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.TextView;

import com.talvoza.lockscreennow.SettingsActivity;
import com.talvoza.lockscreennow.AnimIds;
import com.talvoza.lockscreennow.ViewIds;

public final class GestureController implements GestureOverlayView.OnGesturePerformedListener, GestureOverlayView.OnGesturingListener {
    /**
     * Null until a start method runs; until then onGesturePerformed throws a NullPointerException.
     */
    public GestureMode mode;
    TextView title;
    private TextView subtitle;
    GestureOverlayView overlay;

    public GestureController(View view) {
        this.title = (TextView) view.findViewById(ViewIds.title);
        this.subtitle = (TextView) view.findViewById(ViewIds.subtitle);
        this.overlay = (GestureOverlayView) view.findViewById(ViewIds.gestures_overlay);
        this.overlay.setGestureColor(SettingsActivity.getGestureColor(this.overlay.getContext()));
        this.overlay.addOnGesturingListener(this);
        this.overlay.addOnGesturePerformedListener(this);
    }

    @Override
    public final void onGesturingEnded(GestureOverlayView gestureOverlayView) {
    }

    @Override
    public final void onGesturePerformed(GestureOverlayView gestureOverlayView, Gesture gesture) {
        if(this.mode.matches(gesture)) {
            this.mode.notifyGesture(gesture);
            return;
        }

        this.mode.notifyWrong();
    }

    @Override
    public final void onGesturingStarted(GestureOverlayView gestureOverlayView) {
        // Clears the previous message as soon as a new stroke begins.
        this.showSubtitle("");
    }

    public final void startCreateMode(Callback callback) {
        this.mode = new CreateNewMode(this, callback);
    }

    public final void startDrawMode(Callback callback) {
        this.mode = new DrawCurrentMode(this, callback);
    }

    void showSubtitle(String text) {
        if(this.subtitle != null) {
            this.subtitle.setText(text);
            // An empty string only clears the text; any other text also plays the shake animation,
            // with the interpolator repeating it for 5 cycles.
            if(!text.isEmpty()) {
                Animation animation = AnimationUtils.loadAnimation(this.subtitle.getContext(), AnimIds.shake);
                animation.setInterpolator(new CycleInterpolator(5f));
                this.subtitle.startAnimation(animation);
            }
        }
    }
}
