/*
 * Runs on the decode thread. A frame from message 10 is cropped to the controller's bounds and
 * decoded by its config, and the outcome goes to the main handler as message 15, 16 or 17.
 * Messages 10 and 11 both end by asking the SdkEntry host for the next frame.
 */
package com.galrelia.sdk;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * 解码线程：消息 10 解一帧（结果、失败、可能的点发给扫码视图），消息 11 预览出错；随后请求下一帧
 */
public final class HandlerCallback implements Handler.Callback {
    public final WorkerThreadController owner;

    public HandlerCallback(WorkerThreadController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 10) {
            decode((YuvFrame) msg.obj);
        } else if (msg.what == 11) {
            requestNextFrame();
        }
        // Every message counts as handled, even an unknown what, which is simply dropped.
        return true;
    }

    private void decode(YuvFrame frame) {
        WorkerThreadController owner = this.owner;
        frame.setCropRect(owner.bounds);
        // With no bounds the frame is not decoded and counts as a miss, so message 16 is sent.
        CodeResult result = owner.bounds == null ? null : owner.config.decode(frame.createSource());
        Handler mainHandler = owner.mainHandler;
        // With no main handler the outcome is dropped, but the next frame is still requested.
        if (mainHandler != null) {
            if (result != null) {
                Message.obtain(mainHandler, 15, new DecodedResult(result, frame)).sendToTarget();
            } else {
                Message.obtain(mainHandler, 16).sendToTarget();
            }
            // A new ArrayList copy is sent, so later changes to config.listeners do not touch the
            // list that the main thread reads.
            Message.obtain(mainHandler, 17, new ArrayList(owner.config.listeners)).sendToTarget();
        }
        requestNextFrame();
    }

    private void requestNextFrame() {
        SdkEntry sdkEntry = this.owner.host;
        // Only an initialized host is asked; otherwise no further frame is requested from here.
        if (sdkEntry.initialized) {
            sdkEntry.checkInitialized();
            sdkEntry.configLoader.post(new DeliverTask(sdkEntry, this.owner.workerListener));
        }
    }
}
