/*
 * Used for state 24, turning the locker off: a correct gesture ends GestureActivity with its state
 * so SettingsActivity stops the locker. Each wrong attempt plays the error sound and, when a
 * password is stored, adds one keypad icon that leads to PasswordActivity.
 */
package com.talvoza.lockscreennow;

import android.gesture.Gesture;
import android.widget.RelativeLayout;

import com.talvoza.lockscreennow.gesture.Callback;

public final class DisableGestureCallback implements Callback
{
  final GestureActivity activity;

  public DisableGestureCallback(GestureActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onGestureDone(Gesture gesture, int result)
  {
    activity.finishWithState();
  }

  @Override
  public final void onGestureWrong(int mode)
  {
    if(activity.soundPlayer != null)
    {
      activity.soundPlayer.play(SettingsSoundActivity.getErrorSoundUri(activity));
    }

    if(activity.keypadIcon == null &&
       SettingsActivity.getPassword(activity) != null)
    {
      activity.keypadIcon = PasswordActivity.addKeypadIcon(
          (RelativeLayout) activity.findViewById(ViewIds.fits_system_windows),
          DrawableIds.password);

      activity.keypadIcon.setOnClickListener(activity);
    }
  }
}
