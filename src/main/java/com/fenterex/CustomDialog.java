package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.decoder.StringDecoder;

/**
 * "Continue as X": the saved account's login offered at once, or another account chosen on the login screen.
 */
public final class CustomDialog extends Dialog {
    private String account;
    private String password;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog setAccount(String account) {
        this.account = account;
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
        int padding = DensityUtil.dpToPx(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView accountView = new TextView(context);
        accountView.setText(account);
        accountView.setGravity(Gravity.CENTER);
        layout.addView(accountView);
        TextView loginButton = new TextView(context);
        loginButton.setText(ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        loginButton.setGravity(Gravity.CENTER);
        loginButton.setBackground(DrawableUtil.createButtonBackground());
        loginButton.setOnClickListener(v -> {
            dismiss();
            LoginManager2.getInstance().loginAndFinish(context, account, password, null);
        });
        layout.addView(loginButton);
        TextView otherButton = new TextView(context);
        otherButton.setText(ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        otherButton.setGravity(Gravity.CENTER);
        otherButton.setBackground(DrawableUtil.createBackground());
        otherButton.setOnClickListener(v -> {
            dismiss();
            ActivityLauncher.launchPage(context, 1, false);
        });
        layout.addView(otherButton);
        setContentView(layout);
    }
}
