/*
 * Runs on the given looper and reacts only to message 2; it calls LoginManager2.showCountdown(0)
 * only when a current activity exists and is not finishing, so no prompt is raised over a closing
 * screen. Other messages are ignored.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrelia.sdk.core.CoreData;

/**
 * 防沉迷：可玩时长用完（消息 2）时弹出不带时长的限制提示，确认后按配置退出
 */
public final class CountdownHandler extends Handler {

    public CountdownHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what != 2) return;
        Activity activity = CoreData.getInstance().getActivity();
        if (activity != null && !activity.isFinishing()) {
            LoginManager2.getInstance().showCountdown(0);
        }
    }
}
