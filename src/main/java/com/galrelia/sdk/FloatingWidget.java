/*
 * Manages a touch-handled floating icon over a game activity and a bottom overlay holding a ringed
 * icon and a hint line. show(activity) calls attach, which builds the icon and overlay once and
 * then sets the listener; show then replaces the dialog with one for UrlRotator.homeUrl and calls
 * scheduleDismiss, which posts AddViewTask2 to the main thread. windowManager, icon, container and
 * layoutParams are shared with posted tasks and listeners, and updatePosition pushes layoutParams
 * to the window manager once the icon is attached. The vibrator, icon params and ShakeDetector are
 * created lazily; the constructor needs SdkHolder.session already set.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvinix.sdk.XpJni;

public final class FloatingWidget implements FloatingIconListener {
    public FrameLayout container;
    public FloatingIconView icon;
    public DismissableDialog dialog;
    public final OwnerRef ownerRef = new OwnerRef(this);
    public WindowManager.LayoutParams layoutParams;
    public LinearLayout panel;
    public ShakeDetector lifecycleHelper;
    public ImageView iconView;
    /**
     * Bound to the main looper, so tasks posted from any thread touch views on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in the constructor from a dimension resource and from 2dp in pixels; neither changes
     * afterwards.
     */
    public final int screenInset;
    public final int dragThreshold;
    public boolean visible = true;
    public boolean touchEnabled = false;
    public int highlightColor;
    public TextView hintView;
    public Vibrator vibrator;
    public WindowManager windowManager;

    public final void attach(Activity activity, FloatingIconListener floatingIconListener) {
        // Fetched from the first activity passed in and kept for every later activity.
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) activity.getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
        // Icon and overlay are built only once; later calls only replace the listener set at the
        // end. Without a window manager the container stays null.
        if (this.icon == null) {
            this.icon = new FloatingIconView(activity);
            this.icon.setOnTouchListener(new FloatViewTouchListener(this));
            if (this.windowManager != null && this.container == null) {
                this.container = new FrameLayout(activity);
                // Three colours from bottom to top, the last fully transparent, so the shade fades
                // upward.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{1207959552, 402653184, 0});
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                // With useLevel on, the gradient is scaled by the drawable's level.
                gradientDrawable.setUseLevel(true);
                this.container.setBackground(gradientDrawable);
                this.panel = new LinearLayout(activity);
                this.panel.setOrientation(LinearLayout.VERTICAL);
                this.panel.setGravity(Gravity.CENTER_HORIZONTAL);
                // Padding of 12dp at the sides, 20dp on top and 29dp at the bottom, converted to
                // pixels for this display.
                this.panel.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, activity.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, activity.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, activity.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29.0f, activity.getResources().getDisplayMetrics()));
                this.iconView = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0f, activity.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0f, activity.getResources().getDisplayMetrics()));
                this.iconView.setScaleType(ImageView.ScaleType.CENTER);
                this.iconView.setLayoutParams(layoutParams);
                this.iconView.setImageResource(ExitDialog.getDrawableId(activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                GradientDrawable gradientDrawable2 = new GradientDrawable();
                gradientDrawable2.setShape(GradientDrawable.OVAL);
                gradientDrawable2.setColor(Color.TRANSPARENT);
                // A 2dp ring around a transparent fill frames the 44dp square icon.
                gradientDrawable2.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, activity.getResources().getDisplayMetrics()), -1711276033);
                this.iconView.setBackground(gradientDrawable2);
                this.highlightColor = ExitDialog.getColor(activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                this.hintView = new TextView(activity);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams2.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, activity.getResources().getDisplayMetrics());
                this.hintView.setLayoutParams(layoutParams2);
                this.hintView.setText(ExitDialog.getStringRes(activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                this.hintView.setTextSize(14.0f);
                // A 1dp shadow radius with no offset around the white hint text.
                this.hintView.setShadowLayer((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, activity.getResources().getDisplayMetrics()), 0.0f, 0.0f, -1728053248);
                this.hintView.setTextColor(-1);
                this.container.addView(this.panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                this.panel.addView(this.iconView);
                this.panel.addView(this.hintView);
                WindowManager.LayoutParams layoutParams3 = new WindowManager.LayoutParams();
                // Bottom-centred, full width and not focusable, so key input stays with the game
                // window; the token is the icon's window token as read at this moment.
                layoutParams3.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                layoutParams3.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                layoutParams3.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                layoutParams3.format = PixelFormat.RGBA_8888;
                layoutParams3.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams3.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams3.y = 0;
                layoutParams3.token = this.icon.getWindowToken();
                // The params are stored on the container itself, not handed to the window manager
                // here.
                this.container.setLayoutParams(layoutParams3);
            }
        }
        // Runs on every call, so the most recent listener wins.
        this.icon.setListener(floatingIconListener);
    }

    /**
     * After a login the widget comes up on the game's activity; a tap on it opens the SDK's home page in its dialog.
     */
    public final void show(Activity activity) {
        if (activity == null) {
            return;
        }
        attach(activity, this);
        // Each show makes a new dialog, replacing the reference to any earlier one.
        this.dialog = new DismissableDialog(activity, UrlRotator.homeUrl);
        scheduleDismiss();
    }

    public final void updatePosition() {
        // Skipped until the icon is attached, since WindowManager throws IllegalArgumentException
        // when updating a view it does not hold.
        if (this.windowManager != null && this.icon != null && FloatWindowManager.isViewAttached(this.icon)) {
            this.windowManager.updateViewLayout(this.icon, this.layoutParams);
        }
    }

    public final ShakeDetector getLifecycleHelper() {
        // The null check means the lifecycle callbacks are registered with the application only
        // once.
        if (this.lifecycleHelper == null) {
            SdkInitializer session = SdkHolder.session;
            this.lifecycleHelper = new ShakeDetector(session.application);
            session.application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
        }
        return this.lifecycleHelper;
    }

    public final void scheduleDismiss() {
        // Does nothing before attach has run or while the icon's activity is finishing.
        if (this.icon != null && !this.icon.activity.isFinishing()) {
            this.mainHandler.post(new AddViewTask2(this));
        }
    }

    public static Vibrator getVibrator(FloatingWidget floatingWidget) {
        if (floatingWidget.vibrator == null) {
            // Looked up once from the application context and cached on the widget.
            floatingWidget.vibrator = SdkHolder.session.application.getSystemService(Vibrator.class);
        }
        return floatingWidget.vibrator;
    }

    public static WindowManager.LayoutParams getLayoutParams(FloatingWidget floatingWidget, Activity activity) {
        // Built once from the first activity; later activities get the same position and token.
        // E.g. a 1080 by 2400 screen at density 3 makes 46dp 138px, so x is 942 and y is 2262 / 4
        // = 565.
        if (floatingWidget.layoutParams == null) {
            floatingWidget.layoutParams = new WindowManager.LayoutParams();
            floatingWidget.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            floatingWidget.layoutParams.gravity = Gravity.TOP | Gravity.START;
            floatingWidget.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            floatingWidget.layoutParams.format = PixelFormat.RGBA_8888;
            floatingWidget.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            floatingWidget.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            floatingWidget.layoutParams.x = activity.getResources().getDisplayMetrics().widthPixels - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46.0f, activity.getResources().getDisplayMetrics()));
            floatingWidget.layoutParams.y = (activity.getResources().getDisplayMetrics().heightPixels - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46.0f, activity.getResources().getDisplayMetrics()))) / 4;
            floatingWidget.layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
            // Copied on Android 9 and later so the icon follows the activity's display-cutout
            // setting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                floatingWidget.layoutParams.layoutInDisplayCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
            }
        }
        return floatingWidget.layoutParams;
    }

    public FloatingWidget() {
        SdkInitializer session = SdkHolder.session;
        this.screenInset = ExitDialog.getDimensionId(session.application, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        this.dragThreshold = DensityUtil.dpToPx(session.application, 2.0f);
    }
}
