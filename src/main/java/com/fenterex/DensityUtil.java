/*
 * Converts dimension values to pixels using the display metrics of the context's resources; each
 * dp helper is the same dp conversion, rounded to the nearest pixel.
 */
package com.fenterex;

import android.content.Context;
import android.util.TypedValue;

public final class DensityUtil {

    public static float applyDimension(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 7 dp is 10.5,
        // which gives 11.
        return (int) (applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
