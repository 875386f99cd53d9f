/*
 * Hands out lazily created shared executors plus a main-thread executor. getCachedExecutor gives a
 * pool that passes each task straight to a thread, getIoExecutor a bounded pool with a 64-task
 * queue, and the singleton itself runs commands on the main thread. All getters except getExecutor
 * are synchronized, so each pool is created once.
 */
package com.galrelia.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池：主线程执行器、缓存线程池与 IO 线程池
 */
public final class ThreadPools implements Executor {
    private static ThreadPools instance;
    private static ThreadPoolExecutor cachedExecutor;
    private static ThreadPoolExecutor ioExecutor;
    private static final int corePoolSize;
    private static final int maxPoolSize;

    public final Handler handler = new Handler(Looper.getMainLooper());

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // Sizes come from the CPU count: with 8 cores max is 17 and core is min(7, 4) = 4; with 2
        // cores core is max(2, 1) = 2.
        maxPoolSize = 2 * cpuCount + 1;
        corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    }

    private ThreadPools() {
    }

    public static synchronized ThreadPools getInstance() {
        if (instance == null) {
            instance = new ThreadPools();
        }
        return instance;
    }

    public static synchronized Executor getCachedExecutor() {
        if (cachedExecutor == null) {
            // A SynchronousQueue holds no tasks, so each submission needs an idle or new thread;
            // the thread limit is effectively unbounded.
            cachedExecutor = new ThreadPoolExecutor(corePoolSize, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS, new SynchronousQueue<>(), new NamedThreadFactory2());
            // Core threads also end after 30 idle seconds.
            cachedExecutor.allowCoreThreadTimeOut(true);
        }
        return cachedExecutor;
    }

    public static synchronized Executor getIoExecutor() {
        if (ioExecutor == null) {
            // Threads beyond core start only when the 64-slot queue is full; with maxPoolSize
            // threads busy and a full queue, further submissions are rejected.
            ioExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(64), new NamedThreadFactory3());
            ioExecutor.allowCoreThreadTimeOut(true);
        }
        return ioExecutor;
    }

    public static Executor getExecutor() {
        return getCachedExecutor();
    }

    @Override
    public final void execute(Runnable command) {
        // On the main thread the command runs at once, synchronously; elsewhere it is queued to
        // the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            handler.post(command);
        }
    }
}
