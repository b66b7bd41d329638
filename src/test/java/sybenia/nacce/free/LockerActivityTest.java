/*
 * Robolectric tests that start LockerActivity after writing enable_locker to the "ui" preferences.
 * They check how its ad manager state and its task react to unlock requests sent through
 * LockerService and to touches. The flag must be stored before the activity is built, because a
 * disabled locker finishes during setup and never creates an ad manager.
 */
package sybenia.nacce.free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybenia.nacce.LockerService;

@RunWith(RobolectricTestRunner.class)
public class LockerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private LockerActivity start(boolean enabled) {
        // commit writes synchronously, so the flag is in place before the activity is created.
        app.getSharedPreferences("ui", 0).edit().putBoolean("enable_locker", enabled).commit();
        return Robolectric.buildActivity(LockerActivity.class).setup().get();
    }

    @Test
    public void userUnlockDismissesAdStateOtherUnlockMovesBack() {
        // An end time an hour ahead makes the activity start in AdFreeState.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("ad_free_end", System.currentTimeMillis() + 3600_000).commit();
        LockerActivity activity = start(true);
        assertTrue(activity.adManager.adState instanceof AdFreeState);

        // Passing false, per the test name, is an unlock not made by the user. It only moves the
        // task back and leaves the ad-free state in place.
        LockerService.requestUnlock(app, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertTrue(activity.adManager.adState instanceof AdFreeState);

        // once the ad-free period is over, the user's unlock ends it
        activity.adManager.adState = new AdFreeState(activity.adManager, System.currentTimeMillis() - 1);
        // A user unlock ends an expired ad-free period and switches to RefreshingAdState.
        LockerService.requestUnlock(app, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.adManager.adState instanceof RefreshingAdState);
    }

    @Test
    public void userUnlockInDefaultStateMovesBack() {
        LockerActivity activity = start(true);
        // With no ad-free end stored, the manager starts in RefreshingAdState.
        assertTrue(activity.adManager.adState instanceof RefreshingAdState);
        LockerService.requestUnlock(app, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void touchMovesItBack() {
        LockerActivity activity = start(true);
        assertTrue(activity.adManager.adState instanceof RefreshingAdState);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN on the content root is enough to move the task back.
        activity.findViewById(android.R.id.content)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void finishesAtOnceWhileLockerDisabled() {
        LockerActivity activity = start(false);
        assertTrue(activity.isFinishing());
        // A disabled locker never creates an ad manager, and it doesn't move the task back.
        assertNull(activity.adManager);
        assertFalse(shadowOf(activity).isTaskMovedToBack());
    }
}
