/*
 * Routes LockerService's registered broadcasts back into the service.
 */
package sybenia.nacce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen off and lock now lock; the start-foreground action updates the notification.
 */
final class LockerServiceReceiver extends BroadcastReceiver {
    final LockerService service;

    LockerServiceReceiver(LockerService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Comparing from the constant side handles a null action, which then counts as a lock
        // request; otherwise only screen off and lock now reach the else branch.
        if (LockerService.getStartForegroundAction(context).equals(intent.getAction())) {
            service.updateForeground();
        } else {
            service.lock();
        }
    }
}
