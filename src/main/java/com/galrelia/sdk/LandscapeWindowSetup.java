/*
 * Prepares an activity's window when constructed. It hides the system bars through SystemBarUtils,
 * and on API 28 (P) and later it sets the cutout mode to short edges, so content may extend into a
 * notch on those sides.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 横屏时隐藏系统栏，并让窗口延伸到短边的刘海区域。
 */
public final class LandscapeWindowSetup {
    public final Activity activity;

    public LandscapeWindowSetup(Activity activity) {
        this.activity = activity;
        Window window = activity.getWindow();
        SystemBarUtils.hideSystemBars(window);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }
}
