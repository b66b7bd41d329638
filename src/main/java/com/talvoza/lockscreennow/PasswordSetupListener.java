/*
 * Drives password setup. A confirmed entry saves the password and closes the activity with
 * RESULT_OK. In change mode, an accepted entry moves on to setting a new passcode only when the
 * gesture icon exists. A change mismatch adds that icon if gestures are enabled.
 */
package com.talvoza.lockscreennow;

import android.app.Activity;
import sybenia.nacce.passcode.PasscodeMode;

final class PasswordSetupListener extends PasswordListenerBase
{
    PasswordSetupListener(PasswordActivity activity)
    {
        super(activity);
    }
    
    @Override
    public final void onPasscodeEntered(String password, PasscodeMode mode)
    {
        if (mode == PasscodeMode.CONFIRM)
        {
            SettingsActivity.savePassword(activity, password);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        else if (mode == PasscodeMode.CHANGE && activity.gestureIcon != null)
        {
            activity.startPasscodeChange();
        }
    }
    
    @Override
    public final void onMismatch(PasscodeMode mode)
    {
        super.onMismatch(mode);
        // The null check means the gesture icon is added at most once, however many mismatches
        // follow.
        if (mode == PasscodeMode.CHANGE && activity.gestureIcon == null && SettingsActivity.isGestureEnabled(activity))
        {
            PasswordActivity.addGestureIcon(activity);
        }
    }
}
