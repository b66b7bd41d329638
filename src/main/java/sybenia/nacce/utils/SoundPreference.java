/*
 * A ringtone picker for notification sounds that offers a built-in system UI sound as the default
 * entry for the lock and unlock keys. Choosing that sound is saved as the system default
 * notification URI. The static parse helpers turn that saved value back into the built-in file, an
 * empty string into null, and anything else into its URI.
 */
package sybenia.nacce.utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.RingtonePreference;
import android.provider.Settings;
import android.util.AttributeSet;

import com.app.AppUtils;
import com.talvoza.lockscreennow.Strings;

public class SoundPreference extends RingtonePreference {
	private static final String DEFAULT_SOUND = Settings.System.DEFAULT_NOTIFICATION_URI
			.toString();
	/**
	 * Index 0 is the lock sound and index 1 the unlock sound, matching parseLockSound and
	 * parseUnlockSound.
	 */
	private static final String[] SOUND_PATHS = new String[] {
			"/system/media/audio/ui/Lock.ogg",
			"/system/media/audio/ui/Unlock.ogg" };
	private String soundPath;

	public SoundPreference(Context context) {
		super(context);
		initialize();
	}

	public SoundPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public SoundPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize();
	}

	private void initialize() {
		setRingtoneType(RingtoneManager.TYPE_NOTIFICATION);
		if (getShowDefault()) {
			setDefaultValue(DEFAULT_SOUND);
		}

		String key = getKey();
		// The lock key picks index 0, the unlock key index 1 and any other key null; the key comes
		// from the attributes the superclass constructor has already applied.
		soundPath = getContext().getString(Strings.lock_sound_key)
				.equals(key) ? SOUND_PATHS[0] : getContext().getString(
				Strings.unlock_sound_key).equals(key) ? SOUND_PATHS[1] : null;
	}

	@Override
	protected void onClick() {
		try {
			// A failure to launch the picker becomes a toast instead of a crash.
			super.onClick();
		} catch (SecurityException e) {
			AppUtils.showToast("Failed to pick ringtone.", getContext());
		} catch (ActivityNotFoundException e) {
			AppUtils.showToast("No app found to pick ringtone.", getContext());
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPrepareRingtonePickerIntent(Intent intent) {
		super.onPrepareRingtonePickerIntent(intent);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getTitle());
		if (getShowDefault()) {
			// Other keys keep the system default that the picker was given above.
			if (soundPath == null) {
				return;
			}
			// Points the picker's default entry at the built-in file, so picking "default" returns
			// that file path.
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
					Uri.parse(soundPath));
		}
	}

	@Override
	protected boolean persistString(String value) {
		// Example: on the lock key, picking the default returns "/system/media/audio/ui/Lock.ogg".
		// That equals soundPath, so the default notification URI is saved instead, and
		// parseLockSound later maps it back to the file.
		return super
				.persistString(soundPath != null && soundPath.equals(value) ? DEFAULT_SOUND
						: value);
	}

	public static Uri parseLockSound(String uri) {
		// Both null (never saved) and the default URI mean the built-in lock sound; an empty
		// string gives null.
		return uri == null || DEFAULT_SOUND.equals(uri) ? Uri
				.parse(SOUND_PATHS[0]) : (uri.isEmpty() ? null
				: Uri.parse(uri));
	}

	public static Uri parseUnlockSound(String uri) {
		return uri == null || DEFAULT_SOUND.equals(uri) ? Uri
				.parse(SOUND_PATHS[1]) : (uri.isEmpty() ? null
				: Uri.parse(uri));
	}

	public static Uri parseSound(String uri) {
		// Unlike the two helpers above, there is no built-in fallback: null and empty strings both
		// give null.
		return uri == null || uri.isEmpty() ? null : Uri.parse(uri);
	}
}
