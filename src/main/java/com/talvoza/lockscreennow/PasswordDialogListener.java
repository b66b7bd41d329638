/*
 * Handles the password length choice dialog. It maps the chosen item index to a length, saves it
 * to settings, and applies it to the running passcode controller.
 */
package com.talvoza.lockscreennow;

import android.content.DialogInterface;

final class PasswordDialogListener implements DialogInterface.OnClickListener
{
    final PasswordActivity activity;
    
    PasswordDialogListener(PasswordActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The first dialog item stands for a length of 4
        int length = which + 4;
        SettingsActivity.savePasswordLength(length, activity);
        activity.passcodeController.state.setLength(length);
    }
}
