package com.talvoza.lockscreennow.gesture;

import android.gesture.Gesture;
import android.gesture.GestureLibrary;

final class CreateNewMode extends GestureMode {
    final GestureController controller4;
    private GestureLibrary library;

    public CreateNewMode(GestureController controller, Callback callback) {
        super(controller, callback);

        this.controller4 = controller;
        if(controller.title != null) {
            this.controller4.title.setText("Create new gesture");
        }

        controller.showSubtitle("");
        // Each entry into this mode starts from a fresh copy of the bundled temp library, dropping
        // earlier attempts.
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
        // The redraw is checked against this same temp library and must use as many strokes as
        // this drawing.
        this.controller4.mode = new DrawCurrentMode(this.controller4, this.callback, this.library, gesture.getStrokesCount(), "Redraw new gesture");
    }

    @Override
    final void notifyWrong() {
        super.notifyWrong();
        this.controller4.showSubtitle("Straight line cannot be gesture");
    }

    @Override
    final boolean matches(Gesture gesture) {
        GestureLibrary library = this.library;
        this.controller4.overlay.getContext();
        // Rejects only single-stroke gestures that the temp library recognizes with a score above
        // 5.
        return !GestureStore.recognizesSingleStroke(library, gesture);
    }
}
