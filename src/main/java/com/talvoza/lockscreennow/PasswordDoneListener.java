package com.talvoza.lockscreennow;

import android.app.Activity;
import sybenia.nacce.passcode.PasscodeMode;

final class PasswordDoneListener extends PasswordListenerBase
{
    final PasswordActivity activity3;
    
    PasswordDoneListener(PasswordActivity activity)
    {
        super(activity);
        activity3 = activity;
    }
    
    @Override
    public final void onPasscodeEntered(String password, PasscodeMode mode)
    {
        activity3.setResult(Activity.RESULT_OK);
        activity3.finish();
    }
}
