/*
 * Shared passcode callbacks for PasswordActivity. Cancel plays the key sound when sound is
 * enabled. A mismatch plays the error sound when the activity has a player. Subclasses supply
 * onPasscodeEntered.
 */
package com.talvoza.lockscreennow;

import sybenia.nacce.passcode.PasscodeCallback;
import sybenia.nacce.passcode.PasscodeController;
import sybenia.nacce.passcode.PasscodeMode;

abstract class PasswordListenerBase implements PasscodeCallback
{
    final PasswordActivity activity;
    
    PasswordListenerBase(PasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel()
    {
        if (SettingsSoundActivity.isSoundEnabled(activity))
        {
            PasscodeController.playKeySound(activity);
        }
    }
    
    /**
     * onMismatch is left overridable so subclasses can add behaviour, and they should call super
     * to keep the error sound.
     */
    @Override
    public void onMismatch(PasscodeMode mode)
    {
        if (activity.player != null)
        {
            activity.player.play(SettingsSoundActivity.getErrorSoundUri(activity));
        }
    }
}
