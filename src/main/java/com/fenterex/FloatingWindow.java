/*
 * Shows one shared floating ball over an activity's window and builds a bottom-anchored gradient
 * layer that holds an icon and a label. It also keeps a tip dialog. setup must run first. It
 * caches the WindowManager, builds the ball and the layer only when they are missing, and creates
 * the ChatDialog; later calls only swap the ball's listener. Most view-touching methods post work
 * to a main-looper Handler and skip when the ball is null or its activity is finishing. dismiss
 * tears both views down and clears the cached WindowManager, ball and params, so the next setup
 * rebuilds them. While suppressed, the ball stays hidden until a shake shows it again.
 */
package com.fenterex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.lib.CoreData;
import com.decoder.StringDecoder;

/**
 * Singleton reached through getInstance. The static helpers below take the instance as `that` and
 * read and write the same fields as the instance methods.
 */
public final class FloatingWindow {
    /**
     * Bound to the main looper, so posted view work runs on the UI thread whatever thread the
     * caller is on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    /**
     * Created once by createLayoutParams and reused for every addView and updateLayout call, so
     * changes to x and y carry over when the ball is reattached. dismiss sets it to null.
     */
    public WindowManager.LayoutParams layoutParams;
    FloatingBallView floatingView;
    /**
     * Non-null only between setup and dismiss. Its presence is what stops setup from building a
     * second gradient layer.
     */
    @Nullable private FrameLayout rootLayout;
    private LinearLayout contentLayout;
    private ImageView iconView;
    private TextView messageText;
    @Nullable private Vibrator vibrator;
    /**
     * Caches the Vibrator from the plugin context after the first lookup. The lookup runs again
     * for as long as the cached value is still null.
     */
    static Vibrator getVibrator(FloatingWindow that) {
        if (that.vibrator == null) {
            that.vibrator = PluginManager.getInstance().getContext().getSystemService(Vibrator.class);
        }
        return that.vibrator;
    }
    /**
     * The text argument only reaches the ChatDialog when the dialog is first created; later calls
     * ignore it. The listener is replaced on every call.
     */
    public final void setup(
            @NonNull Activity activity,
            FloatingBallView.FloatingBallListener listener,
            String text) {
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        if (floatingView == null) {
            floatingView = new FloatingBallView(activity);
            floatingView.setOnTouchListener(new DragTouchListener2(this));
            // The layer is built here but not attached; addRootLayout attaches it later using the
            // layout params stored on the view.
            if (windowManager != null && rootLayout == null) {
                FrameLayout rootLayout = new FrameLayout(activity);
                this.rootLayout = rootLayout;
                // Colours run from the bottom to the top, from about 28% black (0x48 of 255)
                // through about 9% (0x18) to fully transparent.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                        new int[]{0x48000000, 0x18000000, 0x00000000});
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gradientDrawable.setUseLevel(true);
                rootLayout.setBackground(gradientDrawable);
                // Each dp size becomes pixels through DensityUtil, and the int cast drops any
                // fraction. The sizes are 20 dp top, 12 dp on each side and 29 dp bottom.
                int topPadding = (int) DensityUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 20);
                int notchPadding = (int) DensityUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 12);
                int bottomPadding = (int) DensityUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 29);
                //垂直LinearLayout
                LinearLayout contentLayout = new LinearLayout(activity);
                this.contentLayout = contentLayout;
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                contentLayout.setPadding(notchPadding, topPadding, notchPadding, bottomPadding);
                //图标ImageView
                ImageView iconView = new ImageView(activity);
                this.iconView = iconView;
                int iconSize = (int) DensityUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 44);
                LinearLayout.LayoutParams lp_iv = new LinearLayout.LayoutParams(iconSize, iconSize);
                // With CENTER scaling the drawable is not resized; it sits at its own size in the
                // middle of the 44 dp square.
                iconView.setScaleType(ImageView.ScaleType.CENTER);
                iconView.setLayoutParams(lp_iv);
                iconView.setImageResource(ResourceHelper.getDrawableId(activity, StringDecoder.decode(new byte[]{},
                        new byte[]{})));
                //外描边: 透明填充 + 白色描边
                GradientDrawable gradientDrawable2 = new GradientDrawable();
                // This is the icon's default ring: a transparent fill and a 2 dp white stroke at
                // 0x99 alpha. resetHighlight and updateTouchHighlight repaint this same drawable
                // and cast it, so it has to remain a GradientDrawable.
                gradientDrawable2.setShape(GradientDrawable.OVAL);
                gradientDrawable2.setColor(Color.TRANSPARENT);
                int borderWidth = (int) DensityUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 2.0f);
                gradientDrawable2.setStroke(borderWidth, 0x99FFFFFF);
                iconView.setBackground(gradientDrawable2);
                //文字标签TextView
                TextView messageText = new TextView(activity);
                this.messageText = messageText;
                LinearLayout.LayoutParams lp_tv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp_tv.topMargin = (int) DensityUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 12);
                messageText.setLayoutParams(lp_tv);
                messageText.setText(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                messageText.setTextSize(14);
                float shadowRadius = (int) DensityUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 1.0f);
                // A zero offset places the shadow evenly around the glyphs, which keeps white text
                // readable over light content.
                messageText.setShadowLayer(shadowRadius, 0.0f, 0.0f, 0x99000000);
                messageText.setTextColor(Color.WHITE);
                //组装: root > contentLayout > iconView + messageText
                rootLayout.addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                contentLayout.addView(iconView);
                contentLayout.addView(messageText);
                //WindowManager渐变层
                WindowManager.LayoutParams bgLp = new WindowManager.LayoutParams();
                bgLp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                bgLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                bgLp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                bgLp.format = PixelFormat.RGBA_8888;
                bgLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bgLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                bgLp.y = 0;
                bgLp.token = floatingView.getWindowToken();
                // Storing the window params on the view is what lets addRootLayout pass
                // view.getLayoutParams() straight to addView.
                rootLayout.setLayoutParams(bgLp);
            }
        }
        // The dialog is built from the activity held by CoreData, not from the activity passed to
        // this method.
        if (tipDialog == null) {
            tipDialog = ChatDialog.createInstance(
                    CoreData.getInstance().getActivity(), true, text);
        }
        floatingView.setListener(listener);
    }

    /**
     * The holder class is initialised on first access, and the JVM makes that initialisation
     * thread-safe without locking.
     */
    public static FloatingWindow getInstance() {
        return InstanceHolder.instance;
    }

    static final class InstanceHolder {

        static final FloatingWindow instance = new FloatingWindow();
    }

    private void applyMessage(String text) {
        floatingView.showMessage(text);
    }
    /**
     * Posted to the main thread. Nothing happens if the ball has not been created or its activity
     * is finishing.
     */
    public final void setFloatingViewText(
                                 String text) {
        if (floatingView != null &&
                !floatingView.activity.isFinishing()) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    floatingView.setFloatingView3Text(text);
                }
            });
        }
    }
    /**
     * Runs on the caller's thread, unlike most methods here. INVISIBLE keeps the ring's layout
     * space; setFloatingViewState makes it VISIBLE again.
     */
    public final void hideRing() {
        if (floatingView != null) {
            floatingView.setRingVisibility(View.INVISIBLE);
        }
    }
    public final void removeFloatingView() {
        if (isFloatingViewShowing()) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    // Attachment is checked again because another posted task may have removed the
                    // view before this one runs, and removeView on a detached view throws.
                    if (isFloatingViewShowing()) {
                        windowManager.removeView(floatingView);
                    }
                }
            });
        }
    }
    ShakeDetector shakeDetector;
    /**
     * When it creates the detector, it also registers Application lifecycle callbacks. These start
     * the detector when the CoreData activity resumes and stop it when that activity pauses. The
     * plugin context must be the Application, or the cast throws ClassCastException.
     */
    public final ShakeDetector getShakeDetector() {
        if (shakeDetector == null) {
            shakeDetector = new ShakeDetector(PluginManager.getInstance().getContext());
            ((Application) PluginManager.getInstance().getContext()).registerActivityLifecycleCallbacks(
                    new PluginManager.SimpleActivityLifecycleCallbacks() {
                        @Override
                        public final void onActivityResumed(
                                @NonNull Activity activity) {
                            if (activity == CoreData
                                    .getInstance()
                                    .getActivity()) {
                                // Without this null check, a resume after shakeCallback cleared
                                // the field would make getShakeDetector build a new detector and
                                // register another callback.
                                if (shakeDetector != null) {
                                    //通知ShakeDetector-恢复
                                    getShakeDetector().start();
                                }
                            }
                        }
                        @Override
                        public final void onActivityPaused(
                                @NonNull Activity activity) {
                            if (activity == CoreData
                                    .getInstance()
                                    .getActivity()) {
                                if (shakeDetector != null) {
                                    //通知ShakeDetector-暂停
                                    getShakeDetector().stop();
                                }
                            }
                        }
                    });
        }
        return shakeDetector;
    }
    ChatDialog tipDialog;

    /**
     * Posts a ScriptRunnable carrying this instance and the text; it does nothing before setup has
     * created the dialog.
     */
    public final void showTip(String text) {
        if (tipDialog != null) {
            handler.post(
                    new ScriptRunnable(this, text));
        }
    }

    /**
     * Returns null until setup has created the dialog.
     */
    public final ChatDialog getTipDialog() {
        if (tipDialog != null) {
            return tipDialog;
        }
        return null;
    }

    public final void setIconDrawable(String text) {
        if (floatingView != null && !floatingView.activity.isFinishing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    floatingView.setIconDrawable(text);
                }
            });
        }
    }
    /**
     * Stops the ball's flow. clearFloatingView below starts it, so these names do not match what
     * each one does.
     */
    public final void resetFloatingView() {
        if (floatingView != null && !floatingView.activity.isFinishing()) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    floatingView.stopFlow();
                }
            });
        }
    }
    public final void clearFloatingView() {
        if (floatingView != null && !floatingView.activity.isFinishing()) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    floatingView.startFlow();
                }
            });
        }
    }

    /**
     * attachOrRequestPermission copies these into layoutParams, so the ball comes back at the
     * saved spot. Both start at 0.
     */
    int lastX = 0;
    int lastY = 0;
    public final void showFloatingView() {
        // While suppressed, showing is blocked; shakeCallback clears the flag before calling this
        // method again.
        if (floatingView != null && !floatingView.activity.isFinishing() && !suppressed) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    // Rechecking attachment on the UI thread stops repeated calls from adding the
                    // same view twice.
                    if (floatingView != null && !FloatWindowManager.isViewAttached(floatingView)) {
                        windowManager.addView(floatingView,
                                createLayoutParams(FloatingWindow.this, floatingView.activity));
                        // Runs after addView so the ball can measure its bounds against the window
                        // it now sits in.
                        floatingView.updateDisplayBounds();
                    }
                }
            });
        }
    }

    /**
     * Removal here is immediate, not posted. Exceptions are printed and swallowed so the rest of
     * the teardown still runs. tipDialog and shakeDetector are kept.
     */
    public final void dismiss(){
        if(floatingView != null){
            floatingView.dismiss();
        }
        if (windowManager != null && rootLayout != null) {
            try {
                windowManager.removeViewImmediate(rootLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rootLayout = null;
            iconView = null;
            messageText = null;
        }
        if(windowManager != null){
            if(isFloatingViewShowing()){
                try {
                    windowManager.removeViewImmediate(floatingView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Clearing windowManager and layoutParams makes the next setup fetch a manager from
            // its activity, and the next show build fresh params with that activity's token.
            floatingView = null;
            layoutParams = null;
            windowManager = null;
        }
    }

    public final void setMessage(String text) {
        if (floatingView != null && !floatingView.activity.isFinishing()) {
            // Posted through the view rather than the Handler; either way applyMessage runs on the
            // UI thread.
            floatingView.post(() -> applyMessage(text));
        }
    }

    /**
     * The whole array is handed to a DispatchTask on the main thread, and only once the tip dialog
     * exists.
     */
    public final void setMessages(String[] texts) {
        if (tipDialog != null) {
            handler.post(
                    new DispatchTask(this, texts));
        }
    }

    /**
     * Attachment is decided by FloatWindowManager, not by the stored fields.
     */
    public final boolean isFloatingViewShowing() {
        return floatingView != null && FloatWindowManager.isViewAttached(floatingView);
    }

    public final void hideTip() {
        if (tipDialog != null) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    // Runs on the main thread, so the dialog is changed from the UI thread.
                    tipDialog.stopQuickReply();
                }
            });
        }
    }
    public final void setTipMessage(String str) {
        if (tipDialog != null) {
            // The string is handed to a LoadPageTask on the main thread, and only once the tip
            // dialog exists.
            handler.post(
                    new LoadPageTask(this, str));
        }
    }
    public final void setFloatingViewState() {
        if (floatingView != null) {
            floatingView.setRingVisibility(View.VISIBLE);
        }
    }
    /**
     * Pushes the current layoutParams, for example after x or y changed. It is not posted, so the
     * caller must already be on the UI thread.
     */
    public final void updateLayout() {
        if (windowManager != null && isFloatingViewShowing()) {
            windowManager.updateViewLayout(floatingView, layoutParams);
        }
    }

    // Removes the bottom gradient layer if it is currently attached.
    static void removeRootLayout(FloatingWindow that) {
        if (that.windowManager != null) {
            FrameLayout rootLayout = that.rootLayout;
            if (rootLayout != null && FloatWindowManager.isViewAttached(rootLayout)) {
                // Uses removeView rather than removeViewImmediate, so the layer leaves on the
                // window manager's normal schedule.
                that.windowManager.removeView(that.rootLayout);
            }
        }
    }

    // Attaches the bottom gradient layer if it is not attached yet.
    static void addRootLayout(FloatingWindow that) {
        if (that.windowManager != null) {
            FrameLayout rootLayout = that.rootLayout;
            if (rootLayout != null && !FloatWindowManager.isViewAttached(rootLayout)) {
                View view = that.rootLayout;
                // The layer goes back with the layout params it was given in setup.
                that.windowManager.addView(view, view.getLayoutParams());
            }
        }
    }

    /**
     * Clearing the flag first means the next updateTouchHighlight that finds the touch inside will
     * repaint. The whole reset is skipped once dismiss has cleared iconView.
     */
    static void resetHighlight(FloatingWindow that) {
        that.iconHighlighted = false;
        View iconView = that.iconView;
        if (iconView != null) {
            //恢复默认：透明填充 + 白色描边
            GradientDrawable gd = (GradientDrawable) iconView.getBackground();
            gd.setColor(Color.TRANSPARENT);
            gd.setStroke(that.strokeWidth, 0x99FFFFFF);
        }
    }

    /**
     * Params are built once and then reused. The defaults put the ball at x equal to the screen
     * width and centre it vertically. The int cast binds before the division. If 46 dp gives 138
     * px, then 138/6*7 = 161, and on a 2400 px tall screen y = (2400-161)/2 = 1119.
     */
    static WindowManager.LayoutParams createLayoutParams(
            FloatingWindow that, Activity activity) {
        if (that.layoutParams == null) {
            that.layoutParams = new WindowManager.LayoutParams();
            that.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            that.layoutParams.gravity = Gravity.START | Gravity.TOP;
            that.layoutParams.flags =
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED|
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            that.layoutParams.format = PixelFormat.RGBA_8888;
            that.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            that.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            that.layoutParams.x = activity.getResources().getDisplayMetrics().widthPixels;
            int statusBarHeight = (int) DensityUtil.applyDimension(
                    activity, TypedValue.COMPLEX_UNIT_DIP, 46) / 6 * 7;
            that.layoutParams.y = (activity.getResources().getDisplayMetrics().heightPixels - statusBarHeight) / 2;
            // An attached-dialog window needs its parent's token, so it is taken from the
            // activity's decor view.
            that.layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Copying the activity's cutout mode makes the ball lay out around a notch the
                // same way the activity does.
                that.layoutParams.layoutInDisplayCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
            }
        }
        return that.layoutParams;
    }

    static void attachOrRequestPermission(
            FloatingWindow that) {
        // The removal is posted, so the ball is actually detached later on the main thread. The
        // position restore below applies to the next attach.
        that.removeFloatingView();
        if (that.layoutParams != null) {
            that.layoutParams.x = that.lastX;
            that.layoutParams.y = that.lastY;
        }
        // Requires floatingView to be non-null, which holds only between setup and dismiss.
        Context context = that.floatingView.getContext();
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        // If the stored flag is false, a confirm dialog asks the user. Otherwise the ball stays
        // hidden until the device is shaken.
        if (!PreferenceStore.getBoolean(context,
                key, false)) {
            new ConfirmDialog5(context, new PositiveClickListener(
                    that), new NegativeClickListener(
                    that)).show();
        } else {
            that.suppressed = true;
            // Calling getShakeDetector first guarantees the field read on the next line is
            // non-null.
            that.getShakeDetector().start();
            that.shakeDetector.setShakeListener(
                    that.shakeCallback);
        }
    }

    /**
     * Fires once per armed detector. It vibrates for 500 ms, stops and drops the detector, clears
     * suppressed, then shows the ball. suppressed must be false before showFloatingView, or that
     * call returns early.
     */
    final ShakeDetector.ShakeListener shakeCallback = new ShakeDetector.ShakeListener() {
        @Override
        public final void onShake() {
            getVibrator(FloatingWindow.this).vibrate(500L);
            shakeDetector.stop();
            shakeDetector = null;
            suppressed = false;
            showFloatingView();
        }
    };

    boolean suppressed = false;

    boolean iconHighlighted = false;
    /**
     * Resolved in the constructor, so the plugin context must be available the first time
     * getInstance is called.
     */
    @ColorInt int highlightColor = ResourceHelper
            .getColor(PluginManager.getInstance().getContext(),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
    int strokeWidth = DensityUtil.dp2px(
            PluginManager.getInstance().getContext(), 2.0F);
    /**
     * Compares raw screen coordinates with contentLayout's on-screen rectangle, edges included,
     * and repaints only when the inside state changes. For a layout at (100, 2000) sized 200 by
     * 150, the rectangle is x 100..300 and y 2000..2150, so a touch at (300, 2100) counts as
     * inside.
     */
    static void updateTouchHighlight(
            @NonNull FloatingWindow that,
            float rawX, float rawY) {
        if (that.contentLayout != null) {
            int[] pos = new int[2];
            that.contentLayout.getLocationOnScreen(pos);
            int left = pos[0];
            int top  = pos[1];
            int right  = left + that.contentLayout.getWidth();
            int bottom = top  + that.contentLayout.getHeight();
            boolean inside = rawX >= left && rawX <= right
                    && rawY >= top && rawY <= bottom;
            if (inside != that.iconHighlighted) {
                that.iconHighlighted = inside;
                GradientDrawable gd = (GradientDrawable)
                        that.iconView.getBackground();
                if (inside) {
                    //高亮：高亮色填充 + 隐藏描边
                    gd.setColor(that.highlightColor);
                    // A zero stroke width hides the ring while the fill shows the highlight
                    // colour.
                    gd.setStroke(0, Color.TRANSPARENT);
                } else {
                    //恢复默认：透明填充 + 白色描边
                    gd.setColor(Color.TRANSPARENT);
                    gd.setStroke(that.strokeWidth, 0x99FFFFFF);
                }
            }
        }
    }
}
