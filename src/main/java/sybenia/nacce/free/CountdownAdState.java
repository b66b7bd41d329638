/*
 * Counts unlocks toward the next ad slot and, on request, starts an ad-free period. The counter
 * runs from minus the initial count up to zero. Once it reaches zero and isReady agrees,
 * restartCountdown resets it to minus the reset value. Granting ad-free saves the end time in
 * default shared preferences, so LockerAdManager can restore it, then installs an AdFreeState.
 */
package sybenia.nacce.free;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class CountdownAdState implements AdState {
    final LockerAdManager manager;
    private int counter;
    private final int resetValue;

    CountdownAdState(LockerAdManager adManager, int initialCount, int resetValue) {
        manager = adManager;
        this.resetValue = resetValue;
        // Stored negative so the check is simply counter >= 0; initialCount 4 gives -4, and the
        // fourth dismiss reaches 0.
        counter = -initialCount;
    }

    protected boolean isReady() {
        return false;
    }

    @Override
    public final void dismiss() {
        // One user unlock counts up by one; at 0 it is the ad's turn once it is ready.
        counter++;
        // If not ready, the counter keeps rising past zero and every later dismiss retries the
        // check.
        if (counter >= 0 && isReady()) {
            restartCountdown();
        } else {
            manager.activity.moveToBackground();
        }
    }

    @Override
    public void restartCountdown() {
        counter = -resetValue;
        manager.activity.moveToBackground();
    }

    @Override
    public final void grantAdFree() {
        JSONObject config;
        try {
            config = new JSONObject(com.common.io.StreamUtils.readString(manager.activity.getAssets().open("AdNfvrVK3KFMGTvkc0nF")));

            int hour = 60*60*1000;
            // The product is computed in int, so it is exact only for hour values up to 596; the
            // default 24 gives 86,400,000 ms.
            long adFreeEnd = System.currentTimeMillis() + config.optInt("hour", 24)*hour;

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(manager.activity).edit();
            editor.putLong("ad_free_end", adFreeEnd);
            // commit writes synchronously, so the end time is stored before the state switches.
            editor.commit();

            manager.adState = new AdFreeState(manager, adFreeEnd);
        } catch (JSONException | IOException ignored) {
        }
    }
}
