/*
 * Accepts a drawing only when GestureStore.matches finds it in the given library with the given
 * stroke count, reporting mode 2; the short constructor checks the saved gesture and the long one
 * confirms a new one.
 */
package com.talvoza.lockscreennow.gesture;

import android.gesture.Gesture;
import android.gesture.GestureLibrary;

class DrawCurrentMode extends GestureMode {
    private GestureLibrary library;
    private int strokeCount;

    public DrawCurrentMode(GestureController controller, Callback callback) {
        // Uses the cached saved library and stroke count; the count falls back to 1 when none is
        // stored.
        this(controller, callback, GestureStore.getLibrary(controller.overlay.getContext()), GestureStore.loadStrokeCount(controller.overlay.getContext()), "Draw current gesture");
    }

    public DrawCurrentMode(GestureController controller, Callback callback, GestureLibrary library, int strokeCount, String title) {
        super(controller, callback);

        if(controller.title != null) {
            controller.title.setText(title);
        }

        this.library = library;
        this.strokeCount = strokeCount;
    }

    @Override
    int getMode() {
        return 2;
    }

    @Override
    void notifyGesture(Gesture gesture) {
        super.notifyGesture(gesture);
        // Clears any earlier error text after a match.
        this.controller.showSubtitle("");
    }

    @Override
    final void notifyWrong() {
        super.notifyWrong();
        this.controller.showSubtitle("Wrong gesture, please try again");
    }

    @Override
    final boolean matches(Gesture gesture) {
        return GestureStore.matches(this.library, this.strokeCount, gesture);
    }
}
