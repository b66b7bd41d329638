/*
 * Keeps the locker running in the background. onCreate registers LockerServiceReceiver for screen
 * off, lock now and start-foreground broadcasts, and sets up the foreground notification. Screen
 * off or lock now calls lock, which takes a partial wake lock shared through LockerTimer and posts
 * the timer; the overlay service releases that wake lock once it has started. Static helpers build
 * the package-scoped action names and let other components start, stop and signal the service.
 */
package sybenia.nacce;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;

import com.talvoza.lockscreennow.DrawableIds;
import com.talvoza.lockscreennow.SettingsActivity;
import com.talvoza.lockscreennow.Strings;

import sybenia.nacce.utils.LockerSettings;
import sybenia.nacce.utils.LockerTimer;

/**
 * Runs while the locker is enabled and shows the lock screen when the screen turns off or on a
 * lock-now broadcast.
 */
public class LockerService extends Service {
    private LockerTimer timer;
    private BroadcastReceiver receiver;

    /**
     * Enables the locker and starts the service; userAction tells whether the user asked for it.
     */
    public static void startLocker(Context context, boolean userAction) {
        LockerSettings.setLockerEnabled(context, true);
        // START_STICKY from onStartCommand has the system recreate the service after it is killed.
        context.startService(new Intent(context, LockerService.class));
    }

    public static void stopLocker(Context context, boolean userAction) {
        LockerSettings.setLockerEnabled(context, false);
        // Stopping runs onDestroy, which unregisters the receiver, stops the timer and leaves the
        // foreground.
        context.stopService(new Intent(context, LockerService.class));
    }

    public static void sendLockNowBroadcast(Context context) {
        context.sendBroadcast(new Intent(getLockNowAction(context)));
    }

    static String getLockNowAction(Context context) {
        // Prefixing the package name keeps each action unique to this app, e.g.
        // "<package>.action.LOCK_NOW".
        return context.getPackageName() + ".action.LOCK_NOW";
    }

    /**
     * The service answers this action by putting itself in the foreground while the notification
     * is enabled, and leaving the foreground while it is not.
     */
    public static String getStartForegroundAction(Context context) {
        return context.getPackageName() + ".action.START_FOREGROUND";
    }

    public static String getUnlockAction(Context context) {
        return context.getPackageName() + ".action.UNLOCK";
    }

    /**
     * Both remove the lock screen; the reason, 0 for the user's unlock and 1 for any other, tells
     * the activity behind it whether to dismiss or only move back.
     */
    public static void requestUnlock(Context context, boolean byUser) {
        Intent intent = new Intent(getUnlockAction(context));
        // OverlayReceiver turns any broadcast of this action into an unlock, whatever the reason.
        intent.putExtra("extra.UNLOCK_REASON", byUser ? 0 : 1);
        context.sendBroadcast(intent);
    }

    /**
     * Ignores null and a receiver that is not registered.
     */
    public static void unregisterSafely(Context context, BroadcastReceiver receiver) {
        if (receiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for an unregistered receiver;
                // swallowing it lets callers stop twice or stop before starting.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timer = new LockerTimer(this);
        receiver = new LockerServiceReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(getLockNowAction(this));
        filter.addAction(getStartForegroundAction(this));
        registerReceiver(receiver, filter);
        // Called once here so the service enters or leaves the foreground according to the current
        // setting from the start.
        updateForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterSafely(this, receiver);
        timer.stop();
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Holds the wake lock until the overlay service has shown the lock screen.
     */
    final void lock() {
        // Any nonzero stored value counts as enabled; 0 or a missing value skips locking.
        if (LockerSettings.readLong(this, "enable_locker", 0) != 0) {
            // An already held lock is reused, so repeated screen-off events never stack
            // acquisitions.
            if (LockerTimer.wakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                LockerTimer.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "locker:lock");
                // Acquired with no timeout; it stays held until LockerTimer releases it.
                LockerTimer.wakeLock.acquire();
            }
            // The timer is itself the Runnable posted to its own handler.
            timer.handler.post(timer);
        }
    }

    public void startOverlayService() {
        // The concrete overlay service is named by a string resource, not a class reference.
        startService(new Intent().setClassName(this, getString(Strings.overlay_service)));
    }

    final void updateForeground() {
        if (LockerSettings.isNotificationEnabled(this)) {
            String appName = getString(Strings.app_name);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating an existing channel again is harmless, so this runs on every update;
            // minimum importance keeps the notification quiet.
            manager.createNotificationChannel(new NotificationChannel("locker", appName, NotificationManager.IMPORTANCE_MIN));
            Notification notification = new Notification.Builder(this, "locker")
                    .setSmallIcon(DrawableIds.ic_stat_notification)
                    .setContentTitle(appName)
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, SettingsActivity.class), PendingIntent.FLAG_IMMUTABLE))
                    .build();
            // Notification id 1 is reused, so repeated calls update a single notification.
            startForeground(1, notification);
        } else {
            stopForeground(true);
        }
    }
}
