/*
 * First step of setting a new gesture: a drawing that passes the check is added to a temporary
 * library, then the controller moves to DrawCurrentMode so it is redrawn against that library.
 */
package com.talvoza.lockscreennow.gesture;

import android.gesture.Gesture;
import android.gesture.GestureLibrary;

final class CreateNewMode extends GestureMode {
    private GestureLibrary library;

    public CreateNewMode(GestureController controller, Callback callback) {
        super(controller, callback);

        if(controller.title != null) {
            controller.title.setText("Create new gesture");
        }

        controller.showSubtitle("");
        // Each construction recopies the bundled resource into the temp file, so additions from an
        // earlier attempt are dropped.
        this.library = GestureStore.loadTempLibrary(controller.overlay.getContext());
    }

    @Override
    final int getMode() {
        return 0;
    }

    @Override
    final void notifyGesture(Gesture gesture) {
        super.notifyGesture(gesture);
        GestureStore.addToLibrary(this.library, gesture);
        this.controller.mode = new DrawCurrentMode(this.controller, this.callback, this.library, gesture.getStrokesCount(), "Redraw new gesture");
    }

    @Override
    final void notifyWrong() {
        super.notifyWrong();
        this.controller.showSubtitle("Straight line cannot be gesture");
    }

    @Override
    final boolean matches(Gesture gesture) {
        // A single-stroke drawing that the temp library recognizes with a score above 5 is
        // rejected, while any multi-stroke drawing passes.
        return !GestureStore.recognizesSingleStroke(this.library, gesture);
    }
}
