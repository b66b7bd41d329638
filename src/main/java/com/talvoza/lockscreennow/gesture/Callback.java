package com.talvoza.lockscreennow.gesture;

import android.gesture.Gesture;

public interface Callback {
    void onGestureDone(Gesture gesture, int mode);

    /**
     * Called for a rejected gesture with the current mode code.
     */
    void onGestureWrong(int mode);
}
