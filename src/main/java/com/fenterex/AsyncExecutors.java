/*
 * Provides process-wide executors that are created on first use: one that runs work on the Android
 * main thread, a bounded pool for background work, and an unbounded pool that executeTask uses.
 * executeTask runs a BackgroundTask's doInBackground on a thread of the unbounded pool, then
 * passes the result to onPostExecute through the main-thread executor. Both pool sizes are fixed
 * once from the processor count in the static initializer.
 */
package com.fenterex;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.decoder.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class AsyncExecutors {
    private static final int maxPoolSize;
    private static AsyncExecutors.MainThreadExecutor mainExecutor;
    private static final int corePoolSize;
    private static ThreadPoolExecutor backgroundExecutor;
    private static ThreadPoolExecutor cachedExecutor;
    /**
     * Each flag lets its pool be built once. The getters are synchronized, so the pool field
     * written at creation is seen by later callers.
     */
    private static final AtomicBoolean backgroundStarted;
    private static final AtomicBoolean cachedStarted;

    public static synchronized AsyncExecutors.MainThreadExecutor getMainThreadExecutor() {
        if (mainExecutor == null) {
            mainExecutor = new AsyncExecutors.MainThreadExecutor();
        }

        return mainExecutor;
    }

    public static synchronized Executor getBackgroundExecutor() {
        if (backgroundStarted.compareAndSet(false, true)) {
            // Up to corePoolSize threads run tasks, and further tasks wait in a queue of 64. Only
            // a full queue starts extra threads, up to maxPoolSize; beyond that, execute throws
            // RejectedExecutionException under the default policy. Thread names end with a counter
            // starting at 1.
            backgroundExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(64), new ThreadFactory() {
                private final AtomicInteger threadNumber = new AtomicInteger(1);

                @Override
                public final Thread newThread(Runnable r) {
                    return new Thread(r, StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[]{
                            }) + this.threadNumber.getAndIncrement());
                }
            });
            // Core threads also end after 30 idle seconds, so an unused pool holds no threads.
            backgroundExecutor.allowCoreThreadTimeOut(true);
        }

        return backgroundExecutor;
    }

    /**
     * If doInBackground throws, the exception ends on the pool thread and onPostExecute is not
     * called. There is no way to cancel a submitted task.
     */
    public static <P, R> void executeTask(final BackgroundTask<P, R> task, final P param) {
        Executor executor = getCachedExecutor();
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                final R r = task.doInBackground(param);
                // This runs on a pool thread, so the result is posted to the main looper instead
                // of running inline.
                AsyncExecutors.getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public final void run() {
                        task.onPostExecute(r);
                    }
                });
            }
        };
        ((ThreadPoolExecutor) executor).execute(runnable);
    }

    public static synchronized Executor getCachedExecutor() {
        if (cachedStarted.compareAndSet(false, true)) {
            // A SynchronousQueue holds no tasks, so each task goes to an idle thread or a new one,
            // with no upper bound on thread count.
            cachedExecutor = new ThreadPoolExecutor(corePoolSize, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS, new SynchronousQueue(), new ThreadFactory() {
                private final AtomicInteger threadNumber = new AtomicInteger(1);

                @Override
                public final Thread newThread(Runnable r) {
                    return new Thread(r, StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }) + this.threadNumber.getAndIncrement());
                }
            });
            cachedExecutor.allowCoreThreadTimeOut(true);
        }

        return cachedExecutor;
    }

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        maxPoolSize = 2 * cpuCount + 1;
        // With 8 processors, the core size is 4 and the background maximum is 17. With one
        // processor, they are 2 and 3.
        corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
        backgroundStarted = new AtomicBoolean(false);
        cachedStarted = new AtomicBoolean(false);
    }

    public final static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable command) {
            // An inline call runs before any commands already posted to the handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                this.handler.post(command);
            }
        }

        /**
         * Affects only commands queued through this handler by execute's post or postDelayed, not
         * ones that ran inline.
         */
        public final void removeCallbacks(@NonNull Runnable r) {
            this.handler.removeCallbacks(r);
        }

        public final void postDelayed(Runnable command, int delayMillis) {
            this.handler.postDelayed(command, (long) delayMillis);
        }
    }

    public abstract static class BackgroundTask<P, R> {
        protected abstract R doInBackground(P param);

        protected abstract void onPostExecute(R result);
    }
}
