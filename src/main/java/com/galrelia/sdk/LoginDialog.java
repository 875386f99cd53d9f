/*
 * A dialog that shows a label naming a given user and an icon that, when tapped or when back is
 * pressed, dismisses the dialog and opens the login activity. show records the time, fills the
 * label with the user's nickname or the account when the nickname is empty, and schedules message
 * 3 on a main-looper LoginHandler after 1.5 seconds. It then matches the system bars to the
 * current activity's. onCreate builds the PlatformItemView content inside a full-screen window
 * anchored top-centre. Pending handler messages are cleared on click and on detach so no delayed
 * message acts on a closed dialog.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galrelia.sdk.core.CoreData;
import com.welvinix.sdk.XpJni;

public final class LoginDialog extends Dialog implements View.OnClickListener {
    /**
     * Bound to the main looper, so its messages run on the UI thread.
     */
    public final LoginHandler handler = new LoginHandler(this, Looper.getMainLooper());
    public PlatformItemView contentView;
    public final UserInfo2 userInfo;
    /**
     * Set on every call to show().
     */
    public long showTimeMillis;

    public LoginDialog(Context context, UserInfo2 userInfo) {
        super(context, ExitDialog.getStyleId(context, XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])));
        this.userInfo = userInfo;
    }

    @Override // android.app.Dialog
    public final void onBackPressed() {
        PlatformItemView platformItemView = this.contentView;
        // Back acts as a tap on the icon only while it is enabled, then falls through to the
        // default back handling.
        if (platformItemView != null && platformItemView.icon.isEnabled()) {
            this.contentView.icon.callOnClick();
        }
        super.onBackPressed();
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Relies on onCreate having built contentView, which is also where this listener is
        // attached.
        View icon = this.contentView.icon;
        if (view == icon) {
            // The icon is disabled first so a second tap or a back press cannot start the login
            // activity twice, and queued messages are dropped before dismissal.
            icon.setEnabled(false);
            this.handler.removeCallbacksAndMessages(null);
            dismiss();
            ActivityLauncher2.startLoginActivity(getContext());
        }
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        window.getDecorView().setFitsSystemWindows(true);
        setCanceledOnTouchOutside(false);
        this.contentView = new PlatformItemView(this, getContext());
        this.contentView.icon.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        // Content is 328 dp wide, centred, and 12 dp below the top of the window.
        int width = DensityUtil.dpToPx(getContext(), 328.0f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = DensityUtil.dpToPx(getContext(), 12.0f);
        setContentView(this.contentView, params);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The window fills the screen while the content sits near its top.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        // From Android P on, the window is kept out of display cutout areas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
        window.setAttributes(attributes);
    }

    @Override // android.app.Dialog
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override // android.app.Dialog, android.content.DialogInterface
    public final void show() {
        this.showTimeMillis = System.currentTimeMillis();
        super.show();
        // Scheduled again on every show, 1500 ms after display.
        this.handler.sendEmptyMessageDelayed(3, 1500L);
        PlatformItemView platformItemView = this.contentView;
        // super.show() runs onCreate on first display, so contentView is normally set here; the
        // icon is re-enabled because an earlier click left it disabled.
        if (platformItemView != null) {
            platformItemView.icon.setEnabled(true);
            this.contentView.label.setText(getContext().getString(ExitDialog.getStringId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])), TextUtils.isEmpty(this.userInfo.getNickName()) ? this.userInfo.getAccount() : this.userInfo.getNickName()));
        }
        Activity activity = CoreData.getInstance().getActivity();
        // Without a current activity, the system-bar sync is skipped.
        if (activity == null) {
            return;
        }
        SystemBarUtils.syncSystemBars(getWindow(), activity.getWindow());
    }
}
