/*
 * Hosts a draggable floating ball in a window whose layout parameters belong to
 * FloatWindowManager. Touches move that shared window. A release snaps it to the nearer left or
 * right side of the activity's visible frame, and a short tap is reported to the ShowCallback
 * listener. After each release or deferred configuration change, a 2.5-second hide timer is
 * started; when it fires in half-hide mode, the icon fades to half opacity and the window slides
 * 60% of its width off its side. Any touch first calls resetState, which drops the pending hide
 * and stops the snap animation, so the ball is fully shown while it is handled.
 */
package com.fenterex;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.decoder.StringDecoder;

/**
 * 悬浮球布局，封装了悬浮球，边界吸附、半隐藏等功能
 */
public final class FloatingBallView2 extends FrameLayout {
    public static final int SHOW_MODE_DEFAULT = 0;
    /**
     * 半隐藏时悬浮窗外观透明度
     */
    private static final float PARTIAL_HIDDEN_ALPHA = 0.5f;
    /**
     * 半隐藏时移出屏幕的宽度占比
     */
    private static final float PARTIAL_HIDDEN_RATIO = 0.6f;
    /**
     * 吸边时动画时间
     */
    private static final int SNAP_ANIM_TIME = 600;
    /**
     * 判定为点击的最大移动距离
     */
    private static int clickSlop = 15;

    /**
     * Source of the visible display frame and of the display cutout mode copied onto the floating
     * window; when it is null, both steps are skipped.
     */
    private final Activity activity;
    private final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * A tension of 3 makes the half-hide fade and slide run past their end and settle back.
     */
    private final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(3f);
    /**
     * Visible display frame of the activity in screen pixels. Its right edge stays 0 until
     * updateScreenBounds first runs, and isOnLeftEdge treats that case as the left side.
     */
    private final Rect screenRect = new Rect();
    private FrameLayout.LayoutParams hintLayoutParams;
    /**
     * Created lazily by the first snapToEdge and reused afterwards; resetState and release cancel
     * it while it runs.
     */
    private ValueAnimator settleAnimator;
    private View hintView;
    private ImageView iconView;
    /**
     * When false, the hide timer still fires but neither fades nor moves anything.
     */
    private boolean halfHide = false;
    /**
     * Touch point inside the view at ACTION_DOWN, kept so the ball does not jump under the finger
     * while it is dragged.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private float touchRawX;
    private float touchRawY;
    public static final int DEFAULT_MODE = 0;
    private ShowCallback listener;
    /**
     * Screen position at ACTION_DOWN, compared with the up position to tell a tap from a drag.
     */
    private float downRawX;
    private float downRawY;

    /**
     * 屏幕方向是否已变化，尚未用于判断吸附方向
     */
    private boolean orientationChanged = false;
    /**
     * 上次屏幕方向，用于比较方向前后的变化
     */
    private int lastOrientation;

    /**
     * 竖屏下记录的右边界，横屏时用于判断悬浮球所在侧
     */
    private Integer landscapeEdgeX;
    /**
     * 横屏下记录的右边界，竖屏时用于判断悬浮球所在侧
     */
    private Integer portraitEdgeX;

