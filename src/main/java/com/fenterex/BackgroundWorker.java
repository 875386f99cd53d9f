/*
 * Runs queued tasks on one background HandlerThread reached through a single shared instance,
 * starting the thread on demand and stopping it once callers are done. acquireAndPost counts a
 * caller and queues work, post queues work without counting, and release lowers the count and
 * quits the thread at zero; these share state guarded by one lock.
 */
package com.fenterex;

import android.os.Handler;
import android.os.HandlerThread;

import com.decoder.StringDecoder;

final class BackgroundWorker {

    private static BackgroundWorker instance;

    private HandlerThread thread;
    private Handler handler;
    /**
     * Raised by acquireAndPost and lowered by release; falling to exactly zero stops the thread.
     */
    private int refCount;
    private final Object lock;

    private BackgroundWorker() {
        refCount = 0;
        lock = new Object();
    }

    // 通过引用计数的方式来实现自动创建/销毁线程
    protected final void release() {
        synchronized (lock) {
            --refCount;
            if (refCount == 0) {
                quitThread();
            }
        }
    }

    protected final void acquireAndPost(Runnable runnable) {
        synchronized (lock) {
            ++refCount;
            post(runnable);
        }
    }

    protected final void post(Runnable runnable) {
        synchronized (lock) {
            // Posting with no running thread and a count of zero or less throws instead of
            // starting one.
            ensureThread();
            handler.post(runnable);
        }
    }

    private void quitThread() {
        synchronized (lock) {
            // Tasks still queued are discarded by quit rather than run; the next acquireAndPost
            // starts a new thread.
            thread.quit();
            thread = null;
            handler = null;
        }
    }

    private void ensureThread() {
        synchronized (lock) {
            if (handler == null) {
                if (refCount <= 0) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                thread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}));
                thread.start();
                // Bound to the new thread's looper, so runnables run there one at a time in
                // posting order.
                handler = new Handler(thread.getLooper());
            }
        }
    }

    public static BackgroundWorker getInstance() {
        // Created on first call; later calls return the same object.
        if (instance == null) {
            instance = new BackgroundWorker();
        }
        return instance;
    }

}
