/*
 * Inflates the locker layout, builds the LockerBase subclass named by a string resource, and adds
 * the result as a full-screen overlay window. OverlayReceiver forwards screen on and off to the
 * locker and routes the unlock broadcast to unlock, which runs the locker's UnlockAnimator. When
 * the animation ends, UnlockEndTask calls removeOverlay, which tears everything down and stops the
 * service. A non-null locker means the overlay is showing; a non-null animator means an unlock
 * animation is running.
 */
package sybenia.nacce;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talvoza.lockscreennow.LayoutIds;
import com.talvoza.lockscreennow.Strings;
import com.util.ViewInflater;

import sybenia.nacce.utils.LockerTimer;

/**
 * Shows the lock screen in an overlay window above everything and removes it on unlock.
 */
public abstract class LockerOverlayService extends Service {
    private ViewGroup overlay;
    private LockerBase locker;
    private UnlockAnimator animator;
    private BroadcastReceiver receiver;

    /**
     * Called before the lock screen is shown.
     */
    protected abstract void prepareOverlay();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // locker doubles as the showing flag, so repeated starts never add a second overlay
        // window.
        if (locker == null) {
            // The time when the system restarted the service (no intent), else 0: the Locker then
            // plays no lock sound.
            getSharedPreferences("ui", MODE_PRIVATE).edit()
                    .putLong("restarting_by_system", intent == null ? System.currentTimeMillis() : 0).commit();
            // The subclass hook runs before inflation and window creation.
            prepareOverlay();
            showOverlay();
        }
        LockerTimer.releaseWakeLock();
        return START_STICKY;
    }

    private void showOverlay() {
        overlay = (ViewGroup) ViewInflater.inflate(LayoutIds.locker, this);
        try {
            // The class comes from a string resource. It must extend LockerBase and have a public
            // (ViewGroup) constructor; otherwise the service fails with IllegalStateException.
            locker = (LockerBase) Class.forName(getString(Strings.locker))
                    .getConstructor(ViewGroup.class).newInstance(overlay);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A full-screen translucent overlay window; TYPE_APPLICATION_OVERLAY needs the
        // draw-over-other-apps permission.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        getWindowManager().addView(overlay, lp);

        receiver = new OverlayReceiver(this);
        IntentFilter filter = new IntentFilter(LockerService.getUnlockAction(this));
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, filter);
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    final void unlock() {
        // A second unlock broadcast during the animation is ignored because animator is already
        // set.
        if (locker != null && animator == null) {
            locker.onUnlockAnimationStart();
            animator = locker.getUnlockAnimator();
            // When the animation ends, UnlockEndTask calls removeOverlay.
            animator.start(new UnlockEndTask(this));
        }
    }

    final void onScreenOn() {
        if (locker != null) {
            locker.onScreenOn();
        }
    }

    final void onScreenOff() {
        if (locker != null) {
            // the screen went off mid-unlock: keep the lock screen
            if (animator != null) {
                animator.cancel();
                animator = null;
                locker.onUnlockAnimationCancel();
            }
            locker.onScreenOff();
        }
    }

    final void removeOverlay() {
        // Unregistering first keeps screen and unlock broadcasts from reaching the service during
        // teardown.
        LockerService.unregisterSafely(this, receiver);
        receiver = null;
        animator = null;
        getWindowManager().removeView(overlay);
        locker.recycle();
        locker = null;
        // stopSelf leads to onDestroy, which finds locker null and skips a second removal.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (locker != null) {
            // Covers the system destroying the service while the lock screen is still showing.
            removeOverlay();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
