/*
 * Hosts gesture drawing for every gesture flow, chosen by the int extra extra.GESTURE_STATE: 0
 * creates a new gesture, 1 starts in CreateAgainMode, and 21, 23 and 24 ask for the current
 * gesture with different callbacks. The callbacks hold this activity, change its package-private
 * views and call its finish helpers, and clicks on the keypad icon and the delete button come back
 * to onClick. The keypad icon opens PasswordActivity, and a correct password there completes the
 * flow as a correct gesture would.
 */
package com.talvoza.lockscreennow;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvoza.lockscreennow.gesture.CreateAgainMode;
import com.talvoza.lockscreennow.gesture.GestureController;
import com.talvoza.lockscreennow.gesture.GestureStore;

import sybenia.nacce.WindowHelper;
import sybenia.nacce.bg.BackgroundActivity;
import sybenia.nacce.bg.PhotoView;
import sybenia.nacce.utils.SoundPlayer;

public class GestureActivity extends Activity implements View.OnClickListener
{
  private GestureController gestureController;
  int gestureState;
  ImageView keypadIcon;
  ImageView deleteButton;
  ImageView newGesturePreview;
  SoundPlayer soundPlayer;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    WindowHelper.applyStatusBarVisibility(this);

    setContentView(LayoutIds.gesture);

    // Set first so that a back press or any early finish reports RESULT_CANCELED to the caller.
    setResult(RESULT_CANCELED);

    gestureController = new GestureController(findViewById(ViewIds.root));

    gestureState = getIntent().getIntExtra("extra.GESTURE_STATE", -1);

    if(gestureState == 0)
    {
      gestureController.startCreateMode(new CreateGestureCallback(this));
    }
    else if(gestureState == 1)
    {
      gestureController.mode = new CreateAgainMode(gestureController, new CreateGestureCallback(this));
    }
    else if(gestureState == 21)
    {
      gestureController.startDrawMode(new EnableGestureCallback(this));
    }
    else if(gestureState == 23)
    {
      gestureController.startDrawMode(new FinishGestureCallback(this));
    }
    else if(gestureState == 24)
    {
      gestureController.startDrawMode(new DisableGestureCallback(this));
    }
    else
    {
      // A missing or unknown state (default -1) finishes at once; the return skips sound and
      // background setup, so soundPlayer stays null.
      finish();
      return;
    }

    if(SettingsSoundActivity.isSoundEnabled(this))
    {
      soundPlayer = new SoundPlayer(this);
    }

    BackgroundActivity.loadSavedBackground((PhotoView) findViewById(ViewIds.background));
  }

  final void removeKeypadIcon()
  {
    ((ViewGroup) keypadIcon.getParent()).removeView(keypadIcon);
    keypadIcon = null;
  }

  @Override
  public void onClick(View view)
  {
    if(view == keypadIcon)
    {
      Intent intent = new Intent(this, PasswordActivity.class);
      intent.putExtra("extra.PASSWORD_STATE", 21);
      // Request code 51128 is matched in onActivityResult; every gesture flow sends state 21 to
      // PasswordActivity.
      startActivityForResult(intent, 51128);
    }
    else if(view == deleteButton)
    {
      RelativeLayout parent = (RelativeLayout) deleteButton.getParent();
      parent.removeView(deleteButton);
      parent.removeView(newGesturePreview);
      deleteButton = null;
      newGesturePreview = null;
      // Deleting the preview discards the pending gesture and restarts creation from scratch.
      gestureController.startCreateMode(new CreateGestureCallback(this));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    if(requestCode == 51128 && resultCode == RESULT_OK)
    {
      // When PasswordActivity returns RESULT_OK, state 1 restarts creation without needing the old
      // gesture, while states 21 and 24 finish exactly as a correct gesture would; states 0 and 23
      // are ignored.
      if(gestureState == 1)
      {
        gestureController.startCreateMode(new CreateGestureCallback(this));

        if(keypadIcon != null) removeKeypadIcon();
      }
      else if(gestureState == 21)
      {
        clearGestureAndFinish();
      }
      else if(gestureState == 24)
      {
        finishWithState();
      }
    }
  }

  final void clearGestureAndFinish()
  {
    SettingsActivity.clearGesture(this);
    Intent intent = new Intent();
    intent.putExtra("extra.GESTURE_STATE", gestureState);
    setResult(RESULT_OK, intent);
    finish();
  }

  final void finishWithState()
  {
    Intent intent = new Intent();
    intent.putExtra("extra.GESTURE_STATE", gestureState);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void onBackPressed()
  {
    if(gestureState == 0 ||
       gestureState == 1)
    {
      // Leaving a create flow deletes the temporary gesture library, so an unfinished gesture is
      // not kept.
      GestureStore.deleteTempLibrary(this);
    }

    super.onBackPressed();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB)
    {
      super.onSaveInstanceState(outState);
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    if(soundPlayer != null) soundPlayer.stop();
  }
}
