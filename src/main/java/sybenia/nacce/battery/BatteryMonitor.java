/*
 * A receiver bound to one BatteryView: start registers it for ACTION_BATTERY_CHANGED, stop
 * unregisters it, and each broadcast becomes a percent and a charging flag for the view.
 */
package sybenia.nacce.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import sybenia.nacce.LockerService;

/**
 * Follows the system's battery broadcasts while started and passes level and charging to the
 * view.
 */
public class BatteryMonitor extends BroadcastReceiver {
    public final BatteryView view;

    public BatteryMonitor(BatteryView view) {
        this.view = view;
    }

    public final void start() {
        // Registering again would deliver each broadcast twice.
        stop();
        // Battery changes is a sticky broadcast, so registering delivers the current state at
        // once.
        view.getContext().registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public final void stop() {
        LockerService.unregisterSafely(view.getContext(), this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // An integer percent: level 37 at scale 50 gives 74, and 1 at 3 gives 33; a scale of 0 or
        // below is replaced by 100 to avoid division by zero.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // A full battery also counts as charging, so the bolt stays shown.
        view.setBatteryLevel(level, status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL);
    }
}
