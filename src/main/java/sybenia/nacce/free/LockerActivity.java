/*
 * Full-screen locker activity that exists only while the locker preference is on. When enabled, it
 * sends its task to the background on any touch or back press. It listens for the locker service's
 * unlock broadcast through UnlockReceiver and creates the LockerAdManager whose state decides what
 * each unlock does. The receiver is unregistered in both finish and onDestroy.
 */
package sybenia.nacce.free;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import sybenia.nacce.LockerService;
import sybenia.nacce.utils.UiPreferences;

public class LockerActivity extends LockerAdManager.AdmobActivity {
    private BroadcastReceiver unlockReceiver;
    LockerAdManager adManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // locker disabled
        if (!UiPreferences.getBoolean(this, "enable_locker", false)) {
            // finish also runs its unregister step here, with unlockReceiver still null.
            finish(); // close ASAP
        } else {
            View decorView = findViewById(android.R.id.content);
            decorView.setOnTouchListener(new TouchBlockListener(this));
            unlockReceiver = new UnlockReceiver(this);
            // Broadcasts are delivered on the main thread after onCreate returns, so adManager is
            // set before UnlockReceiver can read it.
            registerReceiver(unlockReceiver, new IntentFilter(LockerService.getUnlockAction(this)));

            adManager = new LockerAdManager(this);
        }
    }

    @Override
    public void onBackPressed() {
        moveToBackground();
    }

    @Override
    public final void moveToBackground() {
        // true moves the task back even when this activity is not the task's root.
        moveTaskToBack(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // instance state is only saved up to Honeycomb
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.HONEYCOMB) {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void finish() {
        LockerService.unregisterSafely(this, unlockReceiver);
        // Clearing the field means the later of finish and onDestroy passes null rather than the
        // same receiver again.
        unlockReceiver = null;

        super.finish();
    }

    @Override
    protected void onDestroy() {
        LockerService.unregisterSafely(this, unlockReceiver);
        unlockReceiver = null;

        super.onDestroy();
    }
}
