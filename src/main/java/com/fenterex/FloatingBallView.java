/*
 * Shows a draggable floating ball inside the window owned by the FloatingWindow singleton, with an
 * icon, a light-flow view, a small ring dot, a side image and a fading tip image. The constructor
 * runs init, which inflates the layout, builds the ring and side image, records the activity's
 * visible frame and posts a sync of the window params to the view's real screen position. Touches
 * move the window by rewriting the shared layout params and calling updateLayout, and a short,
 * still touch is reported to the listener as a click. updateDisplayBounds and
 * onConfigurationChanged keep the visible frame, the per-orientation right edges and pendingSnap
 * current, and setImageUrl reads them to put the ring and side image on the ball's nearer side.
 */
package com.fenterex;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.lib.common.com.bumptech.glide.Glide;
import com.fenterex.lib.common.com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.fenterex.lib.common.com.bumptech.glide.request.animation.GlideAnimation;
import com.fenterex.lib.common.com.bumptech.glide.request.target.ImageViewTarget;
import com.fenterex.lib.common.com.bumptech.glide.request.target.Target;
import com.fenterex.lib.views.weidgets.drawable.LightFlowView;
import com.decoder.StringDecoder;

public final class FloatingBallView extends FrameLayout {
    /* 方向切换后置位，下次定位时按屏幕宽度一半判断左右 */
    private boolean pendingSnap = false;
    /* 屏幕显示区域 */
    private final Rect visibleFrame = new Rect();
    /**
     * Root of the inflated layout; init inflates it with this view as parent, and the tip image
     * and the text lookup attach to or search within it.
     */
    View rootView;
    private ImageView iconView;
    private LightFlowView flowView;
    /**
     * Created lazily on the first attach and kept, so later attachments reuse the same image and
     * animators.
     */
    ImageView tipImage;
    ObjectAnimator fadeInAnimator;
    ObjectAnimator fadeOutAnimator;
    public final Activity activity;

    private FloatingBallView.FloatingBallListener listener;
    /**
     * Latest raw pointer position, refreshed on each move event.
     */
    private float rawX;
    private float rawY;
    /**
     * Raw pointer position at ACTION_DOWN; moves are measured from it, and ACTION_UP compares
     * against it to detect a tap.
     */
    private float downRawX;
    private float downRawY;
    /* 按下时窗口Y坐标 */
    private float windowStartY;
    /**
     * Window X at ACTION_DOWN, clamped to the visible frame; each move adds the scaled pointer
     * delta to it rather than to the current window X.
     */
    private float windowStartX;
    /**
     * Right edge of the visible frame, recorded once per orientation, the first time that
     * orientation is seen; the null check keeps later frames from overwriting it.
     */
    private Integer landscapeRight;
    private Integer portraitRight;
    private View ringView;
    private FrameLayout.LayoutParams ringParams;
    private ImageView sideArrow;
    private FrameLayout.LayoutParams arrowParams;
    private long touchDownTime;

