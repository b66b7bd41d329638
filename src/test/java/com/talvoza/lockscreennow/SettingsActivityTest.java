/*
 * Robolectric tests that drive SettingsActivity through its preference rows and dialogs, then
 * check what it stored, started, stopped or broadcast. Each test creates the activity with open()
 * or openReturning(), acts on rows through click(), and reads the outcome from the shadows of the
 * activity and the application. nextForResult() takes the next activity started for a result and
 * checks its screen, state extra and request code. answer() sends a result back for that same
 * start, so the two helpers must be called in that order. Any starting state is written to the
 * shared preferences before open(), because the activity reads them while it is being created.
 */
package com.talvoza.lockscreennow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.talvoza.lockscreennow.editor.EditorActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sybenia.nacce.LockerNotificationActivity;
import sybenia.nacce.LockerService;
import sybenia.nacce.bg.BackgroundActivity;
import sybenia.nacce.utils.LockerSettings;
import sybenia.nacce.utils.PreferenceWriter;
import sybenia.nacce.utils.SoundPreference;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Robolectric's application for the running test; broadcasts, started services and started
     * activities are recorded on its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same store SettingsActivity uses, so values written here are what the activity sees on its
     * next creation.
     */
    private final SharedPreferences prefs = SettingsActivity.getPrefs(app);
    /**
     * Replaced on every open(); all helpers act on the most recent instance.
     */
    private SettingsActivity activity;

    /** Starts the settings as the launcher does. */
    private void open() {
        // MAIN with LAUNCHER, aimed at SettingsActivity, the same intent a home screen would send.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SettingsActivity.class);
        // setup() runs create, start and resume, so any dialog the activity shows on creation
        // already exists when open() returns.
        activity = Robolectric.buildActivity(SettingsActivity.class, launcher).setup().get();
    }

    /** Starts the settings after the first-run gesture has been made. */
    private void openReturning() {
        // commit() writes synchronously, so the flag is in place before open() creates the
        // activity.
        prefs.edit().putBoolean("gesture_created_ever", true).commit();
        open();
    }

    private void click(String key) {
        // Runs the row's own click handling: a checkbox flips its state and the activity's
        // listeners react to it.
        activity.findPreference(key).performClick(activity.getPreferenceScreen());
    }

    private boolean checked(String key) {
        // Throws ClassCastException if the key belongs to a row that is not a checkbox.
        return ((CheckBoxPreference) activity.findPreference(key)).isChecked();
    }

    private ShadowActivity.IntentForResult nextForResult(Class<?> screen, String extra, int state, int request) {
        // Removes the start from Robolectric's queue, so each call checks a different start; if
        // nothing was started this is null and the next line fails with a NullPointerException.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail against every state these tests expect,
        // since all of them are 0 or above.
        assertEquals(state, started.intent.getIntExtra(extra, -1));
        assertEquals(request, started.requestCode);
        // Returned so answer() can reply to this exact start.
        return started;
    }

    private void answer(ShadowActivity.IntentForResult started, String extra, int state) {
        // The shadow finds the request code recorded for this intent and calls onActivityResult
        // with RESULT_OK and an intent that carries only the given state extra.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(extra, state));
    }

    private String nextStarted() {
        // Takes the next plain start off the queue; fails with a NullPointerException if there is
        // none.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private boolean broadcast(String action) {
        // Holds every broadcast sent since the test began or since clearBroadcastIntents(), so the
        // action is found whatever its position.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstRunAsksForGestureThenRecoveryPassword() {
        // Nothing is stored yet, so creating the activity shows the first dialog.
        open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Create your first gesture", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted to the main thread, which includes starting the
        // gesture screen.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult gesture = nextForResult(GestureActivity.class, "extra.GESTURE_STATE", 0, 512011);

        // The gesture is stored before the result arrives, standing in for what the gesture screen
        // writes; the checkbox below is expected to be checked after the result is answered.
        SettingsActivity.saveGesture(app, Gestures.zigzag());
        answer(gesture, "extra.GESTURE_STATE", 0);
        assertTrue(checked("enable_gesture"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add recovery password", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult password = nextForResult(PasswordActivity.class, "extra.PASSWORD_STATE", 0, 512012);
        // The keypad_icon row stays disabled while no recovery password is stored.
        assertFalse(activity.findPreference("keypad_icon").isEnabled());

        SettingsActivity.savePassword(app, "1234");
        answer(password, "extra.PASSWORD_STATE", 0);
        // After the password is saved and the result answered, the row's title switches from "Add"
        // to "Change".
        assertEquals("Change recovery password", activity.findPreference("password").getTitle().toString());
        assertTrue(activity.findPreference("keypad_icon").isEnabled());

        // neither dialog once both exist
        ShadowAlertDialog.reset();
        // reset() just above clears the old dialog, so a null here proves this second open()
        // showed no dialog at all.
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void listHoldsEveryEntryAndOldPreferencesMove() throws Exception {
        // An empty preference file is placed in shared_prefs under the activity class's full name
        // before the activity starts; the test expects the activity to remove it.
        File dir = new File(app.getApplicationInfo().dataDir, "shared_prefs");
        dir.mkdirs();
        File old = new File(dir, SettingsActivity.class.getName() + ".xml");
        java.nio.file.Files.writeString(old.toPath(), "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map />\n");
        openReturning();
        assertFalse(old.exists());
        // Every row the list must show; the key is passed as the failure message so a missing row
        // is named.
        for (String key : new String[] {"enable_locker", "lock", "enable_gesture", "change_gesture", "show_gesture",
                "password", "keypad_icon", "unlock_animation", "notification", "change_background", "tds",
                "sound_settings", "show_status_bar", "connect"}) {
            assertNotNull(key, activity.findPreference(key));
        }
        assertEquals("Add recovery password", activity.findPreference("password").getTitle().toString());
        // With nothing stored, the unlock animation reads as "fade".
        assertEquals("fade", SettingsActivity.getUnlockAnimation(app));
    }

    @Test
    public void notTaskRootFinishes() {
        // Built without an intent, and not set up, so the task-root flag can be changed before
        // onCreate runs.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class);
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        // Created while not the root of its task, the activity finishes itself during onCreate.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void enablingStartsLockerDisablingStopsIt() {
        openReturning();
        // Each click flips the checkbox; the on state is mirrored into LockerSettings as 1 and the
        // locker service is started.
        click("enable_locker");
        assertTrue(checked("enable_locker"));
        // The default passed to readLong is the opposite of the expected value, so a missing entry
        // fails instead of passing.
        assertEquals(1, LockerSettings.readLong(app, "enable_locker", 0));
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        click("enable_locker");
        assertEquals(0, LockerSettings.readLong(app, "enable_locker", 1));
        // The second click writes 0 and stops the same service.
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void disablingWithGestureAsksForItFirst() {
        SettingsActivity.saveGesture(app, Gestures.zigzag());
        SettingsActivity.savePassword(app, "1234");
        openReturning();
        // The first click turns the locker on; the second, with a gesture stored, does not turn it
        // off.
        click("enable_locker");
        click("enable_locker");
        assertTrue(checked("enable_locker"));
        assertEquals(1, LockerSettings.readLong(app, "enable_locker", 0));
        // Turning the locker off asks for the stored gesture first, with state 24 on the usual
        // gesture request code.
        ShadowActivity.IntentForResult gesture = nextForResult(GestureActivity.class, "extra.GESTURE_STATE", 24, 512011);
        answer(gesture, "extra.GESTURE_STATE", 24);
        // Only after the gesture screen answers does the checkbox clear and the stored value
        // become 0.
        assertFalse(checked("enable_locker"));
        assertEquals(0, LockerSettings.readLong(app, "enable_locker", 1));
    }

    @Test
    public void entriesOpenTheirScreensAndResultsUpdateTheList() {
        openReturning();
        // With no gesture stored, clicking leaves the checkbox unchecked and opens the gesture
        // screen with state 0.
        click("enable_gesture");
        assertFalse(checked("enable_gesture"));
        nextForResult(GestureActivity.class, "extra.GESTURE_STATE", 0, 512011);
        click("password");
        // With no password stored, the password screen also opens with state 0.
        nextForResult(PasswordActivity.class, "extra.PASSWORD_STATE", 0, 512012);

        SettingsActivity.saveGesture(app, Gestures.zigzag());
        SettingsActivity.savePassword(app, "1234");
        // Reopened so the activity picks up the gesture and password stored just above.
        open();
        assertTrue(activity.findPreference("keypad_icon").isEnabled());
        click("enable_gesture");
        // Kept so this start can be answered after the stored gesture is cleared.
        ShadowActivity.IntentForResult off = nextForResult(GestureActivity.class, "extra.GESTURE_STATE", 21, 512011);
        click("change_gesture");
        nextForResult(GestureActivity.class, "extra.GESTURE_STATE", 1, 512011);
        click("password");
        nextForResult(PasswordActivity.class, "extra.PASSWORD_STATE", 1, 512012);
        // Clearing the store before the answer arrives lets the test check that the result handler
        // reads the store rather than the result alone.
        SettingsActivity.clearGesture(app);
        answer(off, "extra.GESTURE_STATE", 21);
        assertFalse(checked("enable_gesture"));
        // With the gesture gone, the keypad row is disabled again even though the password is
        // still stored.
        assertFalse(activity.findPreference("keypad_icon").isEnabled());

        // These rows open their screens with plain starts, not starts for a result.
        click("change_background");
        assertEquals(BackgroundActivity.class.getName(), nextStarted());
        click("tds");
        assertEquals(EditorActivity.class.getName(), nextStarted());
        click("sound_settings");
        assertEquals(SettingsSoundActivity.class.getName(), nextStarted());
    }

    @Test
    public void lockNowSendsLockBroadcast() {
        openReturning();
        click("lock");
        // The action is the package name followed by ".action.LOCK_NOW".
        assertTrue(broadcast(app.getPackageName() + ".action.LOCK_NOW"));
    }

    @Test
    public void notificationShowsCheckedOnFirstOpen() {
        // Nothing about notifications is written before opening, so the checked row reflects the
        // starting state of both stores.
        openReturning();
        assertTrue(LockerSettings.isNotificationEnabled(app));
        assertTrue(checked("notification"));
    }

    @Test
    public void notificationOnBroadcastsOffAsksFirst() {
        // Both stores are set to off so the row opens unchecked and in step with LockerSettings.
        LockerSettings.setNotificationEnabled(app, false);
        prefs.edit().putBoolean("notification", false).commit();
        openReturning();
        click("notification");
        // Turning the row on stores the change at once and sends the service's start-foreground
        // broadcast.
        assertTrue(broadcast(LockerService.getStartForegroundAction(app)));
        assertTrue(LockerSettings.isNotificationEnabled(app));

        // Turning it off does not uncheck the row; it opens a confirmation screen instead.
        click("notification");
        assertTrue(checked("notification"));
        assertEquals(LockerNotificationActivity.class.getName(), nextStarted());

        // Robolectric records but does not launch started activities, so the confirmation screen
        // is built here by hand.
        LockerNotificationActivity confirm = Robolectric.buildActivity(LockerNotificationActivity.class).setup().get();
        // The negative button closes the confirmation and leaves notifications on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirm.isFinishing());
        assertTrue(LockerSettings.isNotificationEnabled(app));

        // Cleared so the broadcast check below sees only what the positive button sends.
        shadowOf(app).clearBroadcastIntents();
        confirm = Robolectric.buildActivity(LockerNotificationActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirm.isFinishing());
        assertFalse(LockerSettings.isNotificationEnabled(app));
        assertTrue(broadcast(LockerService.getStartForegroundAction(app)));
        // Called directly, as when the user comes back to the list, so the row re-reads the stored
        // flag and shows it unchecked.
        activity.onResume();
        assertFalse(checked("notification"));
    }

    @Test
    public void connectRowRatesSharesMailsAndNamesOnLongPress() {
        openReturning();
        Preference connect = activity.findPreference("connect");
        // getView() with a ListView as parent inflates the row's layout outside a real list, so
        // its buttons can be clicked directly.
        View row = connect.getView(null, new ListView(activity));
        row.findViewById(ViewIds.rate).performClick();
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());

        row.findViewById(ViewIds.share).performClick();
        // Share is wrapped in another intent; the SEND intent sits in its EXTRA_INTENT extra.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(Strings.share_message), share.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(ViewIds.feedback).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback opens a mailto: intent addressed to the feedback_email string.
        assertEquals("mailto:" + app.getString(Strings.feedback_email), mail.getDataString());

        // A long press shows the button's label as a toast and starts nothing.
        row.findViewById(ViewIds.share).performLongClick();
        assertEquals("share the app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void soundSettingsPickWithBuiltInDefaultAndStoredValuesPlay() {
        // The sound screen is built on its own, without going through the settings list.
        SettingsSoundActivity sound = Robolectric.buildActivity(SettingsSoundActivity.class).setup().get();
        assertNotNull(sound.findPreference("enable_sound"));
        assertNotNull(sound.findPreference("error_sound"));
        SoundPreference lock = (SoundPreference) sound.findPreference(app.getString(Strings.lock_sound_key));
        // Clicking the lock sound row starts the ringtone picker for a result.
        lock.performClick(sound.getPreferenceScreen());
        Intent picker = shadowOf(sound).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // For the lock sound key, the picker's default is a built-in file path rather than the
        // system default.
        assertEquals(Uri.parse("/system/media/audio/ui/Lock.ogg"),
                picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI));
        assertNotNull(sound.findPreference(app.getString(Strings.unlock_sound_key)));
        // Any other key that shows a default keeps the system one.
        SoundPreference error = (SoundPreference) sound.findPreference("error_sound");
        // Forces a default entry onto a row that is not the lock sound, to check which default it
        // offers.
        error.setShowDefault(true);
        error.performClick(sound.getPreferenceScreen());
        picker = shadowOf(sound).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI));

        // With nothing stored, the lock and unlock sounds fall back to built-in paths and the
        // error sound to null.
        assertEquals(Uri.parse("/system/media/audio/ui/Lock.ogg"), SettingsSoundActivity.getLockSoundUri(app));
        assertEquals(Uri.parse("/system/media/audio/ui/Unlock.ogg"), SettingsSoundActivity.getUnlockSoundUri(app));
        assertNull(SettingsSoundActivity.getErrorSoundUri(app));
        String picked = "content://media/internal/audio/media/7";
        // Stored values replace the defaults: after this write the lock sound reads as null and
        // the other two parse to the picked URI.
        prefs.edit().putString(app.getString(Strings.lock_sound_key), "")
                .putString(app.getString(Strings.unlock_sound_key), picked)
                .putString("error_sound", picked).commit();
        assertNull(SettingsSoundActivity.getLockSoundUri(app));
        assertEquals(Uri.parse(picked), SettingsSoundActivity.getUnlockSoundUri(app));
        assertEquals(Uri.parse(picked), SettingsSoundActivity.getErrorSoundUri(app));
    }

    @Test
    public void statusBarHiddenOnFullScreensWhileOff() {
        // State 0 opens the gesture screen; the status bar setting is read when each instance is
        // created.
        Intent intent = new Intent(app, GestureActivity.class).putExtra("extra.GESTURE_STATE", 0);
        Activity shown = Robolectric.buildActivity(GestureActivity.class, intent).setup().get();
        // By default the window has no FLAG_FULLSCREEN bit, so the status bar stays visible.
        assertEquals(0, shown.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefs.edit().putBoolean("show_status_bar", false).commit();
        Activity hidden = Robolectric.buildActivity(GestureActivity.class, intent).setup().get();
        // After show_status_bar is stored as false, a newly created screen sets FLAG_FULLSCREEN.
        assertTrue((hidden.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void multiprocessPreferencesRoundTrip() {
        // A key that was never written returns the given default.
        assertEquals(-5, LockerSettings.readLong(app, "missing", -5));
        // Writes into the "mpref" store; the next two checks read it back through LockerSettings
        // and directly from the file.
        PreferenceWriter.updateLong(app, "mpref", "count", 42);
        assertEquals(42, LockerSettings.readLong(app, "count", 0));
        assertEquals(42, app.getSharedPreferences("mpref", 0).getLong("count", 0));
        // Deleting through PreferenceProvider's URI removes one row, after which readLong falls
        // back to its default of 7.
        assertEquals(1, app.getContentResolver().delete(
                sybenia.nacce.utils.PreferenceProvider.buildUri(app, "mpref", "count", "long"), null, null));
        assertEquals(7, LockerSettings.readLong(app, "count", 7));
    }
}
