/*
 * Keeps one draggable floating panel per process and shows it above an activity's window. show()
 * creates the WindowManager, the panel and its layout params lazily on the first call. Every later
 * call only re-shows the existing panel. Adding the view is always posted to a Handler on the main
 * looper. updateLayout() pushes changed layoutParams to the already added view.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.welvinix.sdk.XpJni;

public final class FloatWindowManager {
    public static volatile FloatWindowManager instance;
    public WindowManager windowManager;
    public DraggableFloatView floatingPanel;
    public WindowManager.LayoutParams layoutParams;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking on the class. The volatile field makes sure the instance a thread
     * sees is fully built.
     */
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

    /*
    在此判断View是否已经在屏幕上显示
     */
    public static boolean isViewAttached(View view) {
        // Counts a view as on screen if any one of three signs holds: it is shown, it has a
        // parent, or it is attached to a window.
        return view.isShown() || view.getParent() != null || view.isAttachedToWindow();
    }

    public final void show(Activity activity, SdkMarker2 listener) {
        synchronized (this) {
            // The re-show path only runs when both the manager and the panel already exist, so it
            // is skipped on the very first call. It stops any running animation, restores
            // visibility, restarts the auto-hide timer and posts the add task again.
            if (this.windowManager != null && this.floatingPanel != null) {
                this.floatingPanel.animate().cancel();
                this.floatingPanel.resetVisibility();
                if (this.floatingPanel != null) {
                    this.floatingPanel.scheduleHide();
                }
                if (this.windowManager != null) {
                    this.handler.post(new AddViewTask(this, this.floatingPanel, this.layoutParams));
                }
            }

            // A null activity can only re-show an existing panel, because creating one needs the
            // activity's system service and context.
            if (activity == null) return;
            if (this.windowManager == null) {
                this.windowManager = (WindowManager) activity.getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            }

            // The listener and the half-hide setting are applied only when the panel is first
            // created. Listeners passed on later calls are ignored.
            if (this.floatingPanel == null) {
                this.floatingPanel = new DraggableFloatView(activity);
                this.floatingPanel.setListener(listener);
                this.floatingPanel.setHalfHide(true);
                this.layoutParams = createLayoutParams(activity);
                if (this.windowManager != null) {
                    this.handler.post(new AddViewTask(this, this.floatingPanel, this.layoutParams));
                }
            }
        }
    }

    /**
     * Exceptions from updateViewLayout, for example when the view is not currently added, are
     * printed and swallowed.
     */
    public final void updateLayout() {
        if (this.windowManager != null) {
            try {
                this.windowManager.updateViewLayout(this.floatingPanel, this.layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static WindowManager.LayoutParams createLayoutParams(Activity activity) {
        int touchSlop = DraggableFloatView.touchSlop;
        int height = activity != null ? activity.getResources().getDisplayMetrics().heightPixels : 1920;
        int layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // The panel wraps its content and starts at x=0 and y=height/6; a 1920-pixel-high display
        // gives y=320. The flags keep it from taking focus and let it extend beyond the screen
        // bounds.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, height / 6,
                layoutType,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // An attached-dialog window must carry the parent activity's window token. This binds the
        // panel to that activity's window.
        layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
        // The cutout mode field exists only from API 28. Copying it makes the panel follow the
        // activity's handling of display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
        }
        return layoutParams;
    }
}
