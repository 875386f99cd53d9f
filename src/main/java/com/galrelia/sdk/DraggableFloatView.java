/*
 * A floating icon that lives in the window whose layout params FloatWindowManager's singleton
 * holds. Dragging moves that window, with coordinates taken relative to screenRect, the activity's
 * visible frame. Release schedules the fade-out handler message and animates the window to the
 * nearer side edge. A release that barely moved also posts ShowDialogTask. Touch-down cancels the
 * snap animation and pending handler messages and restores full opacity. Start and target
 * positions are handed to the shared updateListener before each snap animation runs.
 */
package com.galrelia.sdk;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galrelia.sdk.views.weidgets.WebDialog;
import com.welvinix.sdk.XpJni;

public final class DraggableFloatView extends FrameLayout {
    public final ImageView icon;
    public int orientation;
    /**
     * Recorded once by updateScreenBounds from screenRect.right while in landscape; read by
     * isOnLeftSide outside landscape.
     */
    public Integer portraitEdge;
    /**
     * Recorded once from screenRect.right while not in landscape; read by isOnLeftSide in
     * landscape.
     */
    public Integer landscapeEdge;
    public SdkMarker2 listener;
    public ValueAnimator snapAnimator;
    /**
     * Touch position inside the view at ACTION_DOWN, subtracted during a drag so the grip point
     * stays under the finger.
     */
    public float offsetX;
    public float offsetY;
    public float rawX;
    public float rawY;
    public boolean halfHide;
    /**
     * Screen position at ACTION_DOWN, compared on ACTION_UP against touchSlop to tell a click from
     * a drag.
     */
    public float downRawX;
    public float downRawY;
    public final Activity activity;
    /**
     * Visible display frame of the activity window; window x and y are kept relative to its left
     * and top.
     */
    public final Rect screenRect;
    /**
     * When set, the next isOnLeftSide call judges by half the recorded edge instead of the view
     * centre, then clears the flag.
     */
    public boolean firstSnap;
    /**
     * Static, so every instance shares it; the constructor overwrites the initial 15 with 5 dp
     * converted to pixels.
     */
    public static int touchSlop = 15;
    public final PositionAnimatorListener updateListener;
    public final FadeSlideHandler handler;
    public final OvershootInterpolator overshootInterpolator;
    public final DecelerateInterpolator decelerateInterpolator;
    public final View contentView;
    public final FrameLayout.LayoutParams contentParams;

