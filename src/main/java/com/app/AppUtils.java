/*
 * Opens other apps on the app's behalf: the store page, a share chooser with given text, and a
 * feedback email addressed from a string resource. Every intent goes through start, which adds
 * FLAG_ACTIVITY_NEW_TASK and turns a missing handler into a short toast instead of an exception.
 */
package com.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvoza.lockscreennow.Strings;

public final class AppUtils {
    /**
     * Opens this app's page in the store app.
     */
    public static void rateApp(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void shareApp(Context context, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // Wrapping the intent in a chooser makes the system ask every time rather than use a
        // default share target.
        start(context, Intent.createChooser(intent, "Share"));
    }

    public static void sendFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(Strings.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(Strings.app_name));
        start(context, intent);
    }

    public static void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private static void start(Context context, Intent intent) {
        try {
            // NEW_TASK lets these helpers start activities from a context that is not an activity,
            // such as a service or the application.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            showToast("No app found.", context);
        }
    }
}
