package com.talvoza.lockscreennow;

import android.app.Activity;
import sybenia.nacce.passcode.PasscodeMode;

final class PasswordSetupListener extends PasswordListenerBase
{
    final PasswordActivity activity2;
    
    PasswordSetupListener(PasswordActivity activity)
    {
        super(activity);
        activity2 = activity;
    }
    
    @Override
    public final void onPasscodeEntered(String password, PasscodeMode mode)
    {
        if (mode == PasscodeMode.CONFIRM)
        {
            SettingsActivity.savePassword(activity2, password);
            activity2.setResult(Activity.RESULT_OK);
            activity2.finish();
        }
        else if (mode == PasscodeMode.CHANGE && activity2.lockPanel != null)
        {
            activity2.startPasscodeChange();
        }
    }
    
    @Override
    public final void onMismatch(PasscodeMode mode)
    {
        super.onMismatch(mode);
        if (mode == PasscodeMode.CHANGE && activity2.lockPanel == null && SettingsActivity.isGestureEnabled(activity2))
        {
            PasswordActivity.startGestureSetup(activity2);
        }
    }
}
