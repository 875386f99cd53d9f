package com.fenterex;

import android.content.Context;

import com.mobile.auth.gatewayauth.CustomInterface;

// The one-key login page's "other ways": the SDK's own login screen.
final class LoginViewClickHandler implements CustomInterface {
    @Override
    public final void onClick(Context context) {
        OneKeyLoginManager.getInstance().quitLoginPage();
        ActivityLauncher.launchPage(context, 4, false);
    }
}
