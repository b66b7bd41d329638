/*
 * Robolectric tests for GestureActivity, chosen by the "extra.GESTURE_STATE" extra: 0 creates a
 * gesture, 1 changes it, 21 turns it off, 23 verifies it, 24 confirms before turning the locker
 * off, and unknown states finish. Each test starts from reset gesture stores and a stored error
 * sound, draws prepared shapes from Gestures onto the overlay, and checks titles, subtitles,
 * sounds, stored files and the activity's result. Where a password is saved, the keypad icon leads
 * to PasswordActivity as a fallback.
 */
package com.talvoza.lockscreennow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GestureStroke;
import android.net.Uri;
import android.widget.TextView;

import com.appstorage.files.LegacyStorage;
import com.appstorage.files.PrivateStorage;
import com.talvoza.lockscreennow.gesture.GestureStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GestureActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stored as the error sound in setUp so that sounds.playing(error) can show a failure played
     * it.
     */
    private final Uri error = Uri.parse("content://media/internal/audio/media/3");
    private Sounds sounds;
    private GestureActivity activity;

    @Before
    public void setUp() {
        // Resetting first drops gesture state left by a previous test.
        GestureStore.resetGestures(app);
        sounds = new Sounds();
        SettingsActivity.getPrefs(app).edit().putString("error_sound", error.toString()).commit();
    }

    private void start(int state) {
        Intent intent = new Intent(app, GestureActivity.class).putExtra("extra.GESTURE_STATE", state);
        // setup() drives the activity through create, start and resume before the test draws.
        activity = Robolectric.buildActivity(GestureActivity.class, intent).setup().get();
    }

    private void draw(Gesture gesture) {
        Gestures.draw((GestureOverlayView) activity.findViewById(ViewIds.gestures_overlay), gesture);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertFinishedOk(int state) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the state back, so the caller knows which flow finished.
        assertEquals(state, shadowOf(activity).getResultIntent().getIntExtra("extra.GESTURE_STATE", -1));
    }

    /** Opens the password screen through the keypad icon, which answers RESULT_OK. */
    private void confirmWithPassword() {
        activity.keypadIcon.performClick();
        // Checks the launch, PasswordActivity in confirm state 21 with request code 51128, then
        // feeds back RESULT_OK as if the password were entered.
        ShadowActivity.IntentForResult password = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PasswordActivity.class.getName(), password.intent.getComponent().getClassName());
        assertEquals(21, password.intent.getIntExtra("extra.PASSWORD_STATE", -1));
        assertEquals(51128, password.requestCode);
        shadowOf(activity).receiveResult(password.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void createRefusesStraightLineAndSavesMatchingRedraw() {
        start(0);
        assertEquals("Create new gesture", text(ViewIds.title));
        draw(Gestures.line());
        assertEquals("Straight line cannot be gesture", text(ViewIds.subtitle));
        assertTrue(sounds.playing(error));
        assertNull(activity.newGesturePreview);

        draw(Gestures.zigzag());
        assertNotNull(activity.findViewById(ViewIds.new_gesture_preview));
        assertEquals("Redraw new gesture", text(ViewIds.title));
        draw(Gestures.vee());
        assertEquals("Wrong gesture, please try again", text(ViewIds.subtitle));
        assertFalse(activity.isFinishing());

        draw(Gestures.zigzag());
        assertFinishedOk(0);
        assertTrue(SettingsActivity.isGestureEnabled(app));
        assertTrue(PrivateStorage.getFile("gesture", app).exists());
        assertEquals(1, GestureStore.loadStrokeCount(app));
    }

    @Test
    public void deleteStartsCreationOver() {
        start(0);
        draw(Gestures.zigzag());
        // Deleting the first drawing returns to the start, so the next two matching drawings
        // create the gesture.
        activity.deleteButton.performClick();
        assertNull(activity.findViewById(ViewIds.new_gesture_preview));
        assertEquals("Create new gesture", text(ViewIds.title));
        draw(Gestures.vee());
        draw(Gestures.vee());
        assertFinishedOk(0);
    }

    @Test
    public void changeNeedsCurrentGestureThenCreatesNewOne() {
        SettingsActivity.saveGesture(app, Gestures.zigzag());
        start(1);
        assertEquals("Draw current gesture", text(ViewIds.title));
        draw(Gestures.vee());
        // With no saved password, a wrong current gesture offers no keypad icon.
        assertNull(activity.keypadIcon);
        draw(Gestures.zigzag());
        assertEquals("Create new gesture", text(ViewIds.title));
        draw(Gestures.vee());
        draw(Gestures.vee());
        assertFinishedOk(1);
        assertTrue(GestureStore.matches(GestureStore.getLibrary(app), 1, Gestures.vee()));
    }

    @Test
    public void changeWithWrongGestureGoesOnThroughPassword() {
        SettingsActivity.saveGesture(app, Gestures.zigzag());
        SettingsActivity.savePassword(app, "1234");
        start(1);
        draw(Gestures.vee());
        // With a saved password, the wrong gesture brings the keypad icon; confirming the password
        // drops it and skips to creation.
        assertNotNull(activity.keypadIcon);
        confirmWithPassword();
        assertNull(activity.keypadIcon);
        assertEquals("Create new gesture", text(ViewIds.title));
    }

    @Test
    public void turningGestureOffClearsIt() {
        SettingsActivity.saveGesture(app, Gestures.zigzag());
        start(21);
        draw(Gestures.zigzag());
        assertFinishedOk(21);
        assertFalse(SettingsActivity.isGestureEnabled(app));
        // Turning gestures off also deletes the saved gesture file.
        assertFalse(PrivateStorage.getFile("gesture", app).exists());
    }

    @Test
    public void turningGestureOffThroughPasswordClearsIt() {
        SettingsActivity.saveGesture(app, Gestures.zigzag());
        SettingsActivity.savePassword(app, "1234");
        start(21);
        draw(Gestures.vee());
        // A wrong gesture still plays the error sound before the password path takes over.
        assertTrue(sounds.playing(error));
        confirmWithPassword();
        assertFinishedOk(21);
        assertFalse(SettingsActivity.isGestureEnabled(app));
    }

    @Test
    public void turningLockerOffNeedsCurrentGestureOrPassword() {
        SettingsActivity.saveGesture(app, Gestures.zigzag());
        SettingsActivity.savePassword(app, "1234");
        start(24);
        draw(Gestures.zigzag());
        assertFinishedOk(24);
        // Turning the locker off leaves the gesture itself enabled.
        assertTrue(SettingsActivity.isGestureEnabled(app));

        // A second launch covers the password route for the same state.
        start(24);
        draw(Gestures.vee());
        confirmWithPassword();
        assertFinishedOk(24);
    }

    @Test
    public void verifyFinishesOkForCurrentGestureOnly() {
        SettingsActivity.saveGesture(app, Gestures.zigzag());
        start(23);
        draw(Gestures.vee());
        assertFalse(activity.isFinishing());
        // No password is saved here, so a wrong gesture brings no keypad icon and the activity
        // stays open.
        assertNull(activity.keypadIcon);
        draw(Gestures.zigzag());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backDuringCreateDeletesTempLibraryAndUnknownStateFinishes() {
        start(0);
        // Creation opens a temporary library file at once, and back deletes it.
        assertTrue(PrivateStorage.getFile("gesture_temp", app).exists());
        activity.onBackPressed();
        assertFalse(PrivateStorage.getFile("gesture_temp", app).exists());

        // State 7 is not a known state, so the activity finishes during setup.
        start(7);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawingWithOtherStrokeCountFailsWithoutRecognition() {
        SettingsActivity.saveGesture(app, Gestures.zigzag());
        // A zigzag followed by a line's strokes forms a two-stroke gesture.
        Gesture twoStrokes = Gestures.zigzag();
        for (GestureStroke stroke : Gestures.line().getStrokes()) {
            twoStrokes.addStroke(stroke);
        }
        // Each check pairs an expected stroke count with a drawing, and the pairs whose stroke
        // numbers differ fail.
        assertFalse(GestureStore.matches(GestureStore.getLibrary(app), 1, twoStrokes));
        assertTrue(GestureStore.matches(GestureStore.getLibrary(app), 1, Gestures.zigzag()));

        SettingsActivity.saveGesture(app, twoStrokes);
        assertEquals(2, GestureStore.loadStrokeCount(app));
        assertFalse(GestureStore.matches(GestureStore.getLibrary(app), 2, Gestures.zigzag()));
        assertTrue(GestureStore.matches(GestureStore.getLibrary(app), 2, twoStrokes));
    }

    @Test
    public void legacyGestureFileMovesAndResetClearsCaches() throws Exception {
        SettingsActivity.saveGesture(app, Gestures.zigzag());
        File saved = PrivateStorage.getFile("gesture", app);
        File legacy = LegacyStorage.getFile("gesture", app);
        // Moving the saved file to the legacy path leaves a gesture that only LegacyStorage can
        // find.
        assertTrue(saved.renameTo(legacy));
        // Resetting forces the next load to read files rather than cached data.
        GestureStore.resetGestures(app);
        assertEquals(1, GestureStore.loadStrokeCount(app));

        assertTrue(GestureStore.matches(GestureStore.getLibrary(app), 1, Gestures.zigzag()));
        // After loading, the legacy copy is gone and the private file exists again.
        assertFalse(legacy.exists());
        assertTrue(saved.exists());

        // a current file wins: the legacy one is dropped unread
        try (FileOutputStream out = new FileOutputStream(legacy)) {
            out.write(1);
        }
        // Reset again so the next load looks at the files afresh.
        GestureStore.resetGestures(app);
        assertFalse(GestureStore.matches(GestureStore.getLibrary(app), 1, Gestures.zigzag()));
        assertFalse(legacy.exists());
    }
}
