/*
 * Screen for setting, changing or confirming a numeric password, using a PasscodeController bound
 * to the layout root. The integer extra "extra.PASSWORD_STATE" picks the flow in onCreate, and any
 * unknown state finishes at once. While changing, a gesture icon can send the user to
 * GestureActivity to prove who they are instead; a RESULT_OK from there drops the icon and
 * restarts as a new-password flow. The result stays RESULT_CANCELED unless it is changed later.
 */
package com.talvoza.lockscreennow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.DensityUtils;

import sybenia.nacce.WindowHelper;
import sybenia.nacce.bg.BackgroundActivity;
import sybenia.nacce.bg.PhotoView;
import sybenia.nacce.passcode.ChangePasscodeState;
import sybenia.nacce.passcode.PasscodeController;
import sybenia.nacce.utils.SoundPlayer;

/**
 * Adds (state 0), changes (1) or confirms (21) the recovery password.
 */
public class PasswordActivity extends Activity implements View.OnClickListener
{
  PasscodeController passcodeController;
  SoundPlayer player;
  ImageView gestureIcon;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    WindowHelper.applyStatusBarVisibility(this);

    setContentView(LayoutIds.password);

    // Set before any flow starts, so leaving by back or by the unknown-state branch reports a
    // cancel.
    setResult(RESULT_CANCELED);

    passcodeController = new PasscodeController(findViewById(ViewIds.root));

    // A missing extra yields -1, which falls to the finishing branch.
    int state = getIntent().getIntExtra("extra.PASSWORD_STATE", -1);

    if(state == 0)
    {
      startNewPasscode();
      showLengthDialog();
    }
    else if(state == 1)
    {
      passcodeController.state = new ChangePasscodeState(passcodeController,
          SettingsActivity.getPassword(this), SettingsActivity.getPasswordLength(this),
          new PasswordSetupListener(this), "Enter your current password", "Wrong password",
          "Enter your new password", "Re-enter your new password", "Wrong password");
      showLengthDialog();
    }
    else if(state == 21)
    {
      passcodeController.startConfirm(SettingsActivity.getPassword(this),
          new PasswordDoneListener(this), "Enter your password", "Wrong password");
    }
    else
    {
      finish();
      // Returning here skips sound and background setup for an activity that is already finishing.
      return;
    }

    if(SettingsSoundActivity.isSoundEnabled(this))
    {
      // player stays null when sound is off; onDestroy checks for that.
      player = new SoundPlayer(this);
    }

    BackgroundActivity.loadSavedBackground((PhotoView) findViewById(ViewIds.background));
  }

  private void startNewPasscode()
  {
    passcodeController.startNewPasscode(SettingsActivity.getPasswordLength(this),
        new PasswordSetupListener(this), "Enter your new password", "Re-enter your new password",
        "Wrong password");
  }

  private void showLengthDialog()
  {
    // setItems reports the tapped position to the listener: 0 for "4" through 4 for "8".
    new AlertDialog.Builder(this)
        .setTitle("Password length")
        .setItems(new String[] {"4", "5", "6", "7", "8"}, new PasswordDialogListener(this))
        .show();
  }

  /**
   * Adds an icon in the bottom right corner of layout; it shows the drawable only while the
   * keypad icon setting is on, else it is a bare touch area.
   */
  static ImageView addKeypadIcon(RelativeLayout layout, int drawableId)
  {
    Context context = layout.getContext();
    // 48 dp truncated to whole pixels: 144 at density 3.0, 72 at density 1.5.
    int size = (int) DensityUtils.toPixels(48, context);

    ImageView icon = new ImageView(context);
    // Without the image, the view still takes clicks at full size, so the corner stays usable
    // while the icon is hidden.
    if(SettingsActivity.isKeypadIconEnabled(context))
    {
      icon.setImageResource(drawableId);
    }

    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(size, size);
    p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    layout.addView(icon, p);
    return icon;
  }

  /**
   * Offers the saved gesture as a way past a forgotten current password.
   */
  static void addGestureIcon(PasswordActivity activity)
  {
    // Stored on the activity so onClick can recognise its clicks and startPasscodeChange can
    // remove it.
    activity.gestureIcon = addKeypadIcon(
        (RelativeLayout) activity.findViewById(ViewIds.fits_system_windows), DrawableIds.gesture);
    activity.gestureIcon.setOnClickListener(activity);
  }

  final void startPasscodeChange()
  {
    // The icon may never have been added; after removal it is cleared, so a later call does
    // nothing.
    if(gestureIcon != null)
    {
      ((ViewGroup) gestureIcon.getParent()).removeView(gestureIcon);
      gestureIcon = null;
    }
    startNewPasscode();
  }

  @Override
  public void onClick(View view)
  {
    if(view == gestureIcon)
    {
      Intent intent = new Intent(this, GestureActivity.class);
      // State 23 asks GestureActivity only to verify the saved gesture, finishing OK on a match.
      intent.putExtra("extra.GESTURE_STATE", 23);
      startActivityForResult(intent, 51123);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a verified gesture moves on; a cancel leaves the current-password prompt as it was.
    if(requestCode == 51123 && resultCode == RESULT_OK)
    {
      startPasscodeChange();
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    if(player != null) player.stop();
  }
}
