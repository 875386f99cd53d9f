/*
 * Converts dp to pixels by screen density, rounding to the nearest pixel; e.g. 3 dp at density 1.5
 * gives 4.5 + 0.5 = 5 px.
 */
package com.galrelia.sdk;

import android.content.Context;

/**
 * dp 与像素换算
 */
public abstract class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
