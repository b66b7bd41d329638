/*
 * Shows a confirmation dialog with no layout of its own; NotificationOffListener turns the
 * notification off on OK and finishes the activity whenever the dialog closes.
 */
package sybenia.nacce;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Asks before the locker's notification is turned off; finishes either way.
 */
public class LockerNotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One listener serves both buttons and the dismiss, since tapping either button also
        // dismisses the dialog.
        NotificationOffListener listener = new NotificationOffListener(this);
        new AlertDialog.Builder(this)
                .setTitle("Turn off notification")
                .setMessage("Without its notification, the system may stop the locker to free memory.")
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .setOnDismissListener(listener)
                .show();
    }
}
