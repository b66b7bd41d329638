/*
 * Holds the ad state while an ad-free period runs. Unlocks only send the locker task back. The
 * first dismiss at or after the stored end time swaps the manager to a fresh refreshing countdown
 * built from the asset config.
 */
package sybenia.nacce.free;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class AdFreeState implements AdState {
    final LockerAdManager manager;
    private final long adFreeEnd;

    AdFreeState(LockerAdManager adManager, long adFreeEnd) {
        manager = adManager;
        this.adFreeEnd = adFreeEnd;
    }

    @Override
    public final void dismiss() {
        if (System.currentTimeMillis()>=adFreeEnd) {
            // grant-ad-free expired
            JSONObject config;
            try {
                config = new JSONObject(com.common.io.StreamUtils.readString(manager.activity.getAssets().open("AdNfvrVK3KFMGTvkc0nF")));
                // Initial count 0 makes the ad due on the next counted unlock. The swap applies
                // from the following dismiss, and a config read failure leaves this state in
                // place.
                manager.adState = new RefreshingAdState(manager, 0, config.optInt("d", 8), config.optInt("refresh", 300));
            } catch (JSONException | IOException ignored) {
            }
        }
        manager.activity.moveToBackground();
    }

    @Override
    public final void restartCountdown() {
    }

    @Override
    public final void grantAdFree() {

    }
}
