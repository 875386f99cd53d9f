/*
 * Mirrors the system bar state of an activity window onto a dialog window, and can also hide all
 * system bars of a window. syncWithActivity hands the two windows to copyBarsState. On API 30 and
 * up, copyBarsState reads the source's bar visibility and behavior and replays them through the
 * destination's WindowInsetsController; otherwise it copies the legacy system UI visibility flags.
 * A null argument makes each method return without change, and copyBarsState also returns when
 * either decor view is null.
 */
package com.fenterex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.annotation.Nullable;

import com.strings.StringDecoder;

public final class WindowUtils {
    public static void syncWithActivity(@Nullable Dialog dialog, @Nullable Activity activity) {
        if (dialog == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        copyBarsState(dialog.getWindow(), activity.getWindow());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void hideSystemBars(Window window) {
        if (window == null) {
            return;
        }
        // A level above Q means API 30 and up: the bars are hidden through the controller, and
        // setDecorFitsSystemWindows(false) lets content lay out behind them. Older levels use the
        // immersive sticky flags, so bars revealed by a swipe hide again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            WindowInsetsController wic = window.getDecorView().getWindowInsetsController();
            if (wic != null) {
                wic.hide(WindowInsets.Type.systemBars());
            }
            window.setDecorFitsSystemWindows(false);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static void copyBarsState(@Nullable Window dest, @Nullable Window src) {
        if (dest == null) {
            return;
        }
        if (src == null) {
            return;
        }

        View srcDecorView = src.getDecorView();
        View destDecorView = dest.getDecorView();
        if (destDecorView == null) {
            return;
        }

        if (srcDecorView == null) {
            return;
        }
        //  R API 30 Android 11.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController srcIC = srcDecorView.getWindowInsetsController();
            WindowInsetsController destIC = destDecorView.getWindowInsetsController();
            // If either controller is missing, control skips this block and copies the legacy
            // flags below instead.
            if (srcIC != null && destIC != null) {
                final WindowInsets wi = srcDecorView.getRootWindowInsets();
                boolean statusBarsHidden = false;
                boolean navigationBarsHidden = false;
                // Root insets are null while the source view is not attached; in that case the
                // hidden state is read from the legacy fullscreen and hide-navigation flags.
                if (wi != null) {
                    statusBarsHidden = !wi.isVisible(WindowInsets.Type.statusBars());
                    navigationBarsHidden = !wi.isVisible(WindowInsets.Type.navigationBars());
                } else {
                    int v = srcDecorView.getSystemUiVisibility();
                    statusBarsHidden = ((v & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
                    navigationBarsHidden = ((v & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
                }
                Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + statusBarsHidden + StringDecoder.decode(new byte[]{}, new byte[]{}) + navigationBarsHidden);
                // Copying the behavior makes swipe-to-reveal on the dialog's hidden bars act the
                // same as on the activity.
                destIC.setSystemBarsBehavior(srcIC.getSystemBarsBehavior());
                if (statusBarsHidden) {
                    destIC.hide(WindowInsets.Type.statusBars());
                } else {
                    destIC.show(WindowInsets.Type.statusBars());
                }

                if (navigationBarsHidden) {
                    destIC.hide(WindowInsets.Type.navigationBars());
                } else {
                    destIC.show(WindowInsets.Type.navigationBars());
                }

                // Returning here skips the legacy flag copy, which runs only below API 30 or when
                // a controller is missing.
                return;
            }
        }

        destDecorView.setSystemUiVisibility(srcDecorView.getSystemUiVisibility());
    }
}