    public DraggableFloatView(Activity activity) {
        super(activity, null, 0);
        this.decelerateInterpolator = new DecelerateInterpolator();
        this.overshootInterpolator = new OvershootInterpolator(3.0f);
        this.handler = new FadeSlideHandler(this, Looper.getMainLooper());
        this.updateListener = new PositionAnimatorListener(this);
        this.screenRect = new Rect();
        this.halfHide = false;
        this.firstSnap = false;
        this.activity = activity;
        // The layout and both child views are looked up by resource name through ExitDialog
        // helpers before any field that depends on them is used.
        View.inflate(getContext(), ExitDialog.getLayoutId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), this);
        this.icon = (ImageView) findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        this.contentView = findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        this.contentParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(true);
        // The fade-out countdown starts as soon as the view is created, before any touch.
        scheduleHide();
        touchSlop = DensityUtil.dpToPx(getContext(), 5.0f);
        this.orientation = getResources().getConfiguration().orientation;
        // Posted to the message queue, so the screen bounds are read only after the constructor
        // has returned.
        post(new ScreenBoundsUpdater(this));
    }

    private WindowManager.LayoutParams getWindowLayoutParams() {
        return FloatWindowManager.getInstance().layoutParams;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation work is deferred by 300 ms instead of running inside the configuration
        // callback.
        postDelayed(new OrientationTask(this), 300L);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // Drag: follow the finger
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                    // Example: rawX 500, offsetX 20 and screenRect.left 0 give a window x of 480.
                    getWindowLayoutParams().x = Math.round((this.rawX - this.offsetX) - this.screenRect.left);
                    getWindowLayoutParams().y = Math.round((this.rawY - this.offsetY) - this.screenRect.top);
                    FloatWindowManager.getInstance().updateLayout();
                }
            } else {
                // Release within the touch slop counts as a click
                if (Math.abs(Math.abs(downRawX) - Math.abs(event.getRawX())) < touchSlop && Math.abs(Math.abs(downRawY) - Math.abs(event.getRawY())) < touchSlop && listener != null && ((ViewHolder) listener).view != null) {
                    post(new ShowDialogTask((ViewHolder) listener));
                }
                // Every release, click or drag, restarts the hide timer and snaps to an edge.
                scheduleHide();
                snapToEdge();
            }
        } else {
            offsetX = event.getX();
            offsetY = event.getY();
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            // Nothing may move or fade the icon while the finger is down, so any running snap and
            // pending messages are stopped.
            if (snapAnimator != null && snapAnimator.isRunning()) {
                snapAnimator.cancel();
            }
            icon.animate().cancel();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            resetVisibility();
        }
        // Every non-null event is consumed, so the view receives the whole gesture stream.
        return true;
    }

    public static WindowManager.LayoutParams windowParamsOf(DraggableFloatView view) {
        return view.getWindowLayoutParams();
    }

    public void setHalfHide(boolean value) {
        halfHide = value;
    }

    public void setListener(SdkMarker2 listener) {
        this.listener = listener;
    }

    public final void snapToEdge() {
        WindowManager.LayoutParams params = getWindowLayoutParams();
        if (params == null) {
            return;
        }
        // The animator is built once, runs 600 ms with deceleration and is reused; each call only
        // updates the listener's endpoints.
        if (snapAnimator == null) {
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(600L);
            animator.setInterpolator(decelerateInterpolator);
            animator.addUpdateListener(updateListener);
            snapAnimator = animator;
        }
        int startX = params.x;
        int startY = params.y;
        // Example: a screen width of 1080 and a view width of 150 give a right-edge x of 930.
        int targetX = isOnLeftSide() ? 0 : screenRect.width() - getMeasuredWidth();
        // Y is clamped into the screen. With a height of 2000 and a view height of 150, 1900
        // becomes 1850, -30 becomes 0 and 800 stays.
        float targetY = startY < 0 ? 0.0f : startY > screenRect.height() - getMeasuredHeight() ? screenRect.height() - getMeasuredHeight() : (float) startY;
        PositionAnimatorListener listener2 = updateListener;
        listener2.startX = startX;
        listener2.startY = startY;
        listener2.targetX = targetX;
        listener2.targetY = targetY;
        snapAnimator.start();
    }

    public final void updateScreenBounds() {
        Activity activity = this.activity;
        if (activity != null) {
            // Fills screenRect in place with the activity window's visible display frame.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(screenRect);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (portraitEdge == null) {
                    portraitEdge = screenRect.right;
                }
            } else if (landscapeEdge == null) {
                landscapeEdge = screenRect.right;
            }
        }
    }

    public final boolean isOnLeftSide() {
        // A right edge of 0 means the bounds have not been read yet, so the view defaults to the
        // left side.
        if (screenRect.right == 0) {
            return true;
        }
        if (firstSnap) {
            firstSnap = false;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return getWindowLayoutParams().x < landscapeEdge / 2;
            }
            return getWindowLayoutParams().x < portraitEdge / 2;
        }
        // Example: x 400 plus half of a 150 width gives 475, less than a centre of 540, so the
        // view counts as being on the left.
        return (getMeasuredWidth() / 2) + getWindowLayoutParams().x < screenRect.centerX();
    }

    public final void scheduleHide() {
        // Message 1 is the fade-out. It is not queued again while one is pending, so an existing
        // 2500 ms countdown is kept rather than restarted.
        if (handler != null && !handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 2500L);
        }
    }

    /**
     * Stops all pending work and animation. If the listener's dialog exists, its WebView loses its
     * JavaScript interface and is destroyed, so that WebView must not be used afterwards.
     */
    public final void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (snapAnimator != null && snapAnimator.isRunning()) {
            snapAnimator.cancel();
        }
        clearAnimation();
        if (listener != null) {
            WebDialog dialog = ((ViewHolder) listener).view;
            if (dialog != null) {
                dialog.webView.removeJavascriptInterface(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                dialog.webView.destroy();
            }
        }
    }

    public final void resetVisibility() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (snapAnimator != null && snapAnimator.isRunning()) {
            snapAnimator.cancel();
        }
        icon.setAlpha(1.0f);
        // Keep the floating window's cutout mode in sync with the activity's
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getWindowLayoutParams() != null) {
            int cutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
            WindowManager.LayoutParams layoutParams = getWindowLayoutParams();
            if (layoutParams.layoutInDisplayCutoutMode != cutoutMode) {
                getWindowLayoutParams().layoutInDisplayCutoutMode = cutoutMode;
                FloatWindowManager.getInstance().updateLayout();
            }
        }
        // Each reset also refreshes screenRect, so later drags and snaps use current bounds.
        updateScreenBounds();
    }
}
