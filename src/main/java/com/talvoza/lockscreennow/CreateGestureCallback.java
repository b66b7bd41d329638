/*
 * Reacts to GestureController events while a gesture is being created, reaching into
 * GestureActivity's package-private fields to add or remove views. onGestureDone branches on a
 * result code: 2 saves the gesture and ends with RESULT_OK, 1 drops the keypad icon, and 0 shows a
 * preview of the drawn gesture with a delete button whose clicks go to GestureActivity.onClick.
 * onGestureWrong plays the error sound and may add a keypad icon.
 */
package com.talvoza.lockscreennow;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvoza.lockscreennow.gesture.Callback;
import com.common.DensityUtils;

final class CreateGestureCallback implements Callback
{
  final GestureActivity activity;

  CreateGestureCallback(GestureActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onGestureDone(Gesture gesture, int result)
  {
    if(result == 2)
    {
      SettingsActivity.saveGesture(activity, gesture);
      Intent intent = new Intent();
      // The state is sent back so SettingsActivity.onActivityResult can tell which flow finished.
      intent.putExtra("extra.GESTURE_STATE", activity.gestureState);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    }
    else if(result == 1 &&
            activity.keypadIcon != null)
    {
      activity.removeKeypadIcon();
    }
    else if(result == 0)
    {
      RelativeLayout screen = (RelativeLayout) activity.findViewById(ViewIds.fits_system_windows);
      // The preview and the delete button are both 48dp squares, and the gesture bitmap is drawn
      // with an 8dp inset in the configured gesture colour.
      int size = (int) DensityUtils.toPixels(48.0F, activity);

      RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(size, size);
      p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

      activity.newGesturePreview = new ImageView(activity);
      activity.newGesturePreview.setId(ViewIds.new_gesture_preview);

      activity.newGesturePreview.setImageBitmap(gesture.toBitmap(size, size,
          (int) DensityUtils.toPixels(8.0F, activity), SettingsActivity.getGestureColor(activity)));

      screen.addView(activity.newGesturePreview, p);

      p = new RelativeLayout.LayoutParams(size, size);
      // The button sits right of the preview and is top-aligned with it, which works only because
      // the preview was given the id new_gesture_preview above.
      p.addRule(RelativeLayout.RIGHT_OF, ViewIds.new_gesture_preview);
      p.addRule(RelativeLayout.ALIGN_TOP, ViewIds.new_gesture_preview);

      activity.deleteButton = new ImageView(activity);
      activity.deleteButton.setImageResource(DrawableIds.delete);

      activity.deleteButton.setOnClickListener(activity);
      screen.addView(activity.deleteButton, p);
    }
  }

  @Override
  public final void onGestureWrong(int mode)
  {
    if(activity.soundPlayer != null)
    {
      activity.soundPlayer.play(SettingsSoundActivity.getErrorSoundUri(activity));
    }

    // Only mode 1 offers the password fallback, and only when a password is stored and no icon is
    // already shown, so repeated errors add a single icon.
    if(mode == 1 &&
       activity.keypadIcon == null &&
       SettingsActivity.getPassword(activity) != null)
    {
      activity.keypadIcon = PasswordActivity.addKeypadIcon(
        (RelativeLayout) activity.findViewById(ViewIds.fits_system_windows),
        DrawableIds.password);

      activity.keypadIcon.setOnClickListener(activity);
    }
  }
}
