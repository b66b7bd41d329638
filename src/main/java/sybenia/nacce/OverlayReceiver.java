/*
 * Dispatches LockerOverlayService's broadcasts: screen on and off go to the locker hooks, and
 * everything else goes to unlock.
 */
package sybenia.nacce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OverlayReceiver extends BroadcastReceiver {
    final LockerOverlayService service;

    OverlayReceiver(LockerOverlayService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            service.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            service.onScreenOff();
        } else {
            // Only the unlock action reaches here, since showOverlay registers just these three
            // actions.
            service.unlock();
        }
    }
}
