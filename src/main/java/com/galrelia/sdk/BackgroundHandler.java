/*
 * Shares one background HandlerThread among users by reference count: enqueue adds a user and
 * posts work, starting the thread lazily, and release drops a user and quits the thread when the
 * count reaches zero. All state is guarded by lock, and each enqueue needs a matching release.
 */
package com.galrelia.sdk;

import android.os.Handler;
import android.os.HandlerThread;

import com.welvinix.sdk.XpJni;

public final class BackgroundHandler {

    public static BackgroundHandler instance;

    public HandlerThread thread;
    public Handler handler;
    public int refCount = 0;
    public final Object lock = new Object();

    public final void stopThread() {

        synchronized (this.lock) {
            // quit discards messages still queued; nulling handler lets the next startThread build
            // a fresh thread.
            this.thread.quit();
            this.thread = null;
            this.handler = null;
        }
    }

    public final void startThread() {

        synchronized (this.lock) {
            if (this.handler == null) {

                // A post with no prior enqueue sees refCount 0 and fails here instead of starting
                // a thread nobody owns.
                if (this.refCount <= 0) {
                    throw new IllegalStateException(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
                }

                this.thread = new HandlerThread(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
                this.thread.start();
                this.handler = new Handler(this.thread.getLooper());
            }
        }
    }

    public final void post(Runnable runnable) {
        synchronized (this.lock) {
            this.startThread();
            this.handler.post(runnable);
        }
    }

    // A camera opening: one more user of the thread.
    public final void enqueue(Runnable runnable) {
        synchronized (this.lock) {
            this.refCount++;
            // synchronized is reentrant, so post and startThread take the same lock again without
            // blocking.
            this.post(runnable);
        }
    }

    // A camera closed: the thread stops with its last user.
    public final void release() {
        synchronized (this.lock) {
            this.refCount--;
            // Stops only when the count lands exactly on zero, e.g. two enqueues then two
            // releases.
            if (this.refCount == 0) {
                this.stopThread();
            }
        }
    }
}
