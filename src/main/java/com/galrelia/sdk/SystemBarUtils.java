/*
 * Static helpers for an activity's back handling and a window's system bars. Back callbacks go
 * through the back-invoked dispatcher on API 33 and up; below that, registering returns null and
 * unregistering does nothing, so callers can keep the returned value and pass it back unchanged.
 * The bar helpers copy or hide the status and navigation bars, using insets controllers on API 30
 * and up and the legacy system UI flags below.
 */
package com.galrelia.sdk;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.galrelia.sdk.views.activitys.BaseActivity;

public abstract class SystemBarUtils {

    public static OnBackInvokedCallback registerBackCallback(BaseActivity activity, Runnable onBack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            OnBackInvokedDispatcher dispatcher = activity.getOnBackInvokedDispatcher();
            // The lambda is kept and returned so the same instance can be unregistered later.
            OnBackInvokedCallback backInvokedCallback = onBack::run;
            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, backInvokedCallback);
            return backInvokedCallback;
        }
        return null;
    }

    public static void unregisterBackCallback(BaseActivity activity, OnBackInvokedCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && callback != null) {
            OnBackInvokedDispatcher dispatcher = activity.getOnBackInvokedDispatcher();
            dispatcher.unregisterOnBackInvokedCallback(callback);
        }
    }

    /**
     * Makes to's status and navigation bars match from's, and does nothing if either window or
     * decor view is null.
     */
    public static void syncSystemBars(Window to, Window from) {
        if (from == null || to == null) return;

        View fromDecor = from.getDecorView();
        View toDecor = to.getDecorView();

        if (fromDecor == null || toDecor == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController fromController = from.getInsetsController();
            WindowInsetsController toController = to.getInsetsController();

            // Without both controllers the legacy flags are copied instead, even on API 30 and up.
            if (fromController == null || toController == null) {
                to.getDecorView().setSystemUiVisibility(fromDecor.getSystemUiVisibility());
                return;
            }

            boolean shouldHideStatus;
            boolean shouldHideNav;

            // Visibility is read from from's current insets; when the decor has none yet, the
            // legacy fullscreen and hide-navigation flags decide.
            WindowInsets insets = fromDecor.getRootWindowInsets();
            if (insets != null) {
                shouldHideStatus = !insets.isVisible(WindowInsets.Type.statusBars());
                shouldHideNav = !insets.isVisible(WindowInsets.Type.navigationBars());
            } else {
                int flags = fromDecor.getSystemUiVisibility();
                shouldHideStatus = (flags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
                shouldHideNav = (flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
            }

            // The bar behaviour is copied first, then each bar is shown or hidden on its own.
            int behavior = fromController.getSystemBarsBehavior();
            toController.setSystemBarsBehavior(behavior);

            if (shouldHideStatus) {
                toController.hide(WindowInsets.Type.statusBars());
            } else {
                toController.show(WindowInsets.Type.statusBars());
            }

            if (shouldHideNav) {
                toController.hide(WindowInsets.Type.navigationBars());
            } else {
                toController.show(WindowInsets.Type.navigationBars());
            }

        } else {
            to.getDecorView().setSystemUiVisibility(fromDecor.getSystemUiVisibility());
        }
    }

    public static void hideSystemBars(Window window) {
        if (window == null) return;

        // Greater than Q means API 30 and up; with decor no longer fitting system windows, content
        // lays out into the area the hidden bars occupied.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // API 30+
            WindowInsetsController insetsController = window.getDecorView().getWindowInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.systemBars());
            }
            window.setDecorFitsSystemWindows(false);

        } else {
            // API ≤ 29
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }

}
