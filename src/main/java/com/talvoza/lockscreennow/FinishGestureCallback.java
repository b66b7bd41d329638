/*
 * Used for state 23: a correct gesture only returns RESULT_OK with no extras, and a wrong one
 * plays the error sound when sound is on; no keypad fallback is offered here.
 */
package com.talvoza.lockscreennow;

import android.app.Activity;
import android.gesture.Gesture;

import com.talvoza.lockscreennow.gesture.Callback;

public final class FinishGestureCallback implements Callback
{
  final GestureActivity activity;

  public FinishGestureCallback(GestureActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onGestureDone(Gesture gesture, int result)
  {
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }

  @Override
  public final void onGestureWrong(int mode)
  {
    if(activity.soundPlayer != null)
    {
      activity.soundPlayer.play(SettingsSoundActivity.getErrorSoundUri(activity));
    }
  }
}
