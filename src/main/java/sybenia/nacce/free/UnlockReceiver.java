/*
 * Turns the locker service's unlock broadcast into ad-state events for LockerActivity.
 */
package sybenia.nacce.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sybenia.nacce.LockerService;

final class UnlockReceiver extends BroadcastReceiver {
    final LockerActivity activity;

    UnlockReceiver(LockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (LockerService.getUnlockAction(context).equals(action)) {
            // A missing extra reads as 0. Reason 0 goes through the ad state, which counts it.
            // Reason 1 only backgrounds the task and is not counted, and other values are ignored.
            int reason = intent.getIntExtra("extra.UNLOCK_REASON", 0);
            if (reason == 0) {
                activity.adManager.adState.dismiss();
            } else if (reason == 1) {
                activity.moveToBackground();
            }
        }
    }

}
