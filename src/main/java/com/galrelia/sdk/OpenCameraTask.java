/*
 * Runs owner.reader.open(); any exception is sent as message 14 to owner.handler when one is set,
 * and is logged in either case.
 */
package com.galrelia.sdk;

import android.os.Handler;
import android.util.Log;

import com.welvinix.sdk.XpJni;

/**
 * 相机线程上打开相机；失败时把异常发给预览视图（消息 14）
 */
public final class OpenCameraTask implements Runnable {
    public final SdkEntry owner;

    public OpenCameraTask(SdkEntry owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.reader.open();
        } catch (Exception e) {
            // Read once, so the null check and the send use the same handler.
            Handler handler = this.owner.handler;
            if (handler != null) {
                handler.obtainMessage(14, e).sendToTarget();
            }
            Log.e("", XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), e);
        }
    }
}
