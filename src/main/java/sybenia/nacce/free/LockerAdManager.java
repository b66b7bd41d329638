/*
 * Picks the ad state when the locker activity is created. Once the saved ad-free end time has
 * passed it uses a refreshing countdown, otherwise an AdFreeState for the remaining period. Counts
 * and the refresh interval come from a JSON asset, and the states later replace adState
 * themselves.
 */
package sybenia.nacce.free;

import android.app.Activity;
import android.preference.PreferenceManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class LockerAdManager {
    AdmobActivity activity;
    AdState adState;
    boolean adFree;

    public LockerAdManager(AdmobActivity adManager) {
        JSONObject config;
        try {
            activity = adManager;
            config = new JSONObject(com.common.io.StreamUtils.readString(activity.getAssets().open("AdNfvrVK3KFMGTvkc0nF")));

            long adFreeEnd = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getLong("ad_free_end", 0);
            if (System.currentTimeMillis()>adFreeEnd) {
                adState = new RefreshingAdState(this, config.optInt("d0", 4), config.optInt("d", 8), config.optInt("refresh", 300));
            } else {
                adState = new AdFreeState(this, adFreeEnd);
            }
        } catch (JSONException | IOException ignored) {
        }
    }

    /**
     * The activity type the ad states call back into; moveToBackground is how each state hands
     * control back.
     */
    public static abstract class AdmobActivity extends Activity {

        public abstract void moveToBackground();
    }
}
