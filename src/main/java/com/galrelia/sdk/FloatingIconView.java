/*
 * Draggable floating icon whose window position lives in the WindowManager.LayoutParams held by
 * PresetHolder.widget; a drag writes x and y there and calls updatePosition. On release,
 * snapAnimator drives snapUpdater to slide the icon to the nearer horizontal edge of the
 * activity's visible frame. An auto-hide message is then queued on hideHandler for five seconds
 * later, and every new touch cancels these first. A short, nearly still tap shows the widget's
 * dialog. Each orientation's frame right edge is recorded so side detection still works just after
 * a rotation.
 */
package com.galrelia.sdk;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galrelia.sdk.common.com.bumptech.glide.Glide;
import com.galrelia.sdk.views.weidgets.ProgressView;

public final class FloatingIconView extends FrameLayout {
    public ObjectAnimator shakeAnimator;
    /**
     * Created on the first snap as a 0 to 1 run of 600 ms and reused afterwards; its updates go to
     * snapUpdater, which holds the start and target positions.
     */
    public ValueAnimator snapAnimator;
    public final ImageView iconView;
    public final ProgressView progressView;
    public FloatingIconListener listener;

    public final Activity activity;
    public final View dockIndicator;
    public final FrameLayout.LayoutParams indicatorParams;

    /**
     * When true, the next isOnLeftSide call clears it and compares against the width recorded in
     * the other orientation.
     */
    public boolean justRotated = false;
    public final OvershootInterpolator overshoot = new OvershootInterpolator(3.0F);
    public final DecelerateInterpolator decelerate = new DecelerateInterpolator();
    public final Rect visibleFrame = new Rect();

    public int lastOrientation;
    /**
     * The visible frame's right edge seen first in each orientation; a value is stored only while
     * the field is still null, so later frames never replace it.
     */
    public Integer portraitRight;
    public Integer landscapeRight;

    /**
     * Message 1 on this main-thread handler is the auto-hide request that scheduleAutoHide queues.
     */
    public final EdgeHideHandler hideHandler = new EdgeHideHandler(this, Looper.getMainLooper());

    /**
     * Raw pointer position at ACTION_DOWN; each move measures its offset from here.
     */
    public float downRawX;
    public float downRawY;
    /**
     * Window origin at ACTION_DOWN, clamped into the visible frame; drag positions are added to
     * this.
     */
    public float startX;
    public float startY;
    public float rawX;
    public float rawY;
    /**
     * Ratio of on-screen to raw touch coordinates; it starts at 1 and keeps its last value when a
     * touch-down gives no usable ratio.
     */
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public long touchDownTime;

    public final WindowAnimatorListener snapUpdater = new WindowAnimatorListener(this);

