/*
 * Builds single-stroke gestures from lists of corners and hands them straight to the
 * performed-gesture listeners of a GestureOverlayView, so tests trigger gesture matching without
 * touch events; line, zigzag and vee are fixed inputs to shape, and draw reads the listener list
 * by reflection.
 */
package com.talvoza.lockscreennow;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

/** Gestures a test draws, and the overlay's own listeners that receive them. */
final class Gestures {
    static Gesture line() {
        return shape(new float[] {0, 0, 300, 0});
    }

    static Gesture zigzag() {
        return shape(new float[] {0, 0, 200, 0, 0, 200, 200, 200});
    }

    static Gesture vee() {
        return shape(new float[] {0, 0, 100, 240, 190, 20});
    }

    /** Each pair of coordinates is a corner; the stroke runs straight between them. */
    static Gesture shape(float[] corners) {
        ArrayList<GesturePoint> points = new ArrayList<>();
        long t = 0;
        // Each pass covers one segment from corner c to the next, so the loop stops once fewer
        // than two corners remain ahead.
        for (int c = 0; c + 3 < corners.length; c += 2) {
            // Ten points per segment at f = 0 to 0.9, 10 ms apart; for line() x runs 0, 30, ...,
            // 270.
            for (int i = 0; i < 10; i++) {
                float f = i / 10f;
                points.add(new GesturePoint(corners[c] + (corners[c + 2] - corners[c]) * f,
                        corners[c + 1] + (corners[c + 3] - corners[c + 1]) * f, t += 10));
            }
        }
        // The loop never reaches f = 1, so the last corner is added here; line() ends at 300,0 at
        // time 110.
        points.add(new GesturePoint(corners[corners.length - 2], corners[corners.length - 1], t + 10));
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        return gesture;
    }

    /** Hands the gesture to the listeners of the overlay, as its touch handling does at a stroke's end. */
    static void draw(GestureOverlayView overlay, Gesture gesture) {
        List<GestureOverlayView.OnGesturePerformedListener> listeners =
                ReflectionHelpers.getField(overlay, "mOnGesturePerformedListeners");
        // Iterating a copy keeps a listener that changes the list from breaking the loop.
        for (GestureOverlayView.OnGesturePerformedListener listener : new ArrayList<>(listeners)) {
            listener.onGesturePerformed(overlay, gesture);
        }
    }
}
