/*
 * Runs the camera reader's prepare step and reports the outcome to the owner's handler: message 13
 * carries the frame size on success, message 14 the exception on failure. Both messages are
 * skipped when the owner has no handler.
 */
package com.galrelia.sdk;

import android.os.Handler;
import android.util.Log;

import com.welvinix.sdk.XpJni;

public final class ResultRunnable implements Runnable {
    public final SdkEntry owner;

    public ResultRunnable(SdkEntry sdkEntry) {
        this.owner = sdkEntry;
    }

    @Override
    public final void run() {
        try {
            Log.d("", XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            this.owner.reader.prepare();
            Handler handler = this.owner.handler;
            if (!(handler == null)) {
                CameraReader contextHelper = this.owner.reader;
                // The size is null without a preview size and has width and height swapped when
                // the reader reports rotation, so a 640 by 480 preview becomes 480 by 640.
                Size frameSize =
                        contextHelper.previewSize == null ?
                                null : (!contextHelper.isRotated() ?
                                        contextHelper.previewSize :
                                        new Size(contextHelper.previewSize.height,
                                                contextHelper.previewSize.width));
                handler.obtainMessage(13, frameSize).sendToTarget();
            }
        } catch (Exception e) {
            // Any exception, including one from prepare, is sent to the handler and also logged.
            Handler handler = this.owner.handler;
            if (handler != null) {
                handler.obtainMessage(14, e).sendToTarget();
            }
            Log.e("", XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), e);
        }
    }
}
