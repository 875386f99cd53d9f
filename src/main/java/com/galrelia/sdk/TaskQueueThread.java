/*
 * Worker thread that holds tasks in a deque while running is true and drains them after quit. It
 * waits on lock until quit clears the flag and notifies. It then posts SafeRunnable tasks to the
 * main looper, runs the others itself, and ends once the queue is empty.
 */
package com.galrelia.sdk;

import android.os.Handler;
import android.os.Looper;

import com.welvinix.sdk.XpJni;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskQueueThread extends Thread {
    public final Object lock = new Object();
    public final LinkedBlockingDeque taskQueue = new LinkedBlockingDeque<>();
    public final AtomicBoolean running = new AtomicBoolean(true);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TaskQueueThread(){
        running.set(true);
        setName(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    @Override
    public final void run(){
        syncRun();
    }

    private void syncRun(){
        synchronized (lock) {
            try {
                while (running.get()) lock.wait();
                while (true) {
                    Runnable poll = (Runnable) taskQueue.poll();
                    if (poll == null) {
                        return;
                    } else if (poll instanceof SafeRunnable) {
                        mainHandler.post(poll);
                    } else {
                        poll.run();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void quit(){
        synchronized (lock) {
            lock.notifyAll();
            running.set(false);
        }
    }

    public final void enqueue(SafeRunnable safeRunnable){
        if (running.get()) {
            taskQueue.offer(safeRunnable);
            // Rechecks after offer: if quit ran in between and the task is still queued, it is
            // taken back and posted.
            if (!running.get() && taskQueue.removeFirstOccurrence(safeRunnable)) {
                mainHandler.post(safeRunnable);
            }
        } else if (safeRunnable instanceof SafeRunnable) {
            mainHandler.post(safeRunnable);
        } else {
            safeRunnable.run();
        }
    }
}
