/*
 * Dialog click handler for SettingsActivity: only the positive button acts, launching
 * PasswordActivity for a result with the password-state extra set to 0.
 */
package com.talvoza.lockscreennow;

import android.content.DialogInterface;
import android.content.Intent;

final class PasswordClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    PasswordClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The other buttons only dismiss.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(this.activity, PasswordActivity.class);
            intent.putExtra("extra.PASSWORD_STATE", 0);
            // Request code 512012 differs from the 512011 that ActivityClickListener uses.
            this.activity.startActivityForResult(intent, 512012);
        }
    }
}
