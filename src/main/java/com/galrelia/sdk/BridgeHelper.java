/*
 * Stops the preview and releases the camera of the SdkEntry, then marks the owner enabled, tells
 * its handler with message 12, and releases the owner's configLoader.
 */
package com.galrelia.sdk;

import android.os.Handler;
import android.util.Log;

import com.welvinix.sdk.XpJni;

/**
 * 相机线程上停止预览并释放相机，随后通知预览视图相机已关闭（消息 12）
 */
public final class BridgeHelper implements Runnable {
    public final SdkEntry owner;

    public BridgeHelper(SdkEntry owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.reader.stopPreview();
            this.owner.reader.close();
        } catch (Exception e) {
            Log.e("", XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), e);
        }
        // This runs even when stopping or closing threw, so the owner is always marked and
        // notified.
        this.owner.enabled = true;
        Handler handler = this.owner.handler;
        if (handler != null) {
            // The handler may be null; in that case no message is sent, but configLoader is still
            // released.
            handler.sendEmptyMessage(12);
        }
        this.owner.configLoader.release();
    }
}
