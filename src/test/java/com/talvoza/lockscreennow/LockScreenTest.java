/*
 * Runs the locker end to end under Robolectric: startLocker enables it and builds LockerService
 * from the start request it records, a lock-now broadcast or screen-off makes that service ask for
 * LockerOverlayServiceFree, and startedOverlay builds the overlay from the recorded intent. The
 * lock screen is read from the overlay's private field and searched by type, then driven with
 * synthetic drags, gestures and keypad taps. Unlock requests are seen as broadcasts recorded by
 * the shadow application, and sounds through a Sounds helper made fresh for each test.
 */
package com.talvoza.lockscreennow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import sybenia.nacce.LockerService;
import sybenia.nacce.battery.BatteryView;
import sybenia.nacce.bg.PhotoView;
import sybenia.nacce.free.LockerActivity;
import sybenia.nacce.free.LockerOverlayServiceFree;
import sybenia.nacce.passcode.PasscodeKeypadView;
import sybenia.nacce.utils.LockerSettings;
import sybenia.nacce.utils.LockerTimer;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private Application app;
    private Sounds sounds;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sounds = new Sounds();
    }

    /**
     * Runs what is queued on the main looper so broadcasts and posted callbacks take effect before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock ahead by ms and runs the tasks that come due, for steps the code
     * delays.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Enables the locker the way the settings do and creates the service it starts. */
    private ServiceController<LockerService> startLocker() {
        // The shadow only records the start request, so the service is then built from that same
        // intent and given it through startCommand.
        LockerService.startLocker(app, true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockerService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(LockerService.class, started).create().startCommand(0, 1);
    }

    /** The overlay service the locker asked for, if any, started with that intent. */
    private ServiceController<LockerOverlayServiceFree> startedOverlay() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Each recorded intent is handed out once, so null means no start was asked for since the
        // last read.
        if (intent == null) {
            return null;
        }
        assertEquals(LockerOverlayServiceFree.class.getName(), intent.getComponent().getClassName());
        ServiceController<LockerOverlayServiceFree> overlay =
                Robolectric.buildService(LockerOverlayServiceFree.class, intent).create().startCommand(0, 1);
        // Lets the overlay finish the work it posts while showing the lock screen.
        idle();
        return overlay;
    }

    /**
     * For a locker not yet running; lockAgain serves when it already is, as in the loop over
     * animations.
     */
    private ServiceController<LockerOverlayServiceFree> lockNow() {
        startLocker();
        return lockAgain();
    }

    private ServiceController<LockerOverlayServiceFree> lockAgain() {
        LockerService.sendLockNowBroadcast(app);
        idle();
        return startedOverlay();
    }

    /**
     * The overlay keeps its root view in a private field named overlay.
     */
    private static ViewGroup lockScreen(ServiceController<LockerOverlayServiceFree> overlay) {
        return ReflectionHelpers.getField(overlay.get(), "overlay");
    }

    /**
     * Depth first in child order: the root itself if it matches, else the first match below it,
     * else null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags a finger across the middle of the view by dx pixels. */
    private static void drag(View view, float dx) {
        // Ten moves of dx/10 each, 10 ms apart, then the up 120 ms after the down at the full
        // offset dx from the centre.
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /**
     * Only the first broadcast with the unlock action counts, and only when its reason extra is 0;
     * a missing extra reads -1 and so false.
     */
    private boolean unlockRequested() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (LockerService.getUnlockAction(app).equals(intent.getAction())) {
                return intent.getIntExtra("extra.UNLOCK_REASON", -1) == 0;
            }
        }
        return false;
    }

    private static void saveGestureAndPassword(Context context, String password) {
        SettingsActivity.saveGesture(context, Gestures.zigzag());
        SettingsActivity.savePassword(context, password);
    }

    @Test
    public void screenOffShowsLockScreenWhileEnabled() {
        startLocker();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // The wake lock is held from screen-off until the overlay service has taken its start
        // command.
        assertTrue(LockerTimer.isWakeLockHeld());
        ServiceController<LockerOverlayServiceFree> overlay = startedOverlay();
        assertNotNull(overlay);
        assertFalse(LockerTimer.isWakeLockHeld());
    }

    @Test
    public void screenOffOverShowingLockScreenReleasesWakeLock() {
        ServiceController<LockerOverlayServiceFree> overlay = lockNow();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(LockerTimer.isWakeLockHeld());
        // Hands the new start intent to the running overlay with start id 2 instead of building
        // another instance.
        overlay.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertFalse(LockerTimer.isWakeLockHeld());
    }

    @Test
    public void screenOffShowsNothingWhileDisabled() {
        startLocker();
        // Disabled after the service is running, so the screen-off reaches a live receiver that
        // must ignore it.
        LockerSettings.setLockerEnabled(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(LockerTimer.isWakeLockHeld());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void lockScreenShowsClockMessageBatteryAndActivityBeneath() {
        ServiceController<LockerOverlayServiceFree> overlay = lockNow();
        // Locking also starts LockerActivity, seen in the shadow's record of started activities.
        assertEquals(LockerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ViewGroup screen = lockScreen(overlay);
        assertTrue(screen.isAttachedToWindow());
        assertTrue(((ViewGroup) screen.getChildAt(0)).getChildAt(0) instanceof PhotoView);
        // Hours and minutes with one or two hour digits, as 9:05 or 21:05.
        assertTrue(((TextView) screen.findViewById(ViewIds.time)).getText().toString().matches("\\d{1,2}:\\d\\d"));
        assertFalse(((TextView) screen.findViewById(ViewIds.date)).getText().toString().isEmpty());
        assertEquals("Slide to unlock", ((TextView) screen.findViewById(ViewIds.slider)).getText().toString());

        // The window is translucent so the activity started beneath can show through.
        assertEquals(PixelFormat.TRANSLUCENT, ((WindowManager.LayoutParams) screen.getLayoutParams()).format);

        BatteryView battery = find(screen, BatteryView.class);
        assertNotNull(battery);
        Intent level = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42).putExtra("scale", 100);
        app.sendBroadcast(level);
        idle();
        // The view's private level field shows the battery broadcast reached it.
        assertEquals(42, (int) ReflectionHelpers.<Integer>getField(battery, "level"));

        // screen off stops the updates, screen on starts them again
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // putExtra changes the same intent object, so the send after screen-on also carries 43.
        app.sendBroadcast(level.putExtra("level", 43));
        idle();
        assertEquals(42, (int) ReflectionHelpers.<Integer>getField(battery, "level"));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        app.sendBroadcast(level);
        idle();
        assertEquals(43, (int) ReflectionHelpers.<Integer>getField(battery, "level"));
    }

    @Test
    public void slidingOntoASidePageUnlocks() {
        ViewGroup screen = lockScreen(lockNow());
        ViewPager pager = find(screen, ViewPager.class);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(unlockRequested());
        // Dragging right by one and a half page widths leaves page 1 for page 0.
        drag(pager, pager.getWidth() * 1.5f);
        assertTrue(unlockRequested());
    }

    @Test
    public void unlockAnimatesThenRemovesLockScreen() {
        ServiceController<LockerOverlayServiceFree> overlay = lockNow();
        ViewGroup screen = lockScreen(overlay);
        LockerService.requestUnlock(app, true);
        idle();
        // Alpha 0 and detachment show the animation ran to its end before removal, after which the
        // overlay stopped itself.
        assertEquals(0f, screen.getAlpha(), 0f);
        assertFalse(screen.isAttachedToWindow());
        assertTrue(shadowOf(overlay.get()).isStoppedBySelf());
    }

    @Test
    public void screenOffDuringUnlockKeepsLockScreen() {
        ServiceController<LockerOverlayServiceFree> overlay = lockNow();
        ViewGroup screen = lockScreen(overlay);
        LockerService.requestUnlock(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Gives any pending unlock animation time to finish; the screen-off must stop it, leaving
        // the screen attached, opaque and the service running.
        idleFor(1000);
        assertTrue(screen.isAttachedToWindow());
        assertEquals(1f, screen.getAlpha(), 0f);
        assertFalse(shadowOf(overlay.get()).isStoppedBySelf());
    }

    @Test
    public void everyListedUnlockAnimationMovesTheLockScreenOut() {
        // The set of names must equal the keys of expected, so an animation added to that resource
        // array needs an entry here too.
        String[] names = app.getResources().getStringArray(0x7f090001);
        Map<String, String> expected = Map.of("fade", "faded", "slide", "right", "zoom", "grownfaded");
        assertEquals(expected.keySet(), Set.of(names));
        startLocker();
        for (String name : names) {
            SettingsActivity.getPrefs(app).edit().putString("unlock_animation", name).commit();
            // The locker is already running, so each pass only sends lock-now and builds the new
            // overlay.
            ServiceController<LockerOverlayServiceFree> overlay = lockAgain();
            ViewGroup screen = lockScreen(overlay);
            LockerService.requestUnlock(app, true);
            idle();
            assertFalse(name, screen.isAttachedToWindow());
            // where the animation left it
            String moved = (screen.getTranslationX() > 0 ? "right" : "") + (screen.getScaleX() > 1 ? "grown" : "")
                    + (screen.getAlpha() == 0 ? "faded" : "");
            assertEquals(name, expected.get(name), moved);
            // Destroys this overlay before the next pass builds another.
            overlay.destroy();
        }
    }

    @Test
    public void drawingTheSavedGestureUnlocks() {
        SettingsActivity.saveGesture(app, Gestures.zigzag());
        ViewGroup screen = lockScreen(lockNow());
        GestureOverlayView gestures = find(screen, GestureOverlayView.class);
        // A gesture unlike the saved zigzag must not unlock; only the matching one then does.
        Gestures.draw(gestures, Gestures.vee());
        assertFalse(unlockRequested());
        Gestures.draw(gestures, Gestures.zigzag());
        assertTrue(unlockRequested());
    }

    @Test
    public void wrongGestureOffersRecoveryPasswordThatUnlocks() {
        saveGestureAndPassword(app, "1234");
        Uri error = Uri.parse("content://media/internal/audio/media/1");
        // The error sound is stored so the wrong gesture can be checked against it.
        SettingsActivity.getPrefs(app).edit().putString("error_sound", error.toString()).commit();
        ViewGroup screen = lockScreen(lockNow());
        GestureOverlayView gestures = find(screen, GestureOverlayView.class);
        // No keypad exists before a wrong gesture.
        assertNull(find(screen, PasscodeKeypadView.class));
        Gestures.draw(gestures, Gestures.vee());
        assertTrue(sounds.playing(error));

        // The wrong gesture created the keypad, but its container ViewIds.root stays hidden until
        // the icon is clicked.
        PasscodeKeypadView keypad = find(screen, PasscodeKeypadView.class);
        View passcode = screen.findViewById(ViewIds.root);
        assertEquals(View.GONE, passcode.getVisibility());
        // The icon is the last child of the screen's first child.
        View icon = ((ViewGroup) screen.getChildAt(0)).getChildAt(((ViewGroup) screen.getChildAt(0)).getChildCount() - 1);
        icon.performClick();
        assertEquals(View.VISIBLE, passcode.getVisibility());
        // Showing the passcode hides the container of the gesture overlay.
        assertEquals(View.GONE, ((View) gestures.getParent()).getVisibility());
        // Lays the screen out at 480 by 800 so the keypad has the size Keypad.tap takes its key
        // centres from.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);

        Keypad.tap(keypad, "1235");
        assertFalse(unlockRequested());
        // Lets the delayed steps after the wrong code pass before the right one is typed.
        idleFor(1000);
        Keypad.tap(keypad, "1234");
        assertTrue(unlockRequested());

        // A second click on the icon hides the passcode again.
        icon.performClick();
        assertEquals(View.GONE, passcode.getVisibility());
    }

    @Test
    public void lockSoundPlaysUnlessTheSystemRestartedTheService() {
        lockNow();
        assertTrue(sounds.playing(SettingsSoundActivity.getLockSoundUri(app)));
        // Lets the first lock sound end so the check after the restart sees only what the restart
        // plays.
        idleFor(2000);

        // the system restarts a sticky service with no intent
        ServiceController<LockerOverlayServiceFree> restarted =
                Robolectric.buildService(LockerOverlayServiceFree.class).create();
        // A null intent with start id 2 is how the system restarts a sticky service.
        restarted.get().onStartCommand(null, 0, 2);
        assertNotNull(lockScreen(restarted));
        assertFalse(sounds.playing(SettingsSoundActivity.getLockSoundUri(app)));
        // The -1 default would show the key missing; it must read 0 afterwards.
        assertEquals(0L, SettingsActivity.getPrefs(app).getLong("restarting_by_system", -1));
    }

    @Test
    public void lockSoundPlaysAfterARestartWithSoundOff() {
        SettingsActivity.getPrefs(app).edit().putBoolean("enable_sound", false).commit();
        startLocker();
        // A restart with null intent while sound is off; the lock after it, with sound back on,
        // must still play.
        Robolectric.buildService(LockerOverlayServiceFree.class).create().get().onStartCommand(null, 0, 1);
        SettingsActivity.getPrefs(app).edit().putBoolean("enable_sound", true).commit();
        lockAgain();
        assertTrue(sounds.playing(SettingsSoundActivity.getLockSoundUri(app)));
    }

    @Test
    public void unlockPlaysUnlockSound() {
        ViewGroup screen = lockScreen(lockNow());
        // Lets the lock sound's time pass before the unlock.
        idleFor(2000);
        ViewPager pager = find(screen, ViewPager.class);
        // Dragging left leaves page 1 for page 2.
        drag(pager, -pager.getWidth() * 1.5f);
        assertTrue(sounds.playing(SettingsSoundActivity.getUnlockSoundUri(app)));
    }

    @Test
    public void serviceRunsInForegroundWhileNotificationEnabled() {
        ServiceController<LockerService> service = startLocker();
        // The foreground notification carries the app name as its title extra.
        assertEquals(app.getString(Strings.app_name),
                shadowOf(service.get()).getLastForegroundNotification().extras.getString("android.title"));
        LockerSettings.setNotificationEnabled(app, false);
        // The broadcast makes the running service read the notification setting again; with it off
        // the service leaves the foreground.
        app.sendBroadcast(new Intent(LockerService.getStartForegroundAction(app)));
        idle();
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }
}
