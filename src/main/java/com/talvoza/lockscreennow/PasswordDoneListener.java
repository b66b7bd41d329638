/*
 * Passcode callback that treats any accepted entry, in any mode, as success. It returns RESULT_OK
 * and closes the activity, while sounds come from the base class.
 */
package com.talvoza.lockscreennow;

import android.app.Activity;
import sybenia.nacce.passcode.PasscodeMode;

final class PasswordDoneListener extends PasswordListenerBase
{
    PasswordDoneListener(PasswordActivity activity)
    {
        super(activity);
    }
    
    @Override
    public final void onPasscodeEntered(String password, PasscodeMode mode)
    {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
