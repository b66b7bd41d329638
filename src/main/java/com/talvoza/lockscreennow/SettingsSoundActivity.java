/*
 * Sound settings screen plus static accessors used by the locker and the gesture screens. The
 * screen writes into the same "ui" preferences file as SettingsActivity, and the getters read from
 * it. An unset sound key passes null to the SoundPreference parse methods.
 */
package com.talvoza.lockscreennow;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import sybenia.nacce.utils.SoundPreference;

public class SettingsSoundActivity extends PreferenceActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    getPreferenceManager().setSharedPreferencesName("ui");
    addPreferencesFromResource(Preferences.settings_sound);

    setupSoundPreferences();
  }

    protected void setupSoundPreferences() {
    }

    // Shared preferences access API
  public static boolean isSoundEnabled(Context context)
  {
	    // Sound is on by default when enable_sound has never been stored.
	    return context.getSharedPreferences("ui", MODE_PRIVATE).getBoolean("enable_sound", true);
  }

  public static Uri getLockSoundUri(Context context)
  {
    // Lock and unlock sounds use keys taken from string resources, while the error sound below
    // uses the literal key "error_sound".
    String key = context.getString(Strings.lock_sound_key);
    String value = context.getSharedPreferences("ui", MODE_PRIVATE).getString(key, null);
    return SoundPreference.parseLockSound(value);
  }

  public static Uri getUnlockSoundUri(Context context)
  {
    String key = context.getString(Strings.unlock_sound_key);
    String value = context.getSharedPreferences("ui", MODE_PRIVATE).getString(key, null);
    return SoundPreference.parseUnlockSound(value);
  }

  public static Uri getErrorSoundUri(Context context)
  {
    String value = context.getSharedPreferences("ui", MODE_PRIVATE).getString("error_sound", null);
    return SoundPreference.parseSound(value);
  }
}
