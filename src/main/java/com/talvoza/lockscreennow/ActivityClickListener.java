/*
 * Dialog click handler for SettingsActivity: only the positive button acts, launching
 * GestureActivity for a result with the gesture-state extra set to 0.
 */
package com.talvoza.lockscreennow;

import android.content.DialogInterface;
import android.content.Intent;

final class ActivityClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    ActivityClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The other buttons do nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(this.activity, GestureActivity.class);
            intent.putExtra("extra.GESTURE_STATE", 0);
            // Request code 512011 differs from the 512012 that PasswordClickListener uses.
            this.activity.startActivityForResult(intent, 512011);
        }
    }
}
