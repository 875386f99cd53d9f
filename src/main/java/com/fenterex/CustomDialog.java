/*
 * Shows a label, the account and a second button in a vertical layout. Each show() schedules a
 * login 1500 ms later. The button and Back cancel that login and open page 1 instead.
 */
package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.decoder.StringDecoder;

/**
 * "Continue as X": the saved account logs in after a short wait, unless another account is asked for first (then the
 * login screen's saved-account page opens).
 */
public final class CustomDialog extends Dialog {
    /**
     * Uses the main looper, so the delayed login runs on the UI thread, where dismiss() and the
     * views must be used.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is a single Runnable, so removeCallbacks can match the one that was posted. A fresh
     * lambda each time would not match.
     */
    private final Runnable autoLogin = this::login;
    private String account;
    private String password;
    private TextView accountView;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog setAccount(String account) {
        this.account = account;
        if (accountView != null) {
            accountView.setText(account);
        }
        return this;
    }

    public CustomDialog setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        setCanceledOnTouchOutside(false);
        int padding = DensityUtil.dpToPx(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView label = new TextView(context);
        label.setText(ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        label.setGravity(Gravity.CENTER);
        layout.addView(label);
        accountView = new TextView(context);
        accountView.setText(account);
        accountView.setGravity(Gravity.CENTER);
        layout.addView(accountView);
        TextView otherButton = new TextView(context);
        otherButton.setText(ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        otherButton.setGravity(Gravity.CENTER);
        otherButton.setBackground(DrawableUtil.createButtonBackground());
        otherButton.setOnClickListener(v -> {
            // The pending login is removed before dismissing, so it cannot fire after the user
            // picks another account.
            handler.removeCallbacks(autoLogin);
            dismiss();
            ActivityLauncher.launchPage(context, 1, false);
        });
        layout.addView(otherButton);
        setContentView(layout);
    }

    @Override
    public void show() {
        super.show();
        // The old login is removed before a new one is posted, so calling show() twice still
        // leaves only one login pending.
        handler.removeCallbacks(autoLogin);
        handler.postDelayed(autoLogin, 1500L);
    }

    @Override
    public void onBackPressed() {
        handler.removeCallbacks(autoLogin);
        super.onBackPressed();
        ActivityLauncher.launchPage(getContext(), 1, false);
    }

    private void login() {
        // Guards against a dialog that was dismissed by another path, which does not remove the
        // pending callback.
        if (isShowing()) {
            dismiss();
            LoginManager2.getInstance().loginAndFinish(getContext(), account, password, null);
        }
    }
}
