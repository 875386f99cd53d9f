/*
 * Message 3 takes the dialog's Context before dismissing it, then logs in through
 * ReportSdk.postPath with the account and password of the dialog's UserInfo2, giving the same
 * Context to the new LoginCallback; other messages reach only the base Handler.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 欢迎回来弹窗（LoginDialog）显示 1.5 秒后（消息 3）：关闭弹窗，以保存的账号密码登录
 */
public final class LoginHandler extends Handler {
    public final LoginDialog dialog;

    public LoginHandler(LoginDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what != 3) return;
        Context context = dialog.getContext();
        dialog.dismiss();
        UserInfo2 user = dialog.userInfo;
        ReportSdk.postPath(context, user.getAccount(), user.getPassword(), new LoginCallback(context, null));
    }
}
