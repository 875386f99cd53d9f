/*
 * Decodes camera preview frames on a worker thread and reports each outcome to a reply handler
 * supplied by the caller. The camera controller delivers frames to previewCallback, which, while
 * running is set, posts them as message 10 to the worker handler; messageCallback passes them to
 * decodeFrame, or on message 11 calls requestNextFrame. Each decode sends the reply handler either
 * 100 with a ScanData or 11, then 12 with the collector's entries, and re-registers
 * previewCallback so frames keep coming. start creates the thread and handler that stop later
 * clears under the shared lock, so start must run first.
 */
package com.fenterex;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.decoder.StringDecoder;

import java.util.ArrayList;

public final class CaptureHandler {

    /**
     * Crop region for each frame; while it is null no parsing happens and every frame is reported
     * as a miss.
     */
    private Rect framingRect;
    private final PlaybackController cameraManager;
    private final Handler replyHandler;
    private AccountParser resultCollector;
    /**
     * Worker handler and its thread exist only after start; stop dereferences both, so it assumes
     * start has run.
     */
    private Handler handler;
    private HandlerThread handlerThread;

    private boolean running = false;
    /**
     * Guards running so that a callback cannot post to the handler while stop is clearing and
     * quitting it.
     */
    private final Object lock = new Object();

    static void decodeFrame(CaptureHandler captureHandler, YuvFrame yuvFrame) {
        long time = System.currentTimeMillis();
        yuvFrame.setCropRect(captureHandler.framingRect);
        Rect rect = captureHandler.framingRect;
        // rotate is only called when a framing rect is set; a null source leads to a null result
        // below.
        LuminanceSource source = rect == null ? null : yuvFrame.rotate();
        ResourceEntry result = source != null ? captureHandler.resultCollector.parse(source) : null;
        Message message;
        if (result != null) {
            long time2 = System.currentTimeMillis();
            // Logs the elapsed milliseconds for a successful parse, e.g. a start of 1000 and an
            // end of 1042 give 42.
            Log.d("", StringDecoder.decode(new byte[]{}, new byte[]{}) + (time2 - time) + StringDecoder.decode(new byte[]{}, new byte[]{}));
            Handler handler = captureHandler.replyHandler;
            if (handler != null) {
                Message obtain = Message.obtain(handler, 100, new com.fenterex.lib.zxing_embedded.scancode.ScanData(result, yuvFrame));
                obtain.setData(new Bundle());
                obtain.sendToTarget();
            }
        } else {
            Handler handler2 = captureHandler.replyHandler;
            if (handler2 != null) {
                message = Message.obtain(handler2, 11);
                message.sendToTarget();
            }
        }
        // Message 12 follows every attempt, hit or miss, and carries the collector's current
        // entries.
        if (captureHandler.replyHandler != null) {
            ArrayList entries = captureHandler.resultCollector.getEntries();
            Message message2 = Message.obtain(captureHandler.replyHandler, 12, entries);
            message2.sendToTarget();
        }
        // Re-registering only while the camera runs ends the frame loop once the camera stops.
        if (captureHandler.cameraManager.isRunning()) {
            captureHandler.cameraManager.setCallback(captureHandler.previewCallback);
        }
    }

    // Asks the camera for the next preview frame while it is still running.
    static void requestNextFrame(CaptureHandler captureHandler) {
        if (captureHandler.cameraManager.isRunning()) {
            captureHandler.cameraManager.setCallback(captureHandler.previewCallback);
        }
    }

    /**
     * Runs on the worker looper and returns true for every what, so unknown messages are consumed
     * and ignored.
     */
    private final Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            int i = message.what;
            if (i == 10) {
                decodeFrame(CaptureHandler.this, (YuvFrame) message.obj);
            } else if (i == 11) {
                requestNextFrame(CaptureHandler.this);
            }
            return true;
        }
    };

    private final Callback2 previewCallback = new Callback2() {
        @Override
        public final void onUpdate(YuvFrame yuvFrame) {
            synchronized (lock) {
                if (running) {
                    handler.obtainMessage(10, yuvFrame).sendToTarget();
                }
            }
        }

        @Override
        public final void onComplete() {
            synchronized (lock) {
                if (running) {
                    handler.obtainMessage(11).sendToTarget();
                }
            }
        }
    };

    public final void start() {
        Guard.check();
        handlerThread = new HandlerThread("");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), messageCallback);
        // Set after the handler exists, and the callback is registered last, so the first frame
        // already has a worker to go to.
        running = true;
        if (cameraManager.isRunning()) {
            cameraManager.setCallback(previewCallback);
        }
    }

    public CaptureHandler(PlaybackController cameraManager, AccountParser resultCollector, Handler replyHandler) {
        Guard.check();
        this.cameraManager = cameraManager;
        this.resultCollector = resultCollector;
        this.replyHandler = replyHandler;
    }

    public final void stop() {
        Guard.check();
        synchronized (lock) {
            running = false;
            // A null token removes every pending message and callback, so queued frames are
            // dropped before the thread quits.
            handler.removeCallbacksAndMessages(null);
            handlerThread.quit();
        }
    }

    /**
     * The worker reads this on its next frame; passing null turns parsing off.
     */
    public final void setFramingRect(Rect rect) {
        this.framingRect = rect;
    }

    public final void setResultCollector(AccountParser resultCollector) {
        this.resultCollector = resultCollector;
    }
}
