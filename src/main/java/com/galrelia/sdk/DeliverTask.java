/*
 * Asks the SdkEntry's CameraReader for one preview frame for the notifier; the request does
 * nothing unless the camera is open and previewing.
 */
package com.galrelia.sdk;

/**
 * 相机线程上请求下一帧预览，帧交给解码线程
 */
public final class DeliverTask implements Runnable {
    public final SdkEntry owner;
    public final DelayedNotifier notifier;

    public DeliverTask(SdkEntry owner, DelayedNotifier notifier) {
        this.owner = owner;
        this.notifier = notifier;
    }

    @Override
    public final void run() {
        this.owner.reader.requestPreviewFrame(this.notifier);
    }
}
