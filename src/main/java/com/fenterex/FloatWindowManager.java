/*
 * Process-wide singleton that owns one floating ball view and the WindowManager it is added to.
 * show fetches the WindowManager lazily and creates the view with params tied to the activity's
 * window token. It then posts an AddViewTask on a main-looper handler, so the view is added on the
 * UI thread. A later show on an existing view resets it and posts the add again. updateLayout
 * pushes changed layoutParams, showView and hideView toggle the view's hint, and dismiss releases
 * and removes the view and clears all three fields so the next show starts fresh.
 */
package com.fenterex;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.decoder.StringDecoder;

public final class FloatWindowManager {
    /**
     * volatile lets double-checked locking in getInstance publish a fully constructed instance.
     */
    private static volatile FloatWindowManager instance;
    /**
     * Read by updateLayout and AddViewTask; null before the first show and after dismiss.
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * Package-private so AddViewTask can add and remove the view through it.
     */
    WindowManager windowManager;
    private FloatingBallView2 floatView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    public static boolean isViewAttached(@NonNull FrameLayout frameLayout) {
        // Any of the three signals counts as attached; a non-null parent is the case that would
        // make addView throw.
        return frameLayout.isShown() || frameLayout.getParent() != null || frameLayout.isAttachedToWindow();
    }

    public final void showView() {
        FloatingBallView2 floatingBallView2 = this.floatView;
        if (floatingBallView2 != null) {
            // 0 is View.VISIBLE; hideView passes 8, View.GONE.
            floatingBallView2.setHintVisibility(0);
        }
    }

    public final void hideView() {
        FloatingBallView2 floatingBallView2 = this.floatView;
        if (floatingBallView2 != null) {
            floatingBallView2.setHintVisibility(8);
        }
    }

    public final void dismiss() {
        FloatingBallView2 floatingBallView2 = this.floatView;
        if (floatingBallView2 != null) {
            floatingBallView2.release();
        }
        // Fields are cleared only when a WindowManager exists; show always sets it before creating
        // the view, so a view never outlives this block.
        if (this.windowManager != null) {
            FloatingBallView2 floatingBallView22 = this.floatView;
            if (floatingBallView22 == null ? false : isViewAttached(floatingBallView22)) {
                try {
                    this.windowManager.removeViewImmediate(this.floatView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.floatView = null;
            this.layoutParams = null;
            this.windowManager = null;
            // Drops pending AddViewTask posts so a dismissed view is not re-added afterwards.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    public final void updateLayout() {
        // Does nothing before show or after dismiss; errors from a detached view are only logged.
        if (this.windowManager == null) {
            return;
        }
        try {
            this.windowManager.updateViewLayout(this.floatView, this.layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void show(Activity activity, ShowCallback showCallback) {
        synchronized (this) {
            // Re-show path: cancels a running animation, resets the view, schedules its auto-hide
            // via reset, then re-adds it with its existing params, which keep the earlier window
            // token.
            if (this.windowManager != null && this.floatView != null) {
                this.floatView.animate().cancel();
                this.floatView.resetState();
                reset();
                FloatingBallView2 floatingBallView2 = this.floatView;
                WindowManager.LayoutParams layoutParams = this.layoutParams;
                if (this.windowManager != null) {
                    this.handler.post(new AddViewTask(this, floatingBallView2, layoutParams));
                }
            }
            // With a null activity, only the re-show above can happen and no view is created.
            if (activity == null) {
                return;
            }
            if (this.windowManager == null) {
                this.windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // Only the first show creates the view, so a callback passed on later calls is not
            // attached.
            if (this.floatView == null) {
                this.floatView = new FloatingBallView2(activity, 0);
                this.floatView.setListener(showCallback);
                this.floatView.setHalfHide(true);
                this.layoutParams = createLayoutParams(activity);
                FloatingBallView2 floatingBallView22 = this.floatView;
                WindowManager.LayoutParams layoutParams2 = this.layoutParams;
                if (this.windowManager != null) {
                    this.handler.post(new AddViewTask(this, floatingBallView22, layoutParams2));
                }
            }
        }
    }

    public final void reset() {
        FloatingBallView2 floatingBallView2 = this.floatView;
        if (floatingBallView2 != null) {
            floatingBallView2.scheduleHide();
        }
    }

    private static WindowManager.LayoutParams createLayoutParams(Activity activity) {
        int defaultMode = FloatingBallView2.DEFAULT_MODE;
        // The initial y is one sixth of the screen height; for example, 2400 px gives 400, and the
        // fallback 1920 gives 320.
        int i = (activity != null ? activity.getResources().getDisplayMetrics().heightPixels : 1920) / 6;
        // The attached-dialog type binds the window to the activity's token. NOT_FOCUSABLE leaves
        // key input with the activity, and LAYOUT_NO_LIMITS lets the ball extend past the screen
        // edges.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, i, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.RGBA_8888);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        // The token comes from the decor view; before the activity window is attached it is null,
        // and AddViewTask's addView fails and is logged.
        layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Copies the host window's cutout mode so the ball lays out around a notch the same
            // way the activity does.
            layoutParams.layoutInDisplayCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
        }
        return layoutParams;
    }
}
