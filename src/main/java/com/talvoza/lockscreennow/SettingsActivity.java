/*
 * Main settings screen plus the shared-preferences API for the rest of the app, with everything
 * stored in the "ui" file. onCreate migrates the old preferences file, loads the screen, brings
 * the locker service in line with the enable_locker checkbox and may show first-run dialogs.
 * Clicks go through onPreferenceClick, which launches GestureActivity with request code 512011 or
 * PasswordActivity with 512012. onActivityResult then updates checkboxes and titles from the
 * returned state.
 */
package com.talvoza.lockscreennow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.gesture.Gesture;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.talvoza.lockscreennow.editor.EditorActivity;
import com.talvoza.lockscreennow.gesture.GestureStore;
import com.taspro.lex.StartupHook;
import com.taspro.lex.ZikZak;

import java.io.File;

import sybenia.nacce.LockerNotificationActivity;
import sybenia.nacce.LockerService;
import sybenia.nacce.bg.BackgroundActivity;
import sybenia.nacce.utils.LockerSettings;
import sybenia.nacce.utils.UiPreferences;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    ZikZak.init(this);
    StartupHook.run(this);
    
    // An instance that is not the root of its task closes at once, before any setup runs.
    if (!isTaskRoot())
    {
        finish();
        return;
    }

    // move preferences saved under the class name into "ui.xml"
    File sharedPrefsDir = new File(getApplicationInfo().dataDir, "shared_prefs");
    if(sharedPrefsDir.exists())
    {
      File oldPrefs = new File(sharedPrefsDir, SettingsActivity.class.getName()+".xml");
      if(oldPrefs.exists())
      {
        // The rename must run before setSharedPreferencesName("ui") and the screen loads, so
        // existing values appear under the new name.
        oldPrefs.renameTo(new File(sharedPrefsDir, "ui.xml"));
      }
    }

    getPreferenceManager().setSharedPreferencesName("ui");

    addPreferencesFromResource(Preferences.settings);

    setupPreferences();
    
    CheckBoxPreference enableLockerPreference = (CheckBoxPreference) findPreference("enable_locker");
    
    // The service is brought in line with the stored checkbox each time the screen is created.
    if(enableLockerPreference.isChecked())
    {
      LockerService.startLocker(this, false);
    }
    else
    {
      LockerService.stopLocker(this, false);
    }
    
    enableLockerPreference.setOnPreferenceClickListener(this);
    findPreference("lock").setOnPreferenceClickListener(this);
    findPreference("enable_gesture").setOnPreferenceClickListener(this);
    findPreference("change_gesture").setOnPreferenceClickListener(this);
    findPreference("password").setOnPreferenceClickListener(this);
    findPreference("notification").setOnPreferenceClickListener(this);
    findPreference("change_background").setOnPreferenceClickListener(this);
    findPreference("tds").setOnPreferenceClickListener(this);
    findPreference("sound_settings").setOnPreferenceClickListener(this);

    updatePasswordTitle();
    updateKeypadIconState();

    // This flag is set only by saveGesture, so the prompt appears on every launch until a gesture
    // has been saved once.
    if(!getSharedPreferences("ui", MODE_PRIVATE).getBoolean("gesture_created_ever", false))
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Create your first gesture");
      builder.setMessage("Please create your first gesture to enable gesture lock.");
      ActivityClickListener listener = new ActivityClickListener(this);
      builder.setPositiveButton(android.R.string.ok, listener);
      builder.setNegativeButton(android.R.string.cancel, listener);
      builder.show();
    }

    showRecoveryPasswordDialog();
}

    protected void setupPreferences() {
    }

    private void showRecoveryPasswordDialog() {
	// Prompts only while a gesture is in use and savePassword has never run.
	if (isGestureEnabled(this)
		&& !getSharedPreferences("ui", MODE_PRIVATE)
			.getBoolean("password_created_ever",
				false)) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("Add recovery password");
	    builder.setMessage("Add a recovery password to regain access to your phone if you forget your gesture and are locked out.");
	    PasswordClickListener listener = new PasswordClickListener(this);
	    builder.setPositiveButton(android.R.string.ok, listener);
	    builder.setNegativeButton(android.R.string.cancel, listener);
	    builder.show();
	}
    }

    @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    if(resultCode == RESULT_OK)
    {
      if(requestCode == 512011)
      {
        int gestureState = data.getIntExtra("extra.GESTURE_STATE", -1);

        // States 21 and 0 may save or clear the gesture, so the checkbox is reread from the stored
        // flag instead of being toggled.
        if(gestureState == 21 ||
           gestureState == 0)
        {
          ((CheckBoxPreference) findPreference("enable_gesture")).setChecked(isGestureEnabled(this));
          updateKeypadIconState();
        }
        else if(gestureState == 24)
        {
          // This is the only place the gesture-protected shutdown actually stops the locker.
          LockerService.stopLocker(this, true);
          ((CheckBoxPreference) findPreference("enable_locker")).setChecked(false);
        }

        if(gestureState == 0 ||
           gestureState == 1)
        {
	    	showRecoveryPasswordDialog();
        }
      }
      else if(requestCode == 512012)
      {
        updatePasswordTitle();
        updateKeypadIconState();
      }
    }
  }

  private void updatePasswordTitle()
  {
    findPreference("password").setTitle(
      getString(getPassword(this) == null ? Strings.add_password : Strings.change_password));
  }

  private void updateKeypadIconState()
  {
    // The option is enabled only when both a gesture and a fallback password exist, which matches
    // the callbacks adding the icon only when a password is stored.
    findPreference("keypad_icon").setEnabled(
        isGestureEnabled(this) && getPassword(this) != null);
  }

  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    String preferenceKey = preference.getKey();

    if("enable_locker".equals(preferenceKey))
    {
      CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;

      // The checkbox has already toggled when this runs, so isChecked reports the new state.
      if(checkBoxPreference.isChecked())
      {
        LockerService.startLocker(this, true);
      }
      else
      {
        // With a gesture set, turning the locker off needs the gesture first: the box is
        // re-checked and GestureActivity runs with state 24.
        if(isGestureEnabled(this))
        {
          checkBoxPreference.setChecked(true);
          Intent intent = new Intent(this, GestureActivity.class);
          intent.putExtra("extra.GESTURE_STATE", 24);
          startActivityForResult(intent, 512011);
        }
        else LockerService.stopLocker(this, true);
      }
    }
    else if("lock".equals(preferenceKey))
    {
      LockerService.sendLockNowBroadcast(this);
    }
    else if("enable_gesture".equals(preferenceKey))
    {
      CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
      // Example: enable_gesture was on, the click unchecks it and the revert checks it again, so
      // state 21 asks for the current gesture in order to clear it. Starting from off gives state
      // 0, which creates a new gesture.
      checkBoxPreference.setChecked(!checkBoxPreference.isChecked()); // revert
      Intent intent = new Intent(this, GestureActivity.class);
      intent.putExtra("extra.GESTURE_STATE",
        checkBoxPreference.isChecked() ?
          21:
          0);
      startActivityForResult(intent, 512011);
    }
    else if("change_gesture".equals(preferenceKey))
    {
      Intent intent = new Intent(this, GestureActivity.class);
      intent.putExtra("extra.GESTURE_STATE", 1);
      startActivityForResult(intent, 512011);
    }
    else if("password".equals(preferenceKey))
    {
      Intent intent = new Intent(this, PasswordActivity.class);
      // State 1 when a password exists and 0 when none, for PasswordActivity to read.
      intent.putExtra("extra.PASSWORD_STATE",
        getPassword(this) != null ? 1 :
                                    0);
      startActivityForResult(intent, 512012);
    }
    else if("notification".equals(preferenceKey))
    {
      CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
      if(checkBoxPreference.isChecked())
      {
        sendBroadcast(new Intent(LockerService.getStartForegroundAction(this)));
        LockerSettings.setNotificationEnabled(this, true);
      }
      else
      {
        // Turning notifications off is left to LockerNotificationActivity, so the box is
        // re-checked here and onResume later resyncs it from UiPreferences.
        checkBoxPreference.setChecked(true);
        startActivity(new Intent(this, LockerNotificationActivity.class));
      }
    }
    else if("change_background".equals(preferenceKey))
    {
      startActivity(new Intent(this, BackgroundActivity.class));
    }
    else if("tds".equals(preferenceKey))
    {
      startActivity(new Intent(this, EditorActivity.class));
    }
    else if("sound_settings".equals(preferenceKey))
    {
      openSoundSettings();
    }

    // Returning true marks every click as handled.
    return true;
  }

    protected void openSoundSettings() {
	startActivity(new Intent(this, SettingsSoundActivity.class));
    }

    @Override
  public void onResume()
  {
    super.onResume();

    ((CheckBoxPreference) findPreference("notification")).setChecked(
        UiPreferences.getBoolean(this, "notification", false));
  }

  // Shared preferences access API
  public static SharedPreferences getPrefs(Context context)
  {
    // Every setting in the app lives in this one "ui" file, including those SettingsSoundActivity
    // reads.
    return context.getSharedPreferences("ui", MODE_PRIVATE);
  }

  public static boolean isGestureEnabled(Context context)
  {
    return getPrefs(context).getBoolean("enable_gesture", false);
  }

  public static void saveGesture(Context context, Gesture gesture)
  {
    // commit writes synchronously, so the flags are in place before GestureStore stores the
    // gesture itself.
    SharedPreferences.Editor editor = getPrefs(context).edit();
    editor.putBoolean("enable_gesture", true);
    editor.putBoolean("gesture_created_ever", true);
    editor.commit();
    GestureStore.saveGesture(context, gesture);
  }

  public static void clearGesture(Context context)
  {
    SharedPreferences.Editor editor = getPrefs(context).edit();
    // Only enable_gesture is turned off; gesture_created_ever stays true, so the first-gesture
    // prompt does not come back.
    editor.putBoolean("enable_gesture", false);
    editor.commit();
    GestureStore.resetGestures(context);
  }

  public static String getPassword(Context context)
  {
    return getPrefs(context).getString("password", null);
  }

  public static void savePassword(Context context, String password)
  {
    SharedPreferences.Editor editor = getPrefs(context).edit();
    editor.putString("password", password);
    // password_created_ever stops showRecoveryPasswordDialog from prompting again.
    editor.putBoolean("password_created_ever", true);
    editor.commit();
  }

  public static void savePasswordLength(int length, Context context)
  {
    SharedPreferences.Editor editor = getPrefs(context).edit();
    editor.putInt("password_length", length);
    editor.commit();
  }

  public static int getPasswordLength(Context context)
  {
    // Defaults to 4 when no length has been saved.
    return getPrefs(context).getInt("password_length", 4);
  }

  public static boolean isKeypadIconEnabled(Context context)
  {
    return getPrefs(context).getBoolean("keypad_icon", true);
  }

  public static int getGestureColor(Context context)
  {
    SharedPreferences prefs = getPrefs(context);

    // The contains check is needed because 0 is a valid colour (fully transparent) and cannot mark
    // "not set"; without a stored value the resource colour is used.
    if(prefs.contains("gesture_color"))
    {
      return prefs.getInt("gesture_color", 0);
    }

    return context.getResources().getColor(ColorIds.default_gesture_color);
  }

  public static boolean isShowGesture(Context context)
  {
    return getPrefs(context).getBoolean("show_gesture", true);
  }

  public static String getUnlockAnimation(Context context)
  {
    String unlockAnimation = getPrefs(context).getString("unlock_animation", null);
    // Falls back to the string resource when no animation has been chosen.
    return unlockAnimation == null ?
        context.getString(Strings.default_unlock_animation) :
        unlockAnimation;
  }

}