    /* 缓存方向状态 */
    private int orientation;
    /**
     * Ratio between view-derived and raw touch coordinates. It starts at 1 and changes only when
     * ACTION_DOWN finds a gap of more than one pixel; after that it is kept for later gestures
     * until it is computed again.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;

    private android.view.WindowManager.LayoutParams getWindowLayoutParams() {
        // The params are shared through the FloatingWindow singleton, so writes made here take
        // effect only after updateLayout is called.
        android.view.WindowManager.LayoutParams layoutParams = FloatingWindow.getInstance().layoutParams;
        if (layoutParams == null) {
            // A missing window only logs a warning, and null is returned, so every caller must
            // handle null.
            Log.w(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return layoutParams;
    }

    private void syncWindowPosition() {
        // Copies the view's actual on-screen position into the window params, so the window
        // coordinates match what is drawn before any drag starts from them.
        android.view.WindowManager.LayoutParams lp = getWindowLayoutParams();
        int[] location = new int[2];
        FloatingBallView.this.getLocationOnScreen(location);
        lp.x = location[0];
        lp.y = location[1];
        FloatingWindow.getInstance().updateLayout();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tip image is built once. Full-size, centred, with a 5dp top margin, it overlays the
        // inflated layout.
        if (this.tipImage == null) {
            this.tipImage = new ImageView(this.getContext());
            this.tipImage.setImageResource(ResourceHelper.getDrawableId(this.getContext(),
                StringDecoder.decode(new byte[]{}, new byte[]{})));
            int dp = DensityUtil.dp(this.getContext(), 5.0f);
            FrameLayout.LayoutParams dv = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dv.gravity = Gravity.CENTER;
            dv.topMargin = dp;
            this.tipImage.setLayoutParams(dv);
        }

        // Re-added only when it has no parent, which prevents a duplicate-parent error if the view
        // is attached again. Alpha starts at 0 so the fade-in begins from invisible.
        if (this.tipImage.getParent() == null) {
            this.tipImage.setAlpha(0.0f);
            ((FrameLayout)this.rootView).addView(this.tipImage);
        }

        // Both animators are built once, each runs for 1000 ms over the tip image, and each gets a
        // listener that holds this view. The fade-in decelerates from 0 to 1, and the fade-out
        // accelerates from 1 to 0.
        if (this.fadeInAnimator == null) {
            this.fadeInAnimator = ObjectAnimator.ofFloat(this.tipImage,
                StringDecoder.decode(new byte[]{}, new byte[]{}), 0f, 1f);
            fadeInAnimator.setDuration(1000L);
            fadeInAnimator.setInterpolator(new DecelerateInterpolator());
            fadeInAnimator.addListener(new FadeInListener(this));
        }

        if (this.fadeOutAnimator == null) {
            this.fadeOutAnimator = ObjectAnimator.ofFloat(this.tipImage,
                StringDecoder.decode(new byte[]{}, new byte[]{}), 1f, 0f);
            fadeOutAnimator.setDuration(1000L);
            fadeOutAnimator.setInterpolator(new AccelerateInterpolator());
            fadeOutAnimator.addListener(new RestartingAnimatorListener(this));
        }

        // The fade-in restarts on every attach.
        this.fadeInAnimator.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        // Every non-null event returns true, so the view claims the whole gesture and keeps
        // receiving the MOVE and UP events that follow DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownTime = System.currentTimeMillis();
                // Refreshes the visible frame before it is used to clamp the start position.
                updateDisplayBounds();
                android.view.WindowManager.LayoutParams lp = getWindowLayoutParams();
                if (lp != null) {
                    int x = lp.x;
                    // Clamps the starting window position to the visible frame. With a width of
                    // 1080 and a ball 150 wide, maxX is 930, so x=-20 becomes 0, x=900 stays 900
                    // and x=1000 becomes 930.
                    int maxX = visibleFrame.width() - getMeasuredWidth();
                    this.windowStartX = (x <= 0) ? 0 : Math.min(x, maxX);
                    
                    int y = lp.y;
                    int maxY = visibleFrame.height() - getMeasuredHeight();
                    this.windowStartY = (y <= 0) ? 0 : Math.min(y, maxY);
                } else {
                    // With no window params, the current on-screen location is used as the start.
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    this.windowStartX = location[0];
                    this.windowStartY = location[1];
                }
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY();
                int[] location = new int[2];
                this.getLocationOnScreen(location);
                float touchX = location[0] + event.getX();
                // 原始坐标与视图坐标不一致时，记录两者的比例用于拖动换算
                if (Math.abs(touchX - this.downRawX) > 1f) {
                    scaleX = touchX / this.downRawX;
                    scaleY = (location[1] + event.getY()) / this.downRawY;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                this.rawX = event.getRawX();
                this.rawY = event.getRawY();
                android.view.WindowManager.LayoutParams lp = getWindowLayoutParams();
                // Without window params the move is logged and ignored, and the gesture goes on.
                if (lp == null) {
                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                }

                // Moves are not clamped here; only the next ACTION_DOWN pulls an off-frame start
                // back into range.
                float deltaX = (this.rawX - this.downRawX) * scaleX;
                lp.x = Math.round(this.windowStartX + deltaX);

                float deltaY = (this.rawY - this.downRawY) * scaleY;
                lp.y = Math.round(this.windowStartY + deltaY);
                FloatingWindow.getInstance().updateLayout();

                break;
            }

            case MotionEvent.ACTION_UP: {
                // A tap needs the pointer to stay within the window touch slop on both axes and
                // the press to last less than twice the tap timeout. If the tap timeout were 100
                // ms, a 150 ms press that did not move counts as a click, and a 250 ms press does
                // not.
                int touchSlop = ViewConfiguration.get(this.getContext()).getScaledWindowTouchSlop();
                float deltaX = Math.abs(Math.abs(downRawX) - Math.abs(event.getRawX()));
                float deltaY = Math.abs(Math.abs(downRawY) - Math.abs(event.getRawY()));
                long duration = System.currentTimeMillis() - touchDownTime;
                if (deltaX < touchSlop && deltaY < touchSlop && duration < ViewConfiguration.getTapTimeout() * 2L) {
                    if (this.listener != null) {
                        this.listener.onClick();
                    }
                }
                break;
            }
        }

        return true;
    }

    public void showMessage(String text) {
        // Forwards to setFloatingView3Text.
        setFloatingView3Text(text);
    }

    public void setFloatingView3Text(String text) {
        // The text view is looked up again on each call, and the call does nothing when the lookup
        // finds nothing.
        TextView windowtext = (TextView) ViewFinder.findViewByKey(new byte[] {
        }, new byte[] {
        }, getContext(), this.rootView);
        if (windowtext != null) {
            windowtext.setText(text);
        }
    }

    public final void updateDisplayBounds() {
        // From Android P on, the floating window copies the activity's display-cutout mode.
        // updateLayout runs only when the mode actually changed.
        if (this.activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int cutoutMode = this.activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
            android.view.WindowManager.LayoutParams lp = getWindowLayoutParams();
            if (lp != null && lp.layoutInDisplayCutoutMode != cutoutMode) {
                lp.layoutInDisplayCutoutMode = cutoutMode;
                FloatingWindow.getInstance().updateLayout();
            }
        }
        if (this.activity != null) {
            // Fills visibleFrame with the activity decor view's visible display area, then records
            // the right edge for the current orientation if none is stored yet.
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

    public final void setImageUrl(String imageUrl) {
        // Nothing happens until init has created the side image. An empty or null URL hides it
        // with INVISIBLE, which keeps its layout space.
        if (this.sideArrow != null) {
            if (TextUtils.isEmpty(imageUrl)) {
                this.sideArrow.setVisibility(View.INVISIBLE);
            } else {
                this.sideArrow.setVisibility(View.VISIBLE);

                // Left is the default, and it is also kept if anything in the try block throws,
                // for instance when the window params are null.
                boolean isLeft = true;
                try {
                    android.view.WindowManager.LayoutParams lp = getWindowLayoutParams();
                    int windowX = lp.x;
                    int visibleRight = visibleFrame.right;
                    int viewWidth = getMeasuredWidth();
                    int centerX = visibleFrame.centerX();
                    // A zero right edge means the frame was never filled, so any positive window X
                    // counts as the right side.
                    if (visibleRight == 0) {
                        if (windowX > 0) {
                            isLeft = false;
                        } else {
                            isLeft = true;
                        }
                    } else {
                        // pendingSnap is consumed once after an orientation change. The window X
                        // is compared with half of the right edge recorded for the other
                        // orientation, falling back to the current right edge. With a portrait
                        // right edge of 1080 in landscape, windowX 600 reaches 540 and selects the
                        // right side.
                        if (pendingSnap) {
                            pendingSnap = false;
                            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                int portraitRightEdge = (portraitRight != null ? portraitRight : visibleRight);
                                if (windowX >= portraitRightEdge / 2) {
                                    isLeft = false;
                                } else {
                                    isLeft = true;
                                }
                            } else {
                                int landscapeRightEdge = (landscapeRight != null ? landscapeRight : visibleRight);
                                if (windowX >= landscapeRightEdge / 2) {
                                    isLeft = false;
                                } else {
                                    isLeft = true;
                                }
                            }
                        } else {
                            // Normally the ball's centre is compared with the frame centre. With
                            // windowX 800, width 120 and centre 540, 800+60 is at least 540, so
                            // the right side is chosen.
                            if (windowX + viewWidth / 2 >= centerX) {
                                isLeft = false;
                            } else {
                                isLeft = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isLeft) {
                    if (this.ringView != null && this.ringView.isShown()) {
                        // 5 is the value of Gravity.RIGHT, so this matches only right-gravity
                        // params and moves them to the left. The ring and arrow change only while
                        // they are shown.
                        if (this.ringParams != null && (this.ringParams.gravity & 5) == 5) {
                            this.ringParams.gravity = Gravity.LEFT;
                            this.ringView.setLayoutParams(this.ringParams);
                        }
                    }
                    if (this.sideArrow != null && this.sideArrow.isShown()) {
                        if (this.arrowParams != null && (this.arrowParams.gravity & 5) == 5) {
                            this.arrowParams.gravity = Gravity.LEFT;
                            // The arrow is mirrored when on the left and unmirrored on the right.
                            // Its gravity is changed on the shared params object without calling
                            // setLayoutParams.
                            this.sideArrow.setScaleX(-1.0f);
                        }
                    }
                } else {
                    if (this.ringView != null && this.ringView.isShown()) {
                        if (this.ringParams != null && (this.ringParams.gravity & Gravity.LEFT) == Gravity.LEFT) {
                            this.ringParams.gravity = Gravity.RIGHT;
                            this.ringView.setLayoutParams(this.ringParams);
                        }
                    }
                    if (this.sideArrow != null && this.sideArrow.isShown()) {
                        if (this.arrowParams != null && (this.arrowParams.gravity & Gravity.LEFT) == Gravity.LEFT) {
                            this.arrowParams.gravity = Gravity.RIGHT;
                            this.sideArrow.setScaleX(1.0f);
                        }
                    }
                }

                // A URL ending in the decoded suffix loads as an animated GIF at its original
                // size. Any other URL goes through a custom target.
                if (imageUrl.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    Glide.with(this.sideArrow.getContext()).load(imageUrl)
                        .asGif()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(this.sideArrow);
                } else {
                    Glide.with(this.sideArrow.getContext()).load(imageUrl)
                        .into(new ImageViewTarget(this.sideArrow) {
                            @Override
                            protected final void setResource(Object resource) {
                                GlideDrawable current = (GlideDrawable) resource;
                                ((ImageView) view).setImageDrawable(current.getCurrent());
                            }

                            @Override
                            public final void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                GlideDrawable drawable = (GlideDrawable) resource;
                                // Sizes the arrow to the loaded drawable's intrinsic size before
                                // the image is shown.
                                arrowParams.width = drawable.getIntrinsicWidth();
                                arrowParams.height = drawable.getIntrinsicHeight();
                                super.onResourceReady(drawable, glideAnimation);
                            }
                        });
                }
            }
        }
    }

    private void init(Context context) {
        // The ball wraps its content.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        this.rootView = View.inflate(context, 
            ResourceHelper.getLayoutId(context, StringDecoder.decode(new byte[]{}, new byte[]{})), this);
        this.iconView = (ImageView) ViewFinder.findViewByKey(new byte[] {
        }, new byte[] {
        }, context, this.rootView);
        this.flowView = (LightFlowView) ViewFinder.findViewByKey(new byte[] {
        }, new byte[] {
        }, getContext(), this.rootView);

        // The ring dot is a 9dp filled oval with a 1dp white stroke and 1dp margins, hidden until
        // setRingVisibility shows it.
        this.ringView = new View(context);
        GradientDrawable ring = new GradientDrawable();
        ring.setColor(0xfff76666);
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(DensityUtil.dp(getContext(), 1.0f), 0xffffffff);
        this.ringView.setBackground((Drawable)ring);
        this.ringView.setVisibility(View.INVISIBLE);
        int size = DensityUtil.dp(getContext(), 9.0f);
        this.ringParams = new FrameLayout.LayoutParams(size, size);
        int margin = DensityUtil.dp(getContext(), 1.0f);
        this.ringParams.setMargins(margin, margin, margin, margin);
        this.addView(this.ringView, this.ringParams);

        this.sideArrow = new ImageView(context);
        // Starts mirrored with left gravity, matching setImageUrl's default left-side placement.
        this.sideArrow.setScaleX(-1.0f);
        this.arrowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        this.addView((View)this.sideArrow, (ViewGroup.LayoutParams)this.arrowParams);

        // This records the frame and right edge the same way updateDisplayBounds does, but skips
        // the cutout-mode sync.
        if (this.activity != null) {
            this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(this.visibleFrame);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (this.landscapeRight == null) {
                    this.landscapeRight = this.visibleFrame.right;
                }
            } else if (this.portraitRight == null) {
                this.portraitRight = this.visibleFrame.right;
            }
        }

        // Stored so that onConfigurationChanged can tell a real orientation flip from other
        // configuration changes.
        this.orientation = this.getResources().getConfiguration().orientation;

        // 初始化完成后同步窗口位置
        post(() -> syncWindowPosition());
    }

    public FloatingBallView(Activity activity) {
        super(activity);
        // The activity must be assigned before init, because init reads it to fill the visible
        // frame.
        this.activity = activity;
        
        this.init((Context) activity);
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Deferred to the message queue, then the new orientation is compared with the stored one.
        // Only a real flip sets pendingSnap, and the bounds are refreshed either way.
        this.post(new Runnable() {
            @Override
            public final void run() {
                if (FloatingBallView.this.orientation != 
                    FloatingBallView.this.getResources().getConfiguration().orientation) {
                    FloatingBallView.this.pendingSnap = true;
                    FloatingBallView.this.orientation = 
                        FloatingBallView.this.getResources().getConfiguration().orientation;
                }
                updateDisplayBounds();
            }
        });
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels both tip animators so they do not keep running while the view is detached.
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
    }

    public void setIconDrawable(int iconRes) {
        // Loads are skipped once the activity is finishing.
        if (this.activity != null && !this.activity.isFinishing()) {
            Glide.with(this.iconView.getContext()).load(Integer.valueOf(iconRes)).into(this.iconView);
        }
    }

    public void setIconDrawable(String imageUrl) {
        if (this.activity != null && !this.activity.isFinishing()) {
            Glide.with(this.iconView.getContext()).load(imageUrl).into(this.iconView);
        }
    }

    public void setListener(@Nullable FloatingBallView.FloatingBallListener listener) {
        this.listener = listener;
    }

    public final void startFlow() {
        if (this.flowView != null) {
            this.flowView.startAnimation();
        }
    }

    public final void stopFlow() {
        if (this.flowView != null) {
            this.flowView.stopAnimation();
        }
    }

    public final void dismiss() {
        // Clears only the view animation, not the tip animators. Closing the window is left to the
        // listener's onDestroy.
        this.clearAnimation();
        if (this.listener != null) {
            this.listener.onDestroy();
        }
    }

    public final void setRingVisibility(int visibility) {
        if (this.ringView != null) {
            // The visibility change runs through the ring view's message queue on the UI thread,
            // after anything already queued.
            this.ringView.post(new Runnable() {
                @Override
                public final void run() {
                    ringView.setVisibility(visibility);
                }
            });
        }
    }

    /**
     * onClick is raised by a tap detected in onTouchEvent. onDestroy is raised by dismiss.
     */
    public interface FloatingBallListener {
        void onDestroy();

        void onClick();
    }
}