    /**
     * Runs on the main looper. Message 1, posted by scheduleHide, is the only one acted on.
     */
    private final Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("RtlHardcoded")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what != 1) {
                return;
            }
            try {
                // 当前悬浮窗已被移除或透明效果不可见不隐藏
                if (!FloatWindowManager.isViewAttached(FloatingBallView2.this)
                        || iconView.getAlpha() != 1f) {
                    return;
                }
                final int startX;
                final float target;
                // Only half-hide mode fades or moves the ball; otherwise the message does nothing.
                if (halfHide) {
                    // 半隐藏模式下
                    if (isOnLeftEdge()) {
                        // Worked example: a 120 px wide ball snapped at x 0 gets target -72, so it
                        // ends at x -72 with 60% of its width off the left side.
                        target = -getMeasuredWidth() * PARTIAL_HIDDEN_RATIO;
                        if (null != hintView && hintLayoutParams != null &&
                                (hintLayoutParams.gravity & Gravity.LEFT) == Gravity.LEFT) {
                            // The red dot moves to the side that stays on screen. Assigning plain
                            // RIGHT drops any other gravity bits.
                            hintLayoutParams.gravity = Gravity.RIGHT;
                            hintView.setLayoutParams(hintLayoutParams);
                        }
                    } else {
                        target = getMeasuredWidth() * PARTIAL_HIDDEN_RATIO;
                        if (null != hintView && hintLayoutParams != null &&
                                (hintLayoutParams.gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                            hintLayoutParams.gravity = Gravity.LEFT;
                            hintView.setLayoutParams(hintLayoutParams);
                        }
                    }
                    // The start is read once, so each frame offsets from the same x instead of
                    // adding up.
                    startX = getWindowLayoutParams().x;

                    // The update value grows from 0 toward 1 and the overshoot interpolator
                    // carries it briefly past the end, so x moves by target times that value.
                    // Alpha ends at 0.5, so later hide messages return early until resetState
                    // restores full opacity.
                    iconView.animate().alpha(PARTIAL_HIDDEN_ALPHA).setInterpolator(overshootInterpolator).setDuration(500).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            try {
                                getWindowLayoutParams().x = Math.round(startX + target *
                                        ((float) animator.getAnimatedValue()));

                                FloatWindowManager.getInstance().updateLayout();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The run happens 300 ms later and reads the orientation and visible frame current at that
        // moment. A changed orientation sets the one-shot flag that makes the next isOnLeftEdge
        // use the edge recorded in the other orientation.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lastOrientation != getResources().getConfiguration().orientation) {
                    orientationChanged = true;
                    lastOrientation = getResources().getConfiguration().orientation;
                }
                // Order matters: resetState clears pending messages and refreshes screenRect,
                // scheduleHide then posts a fresh timer, and snapToEdge needs the refreshed frame
                // for its end position.
                resetState();
                scheduleHide();
                snapToEdge();
            }
        }, 300);
    }

    /**
     * Read when the next hide message fires; a fade already under way is not changed.
     */
    public void setHalfHide(boolean halfHide) {
        this.halfHide = halfHide;
    }

    public void setListener(ShowCallback listener) {
        this.listener = listener;
    }

    /**
     * 在起点和终点之间插值悬浮窗位置
     */
    public abstract static class PositionUpdater implements ValueAnimator.AnimatorUpdateListener {
        protected float endY;
        protected int endX;
        protected int startY;
        protected int startX;

        /**
         * Must be called before each start of the shared animator, since the listener keeps only
         * the latest start and end.
         */
        public final void setTarget(int startX, int startY, int endX, float endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
        }
    }

    /**
     * Linear blend from start to end by the animated fraction: with startX 300, endX 0 and
     * fraction 0.5, x becomes 300 - 300 × 0.5 = 150. Each frame writes the shared window params
     * and asks FloatWindowManager to relayout.
     */
    private final PositionUpdater positionUpdater = new PositionUpdater() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            float progress = (float) animator.getAnimatedValue();
            getWindowLayoutParams().x = Math.round(startX - (startX - endX) * progress);
            getWindowLayoutParams().y = Math.round(startY - (startY - endY) * progress);
            FloatWindowManager.getInstance().updateLayout();
        }
    };

    /**
     * Builds the child views and starts the first hide timer.
     */
    public FloatingBallView2(Activity activity, int showMode) {
        super(activity, null, 0);
        this.activity = activity;
        initViews();
    }

    /**
     * All movement writes to this single params object held by FloatWindowManager and then calls
     * its updateLayout.
     */
    private WindowManager.LayoutParams getWindowLayoutParams() {
        return FloatWindowManager.getInstance().layoutParams;
    }

    private void initViews() {
        iconView = new ImageView(getContext());
        // The icon drawable is looked up by a resource name obtained from StringDecoder.
        iconView.setImageResource(ResourceHelper.getDrawableId(getContext(), StringDecoder.decode(new byte[]{
        }, new byte[]{
        })));
        final int iconDimen = DensityUtil.dp2px(getContext(), 46f);

        addView(iconView, new FrameLayout.LayoutParams(iconDimen, iconDimen));
        hintView = new View(getContext());
        GradientDrawable rd = new GradientDrawable();
        rd.setColor(0xFFF76666);
        rd.setShape(GradientDrawable.OVAL);
        rd.setStroke(DensityUtil.dp2px(getContext(), 1), Color.WHITE);

        hintView.setBackground(rd);
        // Hidden at first; setHintVisibility shows it.
        hintView.setVisibility(INVISIBLE);

        final int hintDimen = DensityUtil.dp2px(getContext(), 9f);
        // The dot sits at the top right corner by default; the hide handler flips it to whichever
        // side stays visible.
        hintLayoutParams = new FrameLayout.LayoutParams(hintDimen,
                hintDimen, Gravity.RIGHT);
        final int margin = DensityUtil.dp2px(getContext(), 1f);
        hintLayoutParams.setMargins(margin, margin, margin, margin);
        addView(hintView, hintLayoutParams);
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(true);
        // The first hide is scheduled at construction, before any touch.
        scheduleHide();
        // Overwrites the static slop with 5 dp, which affects every instance.
        clickSlop = DensityUtil.dp2px(getContext(), 5f);
        lastOrientation = getResources().getConfiguration().orientation;
        // Posted so the screen bounds are read on a later main-thread pass rather than inside the
        // constructor.
        post(new Runnable() {
            @Override
            public void run() {
                updateScreenBounds();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (null == ev) {
            return false;
        }
        // Every non-null event returns true, so the ball consumes the whole gesture. Actions other
        // than down, move and up change nothing.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = ev.getX();
                touchOffsetY = ev.getY();
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                // 点击时，取消所有在执行的动画
                iconView.animate().cancel();
                // Removes the pending hide, stops the snap and restores full opacity; the window
                // stays where it was.
                resetState();
                break;
            case MotionEvent.ACTION_MOVE:
                touchRawX = ev.getRawX();
                touchRawY = ev.getRawY();
                // Window x is the finger's screen x minus its offset in the view, relative to the
                // frame's origin: rawX 500, offset 40 and frame left 0 give x 460.
                getWindowLayoutParams().x = Math.round(touchRawX - touchOffsetX - screenRect.left);
                getWindowLayoutParams().y = Math.round(touchRawY - touchOffsetY - screenRect.top);
                FloatWindowManager.getInstance().updateLayout();
                break;
            case MotionEvent.ACTION_UP:

                // A tap is movement under clickSlop on both axes. A tap still snaps and
                // reschedules the hide below.
                if (Math.abs(Math.abs(downRawX) - Math.abs(ev.getRawX())) < clickSlop
                        && Math.abs(Math.abs(downRawY) - Math.abs(ev.getRawY())) < clickSlop) {
                    if (null != listener) {
                        listener.onCancel(this);
                    }
                }

                scheduleHide();
                snapToEdge();
                break;
        }
        return true;
    }

    /**
     * Chooses the snap side. Before the bounds are known it answers left. Right after an
     * orientation change, it consumes the flag once and compares x with half the right edge
     * recorded in the other orientation. Otherwise it compares the ball's center with the frame's
     * center: width 120 at x 400 gives center 460, left of 540 on a 1080 px frame.
     */
    protected final boolean isOnLeftEdge() {
        if (screenRect.right == 0) {
            return true;
        }
        if (orientationChanged) {
            orientationChanged = false;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return getWindowLayoutParams().x < landscapeEdgeX / 2;
            }
            return getWindowLayoutParams().x < portraitEdgeX / 2;
        }
        final int x = getWindowLayoutParams().x;
        final int centerX = getMeasuredWidth() / 2 + x;
        return centerX < screenRect.centerX();
    }

    /**
     * Refreshes screenRect from the activity's visible display frame. Each edge field is filled
     * only once: portraitEdgeX from the first landscape reading and landscapeEdgeX from the first
     * portrait reading; later readings leave them unchanged.
     */
    protected final void updateScreenBounds() {
        if (null == activity) {
            return;
        }
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(screenRect);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (null == portraitEdgeX) {
                portraitEdgeX = screenRect.right;
            }
        } else {
            if (null == landscapeEdgeX) {
                landscapeEdgeX = screenRect.right;
            }
        }
    }

    /**
     * Returns the ball to a settled, fully shown state without moving it. It clears every queued
     * handler message, cancels a running snap, and refreshes the screen bounds.
     */
    public final void resetState() {
        if (null != hideHandler) {
            hideHandler.removeCallbacksAndMessages(null);
        }
        if (null != settleAnimator && settleAnimator.isRunning()) {
            settleAnimator.cancel();
        }
        // 恢复图标不透明
        iconView.setAlpha(1f);

        // On Android 9 and later, the floating window copies the activity's cutout mode and
        // relayouts only when the two differ.
        if (null != activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && null != getWindowLayoutParams()) {
            final int cutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
            if (getWindowLayoutParams().layoutInDisplayCutoutMode != cutoutMode) {
                getWindowLayoutParams().layoutInDisplayCutoutMode = cutoutMode;
                FloatWindowManager.getInstance().updateLayout();
            }
        }
        updateScreenBounds();
    }

    /**
     * 将悬浮窗吸边
     */
    private void snapToEdge() {
        if (null == getWindowLayoutParams()) {
            return;
        }
        // Built once; later calls retarget the shared listener and start it again.
        if (null == settleAnimator) {
            settleAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(SNAP_ANIM_TIME);
            settleAnimator.setInterpolator(decelerateInterpolator);
            settleAnimator.addUpdateListener(positionUpdater);
        }
        final int startX = getWindowLayoutParams().x;
        final int startY = getWindowLayoutParams().y;
        // End x is 0 on the left, or frame width minus ball width on the right, so the ball's
        // right side meets the frame edge.
        final int endX = isOnLeftEdge() ? 0 : screenRect.width() - getMeasuredWidth();

        // 边界吸附同时如果超出屏幕顶部和底部将悬浮窗移回边界上
        float endY = startY;
        // Clamps y into the frame: with frame height 2000 and ball height 120, a start y of 1950
        // ends at 1880, and -30 ends at 0.
        if (endY < 0) {
            endY = 0f;
        } else if (endY > screenRect.height() - getMeasuredHeight()) {
            endY = screenRect.height() - getMeasuredHeight();
        }
        positionUpdater.setTarget(startX, startY, endX, endY);
        settleAnimator.start();
    }

    /**
     * 启动已设置时间的隐藏动画，动画在触摸时会被取消
     */
    @SuppressLint("RtlHardcoded")
    public final void scheduleHide() {
        // Only one hide is pending at a time, so calling again before it fires keeps the earlier
        // deadline.
        if (null == hideHandler || hideHandler.hasMessages(1)) {
            return;
        }
        hideHandler.sendEmptyMessageDelayed(1, 2500);
    }

    /**
     * Stops the hide timer and the snap animation, then tells the listener to destroy.
     */
    public final void release() {
        if (null != hideHandler) {
            hideHandler.removeCallbacksAndMessages(null);
        }
        if (null != settleAnimator && settleAnimator.isRunning()) {
            settleAnimator.cancel();
        }
        clearAnimation();
        if (null != listener) {
            listener.destroy();
        }
    }

    /**
     * Posts to the dot's message queue, so this may be called from any thread; the change applies
     * on the main thread.
     */
    public final void setHintVisibility(final int visibility) {
        if (null == hintView) {
            return;
        }

        hintView.post(new Runnable() {

            @Override
            public void run() {
                hintView.setVisibility(visibility);

            }
        });
    }
}
