/*
 * Handles the LockerNotificationActivity dialog: OK turns the notification setting off in both
 * stores and signals the service, and any close finishes the activity.
 */
package sybenia.nacce;

import android.content.DialogInterface;
import android.content.Intent;

import com.talvoza.lockscreennow.SettingsActivity;

import sybenia.nacce.utils.LockerSettings;

final class NotificationOffListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    final LockerNotificationActivity activity;

    NotificationOffListener(LockerNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            LockerSettings.setNotificationEnabled(activity, false);
            // commit writes synchronously, so the preference is stored before the broadcast goes
            // out.
            SettingsActivity.getPrefs(activity).edit().putBoolean("notification", false).commit();
            // the running service re-reads the setting and leaves the foreground
            activity.sendBroadcast(new Intent(LockerService.getStartForegroundAction(activity)));
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs after either button and after back or an outside tap, so the activity never stays
        // open without its dialog.
        activity.finish();
    }
}
