/*
 * Shows a full-screen dialog over an activity. It fills a layout with the app's icon and name and
 * with the supplied title and message. One clickable view closes the dialog and finishes its owner
 * activity, then hands control to LoginManager2. onCreate binds the views through initContent and
 * turns off cancelling, so that click is the only way to leave.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvinix.sdk.XpJni;

    public final class AccountBindDialog extends Dialog {

        public final String title;
        public final String message;

        public AccountBindDialog(Activity activity, String title, String message) {
            // The translucent full-screen theme keeps the owner activity visible behind the
            // dialog; the activity is stored as owner so the click handler can finish it later.
            super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            setOwnerActivity(activity);
            this.title = title;
            this.message = message;
        }

        @Override // android.app.Dialog
        public final void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // getWindow() can return null, so the hardware-acceleration flag is added only when a
            // window exists.
            if (getWindow() != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            initContent();
            setCanceledOnTouchOutside(false);
            // With cancelling disabled, neither the back key nor an outside touch closes the
            // dialog.
            setCancelable(false);
        }

        public final void initContent() {
            // Layout and view IDs are found by name at runtime through ExitDialog; an unknown name
            // gives ID 0, and findViewById then returns null for these views.
            setContentView(ExitDialog.getLayoutId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            ((ImageView) findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})))).setImageDrawable(DeviceInfo3.getAppIcon(getContext()));
            ((TextView) findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})))).setText(DeviceInfo3.getAppName(getContext()));
            ((TextView) findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})))).setText(this.title);
            ((TextView) findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})))).setText(this.message);
            findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))).setOnClickListener(view -> {
                // Dismissing before finishing the owner activity keeps the dialog from outliving
                // the window it is attached to.
                dismiss();
                Activity ownerActivity = getOwnerActivity();
                if (ownerActivity != null) {
                    ownerActivity.finish();
                }
                // This runs whether or not an owner activity was found.
                LoginManager2.getInstance().handleLoggedInUser();
            });
        }
    }