    public FloatingIconView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.iconView = new ImageView(activity);
        // The icon is 45 dp rounded to pixels and the progress ring 46 dp, both at the top-left.
        // For example, density 2.0 gives (int)(90 + 0.5) = 90 px.
        this.addView(this.iconView, new FrameLayout.LayoutParams((int) ((float) ((int) (45.0F * this.getContext().getResources().getDisplayMetrics().density + 0.5F))), (int) ((float) ((int) (45.0F * this.getContext().getResources().getDisplayMetrics().density + 0.5F)))));
        this.progressView = new ProgressView(activity);
        this.addView(this.progressView, new FrameLayout.LayoutParams((int) ((float) ((int) (46.0F * this.getContext().getResources().getDisplayMetrics().density + 0.5F))), (int) ((float) ((int) (46.0F * this.getContext().getResources().getDisplayMetrics().density + 0.5F)))));
        this.dockIndicator = new View(activity);
        GradientDrawable indicatorBg = new GradientDrawable();
        indicatorBg.setColor(-563610);
        indicatorBg.setShape(GradientDrawable.OVAL);
        indicatorBg.setStroke(DensityUtil.dpToPx(this.getContext(), 1.0F), Color.WHITE);
        this.dockIndicator.setBackground(indicatorBg);
        this.dockIndicator.setVisibility(View.INVISIBLE);
        // The dock indicator is a 9 dp oval with a 1 dp white stroke and 1 dp margins, hidden
        // until something makes it visible.
        int indicatorSizePx = DensityUtil.dpToPx(this.getContext(), 9.0F);
        this.indicatorParams = new FrameLayout.LayoutParams(indicatorSizePx, indicatorSizePx);
        int margin = DensityUtil.dpToPx(this.getContext(), 1.0F);
        this.indicatorParams.setMargins(margin, margin, margin, margin);
        this.addView(this.dockIndicator, this.indicatorParams);
        if (activity != null) {
            // Fills visibleFrame from the host window and records its right edge for the current
            // orientation.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(this.visibleFrame);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (this.landscapeRight == null) {
                    this.landscapeRight = this.visibleFrame.right;
                }
            } else if (this.portraitRight == null) {
                this.portraitRight = this.visibleFrame.right;
            }
        }

        this.lastOrientation = this.getResources().getConfiguration().orientation;
    }

    private WindowManager.LayoutParams getWindowLayoutParams() {
        // These params are shared with PresetHolder.widget, so writing x or y here and calling
        // updatePosition moves the window.
        return PresetHolder.widget.layoutParams;
    }

    public static WindowManager.LayoutParams layoutParamsOf(FloatingIconView view) {
        return view.getWindowLayoutParams();
    }

    public final boolean isOnLeftSide() {
        // With no measured frame yet, only a position at or past the left edge counts as left.
        if (this.visibleFrame.right == 0) {
            return this.getWindowLayoutParams().x <= 0;
        } else if (this.justRotated) {
            // The flag is cleared at once, so only the first query after a rotation uses the
            // stored width.
            this.justRotated = false;
            // Right after a rotation, compare against the frame width recorded in the other orientation
            return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? this.getWindowLayoutParams().x < this.portraitRight / 2 : this.getWindowLayoutParams().x < this.landscapeRight / 2;
        } else {
            // Compares the icon's horizontal centre with the frame's centre. Example: x 450, width
            // 120 and centerX 540 give 510 < 540, so it is on the left.
            return this.getWindowLayoutParams().x + (this.getMeasuredWidth() / 2) < (int) ((float) this.visibleFrame.centerX());
        }
    }

    public final void scheduleAutoHide() {
        // Queues only when no hide message is pending, so repeated calls keep the first
        // five-second deadline.
        if (this.hideHandler != null && !this.hideHandler.hasMessages(1)) {
            this.hideHandler.sendEmptyMessageDelayed(1, 5000L);
        }

    }

    public final void stopAnimations() {
        // Clears every pending hideHandler message, then stops the snap, any view animation and
        // the shake.
        if (this.hideHandler != null) {
            this.hideHandler.removeCallbacksAndMessages(null);
        }

        if (this.snapAnimator != null && this.snapAnimator.isRunning()) {
            this.snapAnimator.cancel();
        }

        this.clearAnimation();
        this.shakeAnimator.cancel();
    }

    public void setIconDrawable(int res) {
        // Loads through Glide only while the host activity exists and is not finishing; otherwise
        // the call does nothing.
        if (this.activity != null && !this.activity.isFinishing()) {
            Glide.with(this.getContext()).load(Integer.valueOf(res)).into(this.iconView);
        }

    }

    public void setIconDrawable(String url) {
        if (this.activity != null && !this.activity.isFinishing()) {
            Glide.with(this.getContext()).load(url).into(this.iconView);
        }

    }

    public void setListener(FloatingIconListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return this.progressView.getProgress();
    }

    public void setProgress(int progress) {
        this.progressView.setProgress(progress);
    }

    public final void snapToEdge(TimeInterpolator interpolator) {
        if (this.getWindowLayoutParams() != null) {
            // One animator is reused; a snap still running is cancelled so two snaps never drive
            // the window at once.
            if (this.snapAnimator == null) {
                this.snapAnimator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(600L);
                this.snapAnimator.addUpdateListener(this.snapUpdater);
            } else if (this.snapAnimator.isRunning()) {
                this.snapAnimator.cancel();
            }

            int startX = this.getWindowLayoutParams().x;
            int startY = this.getWindowLayoutParams().y;
            // The target x is 0 on the left or frame width minus view width on the right, and y is
            // clamped to 0 through frame height minus view height. Example: a 1080x1920 frame, a
            // 120 px view and a start of (700, 2000) give a target of (960, 1800). Calling
            // isOnLeftSide here may use up justRotated.
            int targetX = this.isOnLeftSide() ? 0 : this.visibleFrame.width() - this.getMeasuredWidth();
            int targetY = startY > 0 ? Math.min(startY, this.visibleFrame.height() - this.getMeasuredHeight()) : 0;
            this.snapUpdater.startX = (float) startX;
            this.snapUpdater.startY = (float) startY;
            this.snapUpdater.targetX = targetX;
            this.snapUpdater.targetY = (float) targetY;
            this.snapAnimator.setInterpolator(interpolator);
            this.snapAnimator.start();
        }
    }

    /**
     * Runs on touch-down: it drops pending hide messages and animations and restores full opacity
     * so the drag starts from a still, visible icon.
     */
    public final void resetTouchState() {
        if (this.hideHandler != null) {
            this.hideHandler.removeCallbacksAndMessages(null);
        }

        this.animate().cancel();
        if (this.shakeAnimator != null) {
            this.shakeAnimator.cancel();
        }

        if (this.snapAnimator != null && this.snapAnimator.isRunning()) {
            this.snapAnimator.cancel();
        }

        this.setAlpha(1.0F);
        // From API 28 the overlay copies the host window's display-cutout mode and is re-laid out
        // only when the mode differs.
        if (this.activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int cutoutMode = this.activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
            if (this.getWindowLayoutParams() != null && this.getWindowLayoutParams().layoutInDisplayCutoutMode != cutoutMode) {
                this.getWindowLayoutParams().layoutInDisplayCutoutMode = cutoutMode;
                PresetHolder.widget.updatePosition();
            }
        }

        if (this.activity != null) {
            // Refreshes visibleFrame for the clamping and snapping that follow; the stored right
            // edges are still only written once.
            this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(this.visibleFrame);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (this.landscapeRight == null) {
                    this.landscapeRight = this.visibleFrame.right;
                }
            } else if (this.portraitRight == null) {
                this.portraitRight = this.visibleFrame.right;
            }
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A null event is not consumed.
        if (event == null) {
            return false;
        } else {
            WindowManager.LayoutParams y;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.touchDownTime = System.currentTimeMillis();
                    this.resetTouchState();
                    y = this.getWindowLayoutParams();
                    if (y != null) {
                        // The start origin is clamped into the frame, so a window left partly
                        // off-screen begins the drag from an on-screen position.
                        this.startX = y.x <= 0 ? 0.0F : (float) Math.min(y.x, this.visibleFrame.width() - this.getMeasuredWidth());
                        this.startY = y.y <= 0 ? 0.0F : (float) Math.min(y.y, this.visibleFrame.height() - this.getMeasuredHeight());
                    } else {
                        // Without window params, the view's own screen position is used as the
                        // origin.
                        int[] px = new int[2];
                        this.getLocationOnScreen(px);
                        this.startX = (float) px[0];
                        this.startY = (float) px[1];
                    }

                    this.downRawX = event.getRawX();
                    this.downRawY = event.getRawY();
                    int[] px1 = new int[2];
                    this.getLocationOnScreen(px1);
                    float viewRawX = (float) px1[0];
                    float viewRawY = (float) px1[1];
                    float originalTouchRawX = viewRawX + event.getX();
                    float originalTouchRawY = viewRawY + event.getY();
                    // Ratio between on-screen and raw coordinates, used to scale drag distances
                    if (Math.abs(originalTouchRawX - this.downRawX) > 1.0F) {
                        this.scaleX = originalTouchRawX / this.downRawX;
                        this.scaleY = originalTouchRawY / this.downRawY;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    int touchSlop = ViewConfiguration.get(this.getContext()).getScaledWindowTouchSlop();
                    // A tap is less movement than the window touch slop on both axes and less than
                    // twice the tap timeout, with a listener set. Each axis compares absolute raw
                    // values.
                    if ((float) touchSlop > Math.abs(Math.abs(this.downRawX) - Math.abs(event.getRawX())) && (float) touchSlop > Math.abs(Math.abs(this.downRawY) - Math.abs(event.getRawY())) && System.currentTimeMillis() - this.touchDownTime < (long) (ViewConfiguration.getTapTimeout() * 2) && this.listener != null) {
                        FloatingWidget widget = PresetHolder.widget;
                        DismissableDialog dismissDialog = widget.dialog;
                        if (widget.visible && dismissDialog != null) {
                            dismissDialog.show();
                        }
                    }

                    // Snap and auto-hide follow every release, whether it was a tap or a drag.
                    this.snapToEdge(this.decelerate);
                    this.scheduleAutoHide();
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.rawX = event.getRawX();
                    this.rawY = event.getRawY();
                    y = this.getWindowLayoutParams();
                    // New origin = start + raw delta × scale, rounded. Example: startX 0, downRawX
                    // 100, rawX 160 and scale 1 give x = 60.
                    y.x = Math.round(this.startX + (this.rawX - this.downRawX) * this.scaleX);
                    y.y = Math.round(this.startY + (this.rawY - this.downRawY) * this.scaleY);
                    PresetHolder.widget.updatePosition();
            }

            // Every non-null event is consumed, so this view keeps getting the rest of the
            // gesture.
            return true;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation check is posted so it runs after the current configuration-change
        // dispatch finishes.
        this.post(new OrientationCheckTask(this));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.shakeAnimator == null) {
            // A rotation shake between -6° and 6° lasting 600 ms; a repeat count of 2 makes three
            // runs, 1800 ms in all. It is built once and restarted on every attach.
            this.shakeAnimator = ObjectAnimator.ofPropertyValuesHolder(this, new PropertyValuesHolder[]{PropertyValuesHolder.ofKeyframe(View.ROTATION, new Keyframe[]{Keyframe.ofFloat(0.0F, 0.0F), Keyframe.ofFloat(0.1F, -6.0F), Keyframe.ofFloat(0.2F, -6.0F), Keyframe.ofFloat(0.3F, 6.0F), Keyframe.ofFloat(0.4F, -6.0F), Keyframe.ofFloat(0.5F, 6.0F), Keyframe.ofFloat(0.6F, -6.0F), Keyframe.ofFloat(0.7F, 6.0F), Keyframe.ofFloat(0.8F, -6.0F), Keyframe.ofFloat(0.9F, 6.0F), Keyframe.ofFloat(1.0F, 0.0F)})}).setDuration(600L);
            this.shakeAnimator.setRepeatCount(2);
        }

        this.shakeAnimator.start();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the shake, any view animation and a running snap once the view leaves its window.
        if (this.shakeAnimator != null) {
            this.shakeAnimator.cancel();
        }

        this.animate().cancel();
        if (this.snapAnimator != null && this.snapAnimator.isRunning()) {
            this.snapAnimator.cancel();
        }

    }
}
