/*
 * Shows the locker by starting LockerActivity whenever the overlay service prepares its overlay.
 */
package sybenia.nacce.free;

import android.content.Intent;

import sybenia.nacce.LockerOverlayService;

public class LockerOverlayServiceFree extends LockerOverlayService {
    @Override
    protected final void prepareOverlay() {
        Intent activity = new Intent(this, LockerActivity.class);
        // Starting an activity from a service context needs a new task.
        activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(activity);
    }
}
