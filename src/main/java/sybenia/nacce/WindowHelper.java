/*
 * Applies the "show_status_bar" UI preference to an activity window by adding the fullscreen flag.
 */
package sybenia.nacce;

import android.app.Activity;
import android.view.WindowManager;

import sybenia.nacce.utils.UiPreferences;

public final class WindowHelper {
    /**
     * Hides the status bar over a full-screen activity while "show_status_bar" is off. Call before
     * setContentView.
     */
    public static void applyStatusBarVisibility(Activity activity) {
        // A missing preference counts as true, so the status bar shows by default.
        if (!UiPreferences.getBoolean(activity, "show_status_bar", true)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
