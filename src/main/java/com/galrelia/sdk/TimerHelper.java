/*
 * Attaches the owner's preview surface to its camera reader and starts the preview. On any failure
 * it sends message 14, carrying the exception, to the owner's handler if one is set, and logs the
 * error.
 */
package com.galrelia.sdk;

import android.os.Handler;
import android.util.Log;

import com.welvinix.sdk.XpJni;

/**
 * 相机线程上把画布交给相机并开始预览；失败时发消息 14
 */
public final class TimerHelper implements Runnable {
    public final SdkEntry owner;

    public TimerHelper(SdkEntry owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.reader.setPreviewDisplay(this.owner.listener);
            this.owner.reader.startPreview();
        } catch (Exception e) {
            // Read once into a local so the null check and the send use the same handler.
            Handler handler = this.owner.handler;
            if (handler != null) {
                handler.obtainMessage(14, e).sendToTarget();
            }
            Log.e("", XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), e);
        }
    }
}
