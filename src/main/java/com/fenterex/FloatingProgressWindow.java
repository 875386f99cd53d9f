/*
 * Manages one app-wide floating progress indicator, added to an activity's window through
 * WindowManager, and a separate full-width bottom panel with an icon and a text label. attachTo
 * builds the views, and the posted runnables add and remove the indicator on the main thread.
 * dismiss tears everything down, so the next attachTo rebuilds it from scratch.
 * checkPermissionAndShow and timeoutCallback form a loop: when the stored flag is set, the
 * indicator is removed and a CountdownTimer runs; when the timer's shake callback fires, the timer
 * is dropped, the device vibrates and the indicator is shown again.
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
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.lib.CoreData;
import com.stringdecoder.StringDecoder;

public final class FloatingProgressWindow {
    /**
     * Holder idiom: the instance is created when InstanceHolder first loads. That also evaluates
     * highlightColor and strokeWidth, so PluginManager must already have an app context at the
     * first call.
     */
    public static FloatingProgressWindow getInstance() {
        return FloatingProgressWindow.InstanceHolder.INSTANCE;
    }

    static final class InstanceHolder {
        static final FloatingProgressWindow INSTANCE = new FloatingProgressWindow();
    }

    /**
     * Bound to the main looper, so view changes run on the UI thread whatever thread calls show,
     * remove or progress methods.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    @Nullable
    private FrameLayout rootLayout;
    /**
     * Built lazily by buildLayoutParams and reset to null by checkPermissionAndShow and dismiss,
     * so the next add recomputes the default position. updateLayout pushes whatever values it
     * holds to the attached indicator.
     */
    public WindowManager.LayoutParams layoutParams;
    private TextView textView;
    private LinearLayout contentLayout;
    private ImageView iconView;
    @Nullable
    private Vibrator vibrator;
    /**
     * Only disableIcon writes this field, and only to false, so once disabled the progress icon
     * stays off for the life of the singleton.
     */
    private boolean iconEnabled = true;
    /**
     * Remembers the last inside/outside result so updateTouchHighlight redraws the icon background
     * only when the state flips.
     */
    boolean highlighted = false;
    /**
     * Runs when the timer reports a shake: vibrate for 500 ms, stop and drop the timer, then clear
     * permissionGranted before showView. The clear is needed because showView does nothing while
     * the flag is true.
     */
    final CountdownTimer.ShakeListener timeoutCallback = () -> {
        Vibrator vibrator = getVibrator(FloatingProgressWindow.this);
        vibrator.vibrate(500L);
        FloatingProgressWindow.this.timer.cancel();
        FloatingProgressWindow.this.timer = null;
        FloatingProgressWindow.this.permissionGranted = false;
        FloatingProgressWindow.this.showView();
    };
    /**
     * True while the indicator is hidden and the timer runs; while set, showView will not add the
     * indicator.
     */
    boolean permissionGranted = false;

    /**
     * The attach check avoids a second addView of the same view, which WindowManager rejects. The
     * params used are the ones attachTo stored on rootLayout.
     */
    static void attachView(FloatingProgressWindow window) {
        if (window.windowManager != null && window.rootLayout != null && !FloatWindowManager.isViewAttached(window.rootLayout)) {
            window.windowManager.addView(window.rootLayout, window.rootLayout.getLayoutParams());
        }
    }

    /**
     * Needs attachTo to have run, since it reads progressView's context. If the stored flag is
     * false, a ConfirmDialog5 is shown; otherwise the timer starts and timeoutCallback is attached
     * to it.
     */
    static void checkPermissionAndShow(FloatingProgressWindow window) {
        // removeView only posts the removal, so the indicator disappears on a later main-loop
        // turn, not before this method returns.
        window.removeView();
        // Discards any moved position, so the indicator reappears at the default spot computed by
        // buildLayoutParams.
        window.layoutParams = null;
        Context context = window.progressView.getContext();
        boolean granted = PreferenceStore.getBoolean2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        if (!granted) {
            new ConfirmDialog5(context, new GrantListener(window), new DismissClickListener(window)).show();
        } else {
            window.permissionGranted = true;
            // getTimer creates the timer if needed, so window.timer is non-null on the next line.
            window.getTimer().start();
            window.timer.setShakeListener(window.timeoutCallback);
        }
    }

    static void detachView(FloatingProgressWindow window) {
        if (window.windowManager != null && window.rootLayout != null && FloatWindowManager.isViewAttached(window.rootLayout)) {
            window.windowManager.removeView(window.rootLayout);
        }
    }

    /**
     * Creates the params only once; later calls return the cached object. Example: if the screen
     * is 1080 by 2000 pixels and DensityUtil returns 138 for 46, x = 1080 - 138 = 942 and y =
     * (2000 - 138) / 4 = 465, i.e. near the right edge, a quarter of the way down.
     */
    static WindowManager.LayoutParams buildLayoutParams(FloatingProgressWindow instance, Activity activity) {
        if (instance.layoutParams == null) {
            instance.layoutParams = new WindowManager.LayoutParams();
            instance.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            instance.layoutParams.gravity = Gravity.TOP | Gravity.START;
            instance.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            instance.layoutParams.format = PixelFormat.RGBA_8888;
            instance.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            instance.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            instance.layoutParams.x = activity.getResources().getDisplayMetrics().widthPixels - (int) DensityUtil.applyDimension(activity, 1, 46.0F);
            instance.layoutParams.y = (activity.getResources().getDisplayMetrics().heightPixels - (int) DensityUtil.applyDimension(activity, 1, 46.0F)) / 4;
            // The attached-dialog window type takes its parent token from the activity's decor
            // view.
            instance.layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
            // Copying the activity's cutout mode makes the indicator follow the same rules for
            // display cutouts as the activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                instance.layoutParams.layoutInDisplayCutoutMode = layoutParams.layoutInDisplayCutoutMode;
            }
        }
        return instance.layoutParams;
    }

    /**
     * Reuses existing views if present. The bottom panel is built only when the indicator is
     * created in the same call and a WindowManager was obtained.
     */
    public final void attachTo(Activity activity, ProgressView2.ProgressListener listener) {
        if (windowManager == null) {
            // The WindowManager from the first activity is cached and reused until dismiss clears
            // it.
            windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (progressView == null) {
            progressView = new ProgressView2(activity);
            progressView.setOnTouchListener(new DragTouchListener(this));
            if (windowManager != null && rootLayout == null) {
                rootLayout = new FrameLayout(activity);
                //渐变
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
                // Drawn bottom to top, this fades from the darkest tint at the bottom edge to
                // fully transparent at the top.
                int[] colors = new int[]{0x48000000, 0x18000000, 0x00000000};
                gradientDrawable.setColors(colors);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gradientDrawable.setUseLevel(true);
                rootLayout.setBackground(gradientDrawable);
                contentLayout = new LinearLayout(activity);
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                contentLayout.setPadding((int) DensityUtil.applyDimension(activity, 1, 12), (int) DensityUtil.applyDimension(activity, 1, 20), (int) DensityUtil.applyDimension(activity, 1, 12), (int) DensityUtil.applyDimension(activity, 1, 29));
                iconView = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams((int) DensityUtil.applyDimension(activity, 1, 44), (int) DensityUtil.applyDimension(activity, 1, 44));
                iconView.setScaleType(ImageView.ScaleType.CENTER);
                iconView.setLayoutParams(layoutParams1);
                iconView.setImageResource(ResourceHelper.getDrawableId(activity, StringDecoder.decode(new byte[]{}, new byte[]{})));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(Color.TRANSPARENT);
                // This transparent fill with a 0x99ffffff stroke is the resting look that
                // resetHighlight and updateTouchHighlight restore.
                drawable.setStroke((int) DensityUtil.applyDimension(activity, 1, 2), 0x99ffffff);
                iconView.setBackground(drawable);
                textView = new TextView(activity);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.topMargin = (int) DensityUtil.applyDimension(activity, 1, 12);
                textView.setLayoutParams(layoutParams2);
                textView.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                textView.setTextSize(14);
                textView.setShadowLayer((int) DensityUtil.applyDimension(activity, 1, 1), 0.0f, 0.0f, 0x99000000);
                textView.setTextColor(Color.WHITE);
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                rootLayout.addView(contentLayout, frameLayoutParams);
                contentLayout.addView(iconView);
                contentLayout.addView(textView);

                // Stored on rootLayout itself so attachView can pass the same params to addView
                // later.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                params.format = PixelFormat.RGBA_8888;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.y = 0;
                params.token = progressView.getWindowToken();
                rootLayout.setLayoutParams(params);
            }
        }
        // Set on every call, so the latest listener replaces the previous one even when the views
        // are reused.
        progressView.setListener(listener);
    }

    private void applyText(String message) {
        progressView.setMessage(message);
    }

    /**
     * Uses the view's own post, so the text changes on the UI thread; nothing happens once the
     * view's activity is finishing.
     */
    public final void showMessage(String message) {
        if (progressView != null && !progressView.activity.isFinishing()) {
            progressView.post(() -> applyText(message));
        }
    }

    /**
     * Changes visibility only; the indicator stays attached, so isShowing still returns true.
     */
    public final void hide() {
        if (progressView != null) {
            progressView.changeVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tears down the bottom panel first, then the indicator, then clears the cached params and
     * WindowManager so attachTo starts over.
     */
    public final void dismiss() {
        if (progressView != null) {
            progressView.dismiss();
        }
        if (windowManager != null && rootLayout != null) {
            // Exceptions are printed and swallowed so the remaining fields are still cleared.
            try {
                windowManager.removeViewImmediate(rootLayout);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            rootLayout = null;
            iconView = null;
            textView = null;
        }
        if (windowManager != null) {
            // The indicator is removed only if attached; it is dropped either way.
            if (isShowing()) {
                try {
                    windowManager.removeViewImmediate(progressView);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            progressView = null;
            layoutParams = null;
            windowManager = null;
        }
    }

    public final void show2() {
        if (progressView != null) {
            progressView.changeVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the add only while permissionGranted is false; AddViewRunnable checks attachment again
     * when it runs.
     */
    public final void showView() {
        if (progressView != null && !progressView.activity.isFinishing()) {
            if (!permissionGranted) {
                handler.post(new AddViewRunnable(this));
            }
        }
    }

    public final void removeView() {
        if (isShowing()) {
            handler.post(new RemoveViewRunnable(this));
        }
    }

    /**
     * Applies the current layoutParams to the attached indicator, e.g. after its x or y fields are
     * changed.
     */
    public final void updateLayout() {
        if (windowManager != null && isShowing()) {
            windowManager.updateViewLayout(progressView, layoutParams);
        }
    }

    CountdownTimer timer;

    /**
     * Lazily creates the timer and, on the same call, registers lifecycle callbacks that start it
     * when the CoreData activity resumes and cancel it when that activity pauses.
     */
    public final CountdownTimer getTimer() {
        if (timer == null) {
            timer = new CountdownTimer(PluginManager.getInstance().getAppContext());
            // 注册生命周期回调
            Application context = (Application) PluginManager.getInstance().getAppContext();
            context.registerActivityLifecycleCallbacks(new PluginManager.SimpleActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    // The timer null check keeps the callback from creating a new timer after
                    // timeoutCallback has cleared it.
                    if (activity == CoreData.getInstance().getActivity() && timer != null) {
                        getTimer().start();
                    }
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    if (activity == CoreData.getInstance().getActivity() && timer != null) {
                        getTimer().cancel();
                    }
                }
            });
        }
        return timer;
    }

    /**
     * Attached state is checked through FloatWindowManager, not visibility, so a hidden indicator
     * still counts as showing.
     */
    public final boolean isShowing() {
        return progressView != null && FloatWindowManager.isViewAttached(progressView);
    }

    /**
     * Restores the resting icon background and clears the highlight state; the cast relies on
     * attachTo's GradientDrawable background.
     */
    static void resetHighlight(FloatingProgressWindow window) {
        window.highlighted = false;
        if (window.iconView != null) {
            GradientDrawable drawable = (GradientDrawable) window.iconView.getBackground();
            drawable.setColor(Color.TRANSPARENT);
            drawable.setStroke(window.strokeWidth, 0x99ffffff);
        }
    }

    /**
     * Fetched once from the app context and cached for later vibrations.
     */
    static Vibrator getVibrator(FloatingProgressWindow instance) {
        if (instance.vibrator == null) {
            instance.vibrator = PluginManager.getInstance().getAppContext().getSystemService(Vibrator.class);
        }
        return instance.vibrator;
    }

    /**
     * Both fields are evaluated when the singleton is constructed; strokeWidth matches the resting
     * stroke that attachTo sets.
     */
    int highlightColor = ResourceHelper.getColor(PluginManager.getInstance().getAppContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    int strokeWidth = DensityUtil.dpToPx(PluginManager.getInstance().getAppContext(), 2.0F);

    // Fills the icon while the touch point lies over the content area.
    static void updateTouchHighlight(FloatingProgressWindow instance, float rawX, float rawY) {
        // Compares raw screen coordinates with the content area's on-screen bounds, edges
        // included. Example: at (100, 1800) with size 200x300, a touch at (150, 2000) is inside,
        // and (150, 2101) is outside.
        if (instance.contentLayout != null) {
            int[] array = new int[2];
            instance.contentLayout.getLocationOnScreen(array);
            int left = array[0];
            int top = array[1];
            int right = left + instance.contentLayout.getWidth();
            int bottom = top + instance.contentLayout.getHeight();
            boolean inside = rawX >= left && rawX <= (float) right && rawY >= top && rawY <= (float) bottom;
            if (inside != instance.highlighted) {
                instance.highlighted = inside;
                GradientDrawable drawable = (GradientDrawable) instance.iconView.getBackground();
                if (inside) {
                    drawable.setColor(instance.highlightColor);
                    drawable.setStroke(0, Color.TRANSPARENT);
                } else {
                    drawable.setColor(Color.TRANSPARENT);
                    drawable.setStroke(instance.strokeWidth, 0x99ffffff);
                }
            }
        }
    }

    ProgressView2 progressView;

    /**
     * Clamps the value: 0 or below shows 0, 100 or above shows 100, and anything between is passed
     * through. Each band sets its own icon when icons are enabled. Posted only if attached at call
     * time.
     */
    public final void animateProgress(int progress) {
        if (isShowing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (progress <= 0) {
                        progressView.setProgress(0);
                        if (!iconEnabled) {
                            // This return only skips the icon update; the progress value above is
                            // already set.
                            return;
                        }
                        progressView.setIconDrawable(
                                ResourceHelper.getDrawable(progressView.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{-77, -70}))
                        );
                    } else if (progress >= 100) {
                        progressView.setProgress(100);
                        if (iconEnabled) {
                            progressView.setIconDrawable(
                                    ResourceHelper.getDrawable(progressView.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                            );
                        }
                        // Runs at 100 even with icons disabled.
                        progressView.refresh();
                    } else {
                        progressView.setProgress(progress);
                        if (!iconEnabled) {
                            return;
                        }
                        progressView.setIconDrawable(
                                ResourceHelper.getDrawable(progressView.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{-82, -30}))
                        );
                    }
                }
            });
        }
    }

    /**
     * Posted so the drawable is set on the main thread; SetIconRunnable does no further checks.
     */
    public final void setIconResource(int resourceId) {
        if (progressView != null && !progressView.activity.isFinishing()) {
            handler.post(new SetIconRunnable(this, resourceId));
        }
    }

    public final void refresh() {
        if (windowManager != null && isShowing()) {
            progressView.show();
        }
    }

    public final void setIconName(String drawableName) {
        if (progressView != null && !progressView.activity.isFinishing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressView.setIconDrawable(drawableName);
                }
            });
        }
    }

    public final void disableIcon() {
        iconEnabled = false;
    }

    public final boolean isIconEnabled() {
        return iconEnabled;
    }

    /**
     * Several adds can be queued before any runs, so attachment is checked again at run time to
     * avoid a second addView.
     */
    static final class AddViewRunnable implements Runnable {
        private final FloatingProgressWindow window;

        AddViewRunnable(FloatingProgressWindow window) {
            this.window = window;
        }

        @Override
        public void run() {
            if (window.progressView != null && !FloatWindowManager.isViewAttached(window.progressView)) {
                // Uses the cached position if one exists, or computes the default from the view's
                // activity.
                window.windowManager.addView(window.progressView, buildLayoutParams(window, window.progressView.activity));
                window.progressView.reset();
                // Posted so the width update runs after the freshly added view has been laid out.
                window.progressView.post(window.progressView::updateProgressWidth);
                window.progressView.show();
            }
        }
    }

    /**
     * isShowing is checked again at run time, since the view may already have been removed by
     * dismiss or an earlier post.
     */
    static final class RemoveViewRunnable implements Runnable {
        private final FloatingProgressWindow window;

        RemoveViewRunnable(FloatingProgressWindow window) {
            this.window = window;
        }

        @Override
        public void run() {
            if (window.isShowing()) {
                window.windowManager.removeView(window.progressView);
            }
        }
    }

    /**
     * Carries the resource id into the main-thread post made by setIconResource.
     */
    static final class SetIconRunnable implements Runnable {
        private final int resourceId;
        private final FloatingProgressWindow window;

        SetIconRunnable(FloatingProgressWindow window, int resourceId) {
            this.window = window;
            this.resourceId = resourceId;
        }

        @Override
        public void run() {
            window.progressView.setIconDrawable(resourceId);
        }
    }
}
