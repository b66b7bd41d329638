/*
 * Inflates a layout with no parent, so the root's layout params are left for the caller; hiding
 * uses GONE, which frees the view's space.
 */
package com.util;

import android.content.Context;
import android.view.View;

public final class ViewInflater {
    public static View inflate(int layoutId, Context context) {
        return View.inflate(context, layoutId, null);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
