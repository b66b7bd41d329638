/*
 * Base for gesture modes: subclasses decide acceptance in matches and supply a mode code, and both
 * notify methods pass that code to the Callback, along with the gesture when it is accepted.
 */
package com.talvoza.lockscreennow.gesture;

import android.gesture.Gesture;

public abstract class GestureMode {
    final GestureController controller;
    protected Callback callback;

    public GestureMode(GestureController gestureController, Callback callback) {
        this.controller = gestureController;
        this.callback = callback;
    }

    abstract int getMode();

    void notifyGesture(Gesture gesture) {
        this.callback.onGestureDone(gesture, this.getMode());
    }

    void notifyWrong() {
        this.callback.onGestureWrong(this.getMode());
    }

    abstract boolean matches(Gesture gesture);
}
