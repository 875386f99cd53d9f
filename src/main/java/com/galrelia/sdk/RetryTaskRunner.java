package com.galrelia.sdk;

import android.os.Looper;
import android.os.Message;

import com.welvinix.sdk.XpJni;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class RetryTaskRunner {

    /**
     * The thread pool the tasks run on.
     */
    public final ExecutorService executor;

    /**
     * Handler on the main looper that receives the status messages.
     */
    public final MessageHandler handler;

    /**
     * The task submitted by start and restart.
     */
    public final DownloadTask runnable;

    /**
     * The request identifier.
     */
    public final int requestCode;

    public final String name;

    public final String source;

    public long lastRunTime;

    public final DownloadProgressHandler listener;

    public Future task;
    public Future followUpTask;

    /**
     * Create a new instance.
     */
    public RetryTaskRunner(String name, String source, DownloadProgressHandler listener) {
        this.executor = Executors.newCachedThreadPool();
        this.handler = new MessageHandler(this, Looper.getMainLooper()); // run callbacks code in UI thread
        this.requestCode = 888;
        this.lastRunTime = 0L;
        this.runnable = new DownloadTask(this);
        this.name = name;
        this.source = source;
        this.listener = listener;
    }

    /**
     * Starts the task. While it is still running, an error message is posted instead.
     */
    public final void start() {
        if (task != null && !task.isDone()) {
            Message msg = Message.obtain(handler);
            msg.what = 2;
            msg.obj = new RuntimeException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            handler.sendMessage(msg);
            return;
        }

        pendingRestart = false;
        pendingCancel = false;
        task = executor.submit(runnable);
    }

    /**
     * <p>Marks the running task as cancelled and starts it again.
     * <p>If the task is still running, a follow-up task is queued instead; if one is
     * already queued, an error message is posted.
     */
    public final void restart() {
        cancelTask(true);

        if (task != null && !task.isDone() && followUpTask != null && !followUpTask.isDone()) {
            Message errorMsg = Message.obtain(handler);
            errorMsg.what = 2;
            errorMsg.obj = new RuntimeException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            handler.sendMessage(errorMsg);
            return;
        }

        // cut into line
        if (task == null || task.isDone()) {
            pendingRestart = false;
            pendingCancel = true;

            task = executor.submit(runnable);
        } else {
            followUpTask = executor.submit(new WaitTask(this));
        }
    }

    /**
     * <p>Flags a running task as cancelled. If no task is running and {@code previously}
     * is false, message 4 is sent to the handler.
     */
    public final void cancelTask(boolean previously) {

        if (task != null && !task.isDone()) {
            pendingRestart = true;
        } else {
            if (!previously) {
                handler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * Set when a cancel is requested while the task is running; cleared when a task is submitted.
     */
    public boolean pendingRestart;

    /**
     * Set when the task is submitted by restart, cleared when it is submitted by start.
     */
    public boolean pendingCancel;
}
