/*
 * Owns a background HandlerThread whose messages go to a HandlerCallback; MainThreadGuard requires
 * that start and quit run on the main thread. start must come before quit, because quit uses the
 * thread and the handler that start creates. After starting, if the SdkEntry is already
 * initialized, a DeliverTask carrying the DelayedNotifier is posted through its configLoader.
 */
package com.galrelia.sdk;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;

public final class WorkerThreadController {

    public final SdkEntry host;
    public final Handler mainHandler;
    public HandlerThread thread;
    public Handler handler;
    public boolean running = false;
    public ListenerRegistry config;

    public final Object lock = new Object();
    public final HandlerCallback callback = new HandlerCallback(this);
    public final DelayedNotifier workerListener = new DelayedNotifier(this);
    public Rect bounds;


    public WorkerThreadController(SdkEntry sdkEntry, ListenerRegistry eventConfigCache, Handler mainHandler) {
        MainThreadGuard.assertMainThread();
        this.host = sdkEntry;
        this.config = eventConfigCache;
        this.mainHandler = mainHandler;
    }

    public final void quit() {
        MainThreadGuard.assertMainThread();
        // Clears running under lock, drops every pending callback and message, then quits the
        // looper.
        synchronized (this.lock) {
            this.running = false;
            this.handler.removeCallbacksAndMessages(null);
            this.thread.quit();
        }
    }

    public final void start() {
        MainThreadGuard.assertMainThread();
        this.thread = new HandlerThread("");
        this.thread.start();
        // The handler is bound to the new thread's looper, so HandlerCallback runs off the main
        // thread.
        this.handler = new Handler(this.thread.getLooper(), this.callback);
        this.running = true;

        SdkEntry sdkEntry = this.host;
        if (sdkEntry.initialized) {
            DelayedNotifier workerListener = this.workerListener;
            sdkEntry.checkInitialized();
            sdkEntry.configLoader.post(new DeliverTask(sdkEntry, workerListener));
        }
    }
}
