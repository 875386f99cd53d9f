/*
 * Queues runnables while accepting; after release, run drains the queue once in order, running
 * plain runnables on this thread and posting Task ones to the main looper. Anything posted after
 * release goes straight to the main looper.
 */
package com.fenterex.lib.core;

import static com.decoder.StringDecoder.decode;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WorkerThread extends Thread {
    private final Object lock = new Object();
    private final LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<>();
    private final AtomicBoolean accepting = new AtomicBoolean(true);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void run() {
        synchronized (lock) {
            // Waits until release clears the flag; if release came before this thread started, the
            // wait is skipped.
            try {
                while (accepting.get()) lock.wait();
                while (true) {
                    Runnable runnable = queue.poll();
                    if (runnable == null) break;
                    if (runnable instanceof Task) {
                        mainHandler.post(runnable);
                    } else {
                        runnable.run();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void post(@NonNull Runnable runnable) {
        if (accepting.get()) {
            queue.offer(runnable);
            // If release happened between the check and the offer and the runnable is still
            // queued, it is taken back and posted to the main looper, so it is not left in a queue
            // that may already be drained.
            if (!accepting.get() && queue.removeFirstOccurrence(runnable)) {
                mainHandler.post(runnable);
            }
        } else {
            mainHandler.post(runnable);
        }
    }

    public WorkerThread() {
        accepting.set(true);
        setName(decode(new byte[]{}, new byte[]{}));
    }

    public final void release() {
        synchronized (lock) {
            // Both steps hold the lock, so the woken thread cannot resume run until accepting is
            // false.
            lock.notifyAll();
            accepting.set(false);
        }
    }

    /**
     * 这是一个标识接口，实现该接口的的Runnable会交给主线程处理{@link Handler#post(Runnable)}。
     */
    interface Task extends Runnable {
    }
}
