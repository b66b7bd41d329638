/*
 * Converts dp to pixels by multiplying by the display density: 48 dp at density 3.0 gives 144.0
 * pixels.
 */
package com.common;

import android.content.Context;
import android.util.TypedValue;

public final class DensityUtils {
    /**
     * Converts density-independent pixels to pixels on this device's screen.
     */
    public static float toPixels(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
