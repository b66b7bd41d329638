/*
 * Drives PasswordActivity, started with an integer extra.PASSWORD_STATE that picks its flow, such
 * as adding, changing or confirming a password. Each test seeds a stored password, gesture or
 * error sound, starts the activity through setup, answers the length dialog some states show, and
 * types on the real keypad with Keypad. Results are read from the title, the indicator's length
 * and progress, the saved settings, and the shadow activity's result code and finishing state.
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
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import sybenia.nacce.passcode.PasscodeIndicatorView;
import sybenia.nacce.passcode.PasscodeKeypadView;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Uri error = Uri.parse("content://media/internal/audio/media/2");
    private Sounds sounds;
    private PasswordActivity activity;

    @Before
    public void setUp() {
        sounds = new Sounds();
        // Stored before each start so wrong entries can be checked against this sound.
        SettingsActivity.getPrefs(app).edit().putString("error_sound", error.toString()).commit();
    }

    private void start(int state) {
        Intent intent = new Intent(app, PasswordActivity.class).putExtra("extra.PASSWORD_STATE", state);
        // setup carries the activity through to visible, so its keypad has the size Keypad.tap
        // needs.
        activity = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
    }

    /** Answers the length dialog: an item, or -1 to cancel it. */
    private void chooseLength(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Items 0, 1 and 2 give lengths 4, 5 and 6 in these tests; cancelling keeps 4.
        if (item < 0) {
            dialog.cancel();
        } else {
            shadowOf(dialog).clickOnItem(item);
        }
    }

    private void tap(String keys) {
        Keypad.tap((PasscodeKeypadView) activity.findViewById(ViewIds.keypad), keys);
    }

    /** Types the keys, then waits for the screen to move to its next step. */
    private void type(String keys) {
        tap(keys);
        // The screen moves on after a delay; one second lets it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String title() {
        return ((TextView) activity.findViewById(ViewIds.title)).getText().toString();
    }

    private PasscodeIndicatorView indicator() {
        return (PasscodeIndicatorView) activity.findViewById(ViewIds.indicator);
    }

    private void assertFinishedOk() {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void addPasswordAsksTwiceAndSavesIt() {
        start(0);
        chooseLength(-1);
        // Cancelling the dialog sets no result, so the code stays at its default.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(4, indicator().getPasscodeLength());
        type("1234");
        assertEquals("Re-enter your new password", title());
        type("1234");
        assertFinishedOk();
        assertEquals("1234", SettingsActivity.getPassword(app));
        assertTrue(SettingsActivity.getPrefs(app).getBoolean("password_created_ever", false));
    }

    @Test
    public void mismatchShowsWrongTextPlaysErrorAndAsksAgain() {
        start(0);
        chooseLength(-1);
        type("1234");
        // Taps without waiting, so the wrong-password title is seen before the delay clears it.
        tap("5678");
        assertEquals("Wrong password", title());
        assertTrue(sounds.playing(error));
        // After the wait the screen asks again instead of finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        type("1234");
        assertFinishedOk();
        assertEquals("1234", SettingsActivity.getPassword(app));
    }

    @Test
    public void chosenLengthAppliesBeforeTheFirstDigitOnly() {
        start(0);
        chooseLength(2);
        // The chosen length is saved as soon as it is picked.
        assertEquals(6, SettingsActivity.getPasswordLength(app));
        assertEquals(6, indicator().getPasscodeLength());
        type("123456");
        type("123456");
        assertEquals("123456", SettingsActivity.getPassword(app));

        start(0);
        // A digit typed first makes the later choice save 4 while the indicator keeps 6.
        tap("1");
        chooseLength(0);
        assertEquals(4, SettingsActivity.getPasswordLength(app));
        assertEquals(6, indicator().getPasscodeLength());
    }

    @Test
    public void keysFillDeleteAndStopAtTheLength() {
        SettingsActivity.savePassword(app, "1234");
        // State 21 checks the saved password with no length dialog.
        start(21);
        tap("12");
        assertEquals(2, indicator().getProgress());
        tap("r");
        assertEquals(1, indicator().getProgress());
        tap("234");
        // The fourth key finishes the activity; the later delete leaves progress at 4.
        assertFinishedOk();
        tap("r");
        assertEquals(4, indicator().getProgress());
    }

    @Test
    public void touchesBesideTheKeysOfALargerKeypadTapNothing() {
        SettingsActivity.savePassword(app, "1234");
        start(21);
        PasscodeKeypadView keypad = (PasscodeKeypadView) activity.findViewById(ViewIds.keypad);
        int width = keypad.getWidth();
        int height = keypad.getHeight();
        keypad.layout(0, 0, width + 400, height + 400);
        // size treats the old height as four keys with no gaps, so each touch lands about half a
        // key beyond the grid's edge.
        float size = height / 4f;
        // Grid starts at 200, 200: right of the "3" key, then below the "0" key.
        Keypad.touch(keypad, 200 + width + size / 2, 200 + size / 2);
        Keypad.touch(keypad, 200 + width / 2f, 200 + height + size / 2);
        // Neither touch beside the grid counts as a key.
        assertEquals(0, indicator().getProgress());
        tap("12");
        assertEquals(2, indicator().getProgress());
    }

    @Test
    public void changePasswordConfirmsCurrentThenSavesNewOfChosenLength() {
        SettingsActivity.savePassword(app, "1234");
        start(1);
        // Length 5 applies only to the new password, after the current one is confirmed.
        chooseLength(1);
        assertEquals("Enter your current password", title());
        type("1234");
        assertEquals(5, indicator().getPasscodeLength());
        type("98765");
        type("98765");
        assertFinishedOk();
        assertEquals("98765", SettingsActivity.getPassword(app));
    }

    @Test
    public void wrongCurrentPasswordWithGestureOffersGestureThenNewPassword() {
        SettingsActivity.savePassword(app, "1234");
        SettingsActivity.saveGesture(app, Gestures.zigzag());
        start(1);
        chooseLength(-1);
        // Tapped without waiting, so the wrong-password title and gesture icon are seen at once.
        tap("0000");
        assertEquals("Wrong password", title());
        assertNotNull(activity.gestureIcon);

        activity.gestureIcon.performClick();
        ShadowActivity.IntentForResult gesture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GestureActivity.class.getName(), gesture.intent.getComponent().getClassName());
        // The gesture screen is started with state 23 and a result is expected back.
        assertEquals(23, gesture.intent.getIntExtra("extra.GESTURE_STATE", -1));
        // An OK result drops the icon and moves straight to asking for the new password.
        shadowOf(activity).receiveResult(gesture.intent, Activity.RESULT_OK, new Intent());
        assertNull(activity.gestureIcon);
        assertEquals("Enter your new password", title());
        type("4321");
        type("4321");
        assertEquals("4321", SettingsActivity.getPassword(app));
    }

    @Test
    public void wrongCurrentPasswordWithoutGestureOffersNothing() {
        SettingsActivity.savePassword(app, "1234");
        start(1);
        chooseLength(-1);
        type("0000");
        assertNull(activity.gestureIcon);
        // Without a saved gesture, after the wait it only asks for the current password again.
        assertEquals("Enter your current password", title());
    }

    @Test
    public void recoveryConfirmFinishesOkOnlyForTheSavedPassword() {
        SettingsActivity.savePassword(app, "2468");
        start(21);
        // No length dialog is shown in this state.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap("1357");
        assertEquals("Wrong password", title());
        assertTrue(sounds.playing(error));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type("2468");
        assertFinishedOk();
    }

    @Test
    public void unknownStateFinishesAtOnce() {
        // State 5 is not one the activity handles, so it finishes right away.
        start(5);
        assertTrue(activity.isFinishing());
    }
}
