/*
 * Verifies the stored gesture the way DrawCurrentMode does but reports mode 1, then after a match
 * hands the controller to CreateNewMode so a new gesture can be drawn.
 */
package com.talvoza.lockscreennow.gesture;

import android.gesture.Gesture;

public final class CreateAgainMode extends DrawCurrentMode {
    public CreateAgainMode(GestureController controller, Callback callback) {
        super(controller, callback);
    }

    @Override
    final int getMode() {
        return 1;
    }

    @Override
    final void notifyGesture(Gesture gesture) {
        super.notifyGesture(gesture);
        this.controller.mode = new CreateNewMode(this.controller, this.callback);
    }
}
