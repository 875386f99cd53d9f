package com.fenterex;

import android.os.AsyncTask;
import android.util.Log;

import com.strings.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自带线程池管理的 AsyncTask。
 */
public abstract class ThreadPoolTask extends AsyncTask<String, Integer, HttpResult> {
    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final Object executorLock = new Object();
    private static final LinkedBlockingQueue taskQueue = new LinkedBlockingQueue(10);
    private static volatile Executor sharedExecutor;
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(0);

        @Override
        public final Thread newThread(Runnable r) {
            return new Thread(r, StringDecoder.decode(new byte[]{}, new byte[]{}) + counter.incrementAndGet());
        }
    };
    private static Method executeWithExecutorMethod;

    // Looks up the AsyncTask method taking an Executor and a varargs array
    static {
        Method[] methods = AsyncTask.class.getMethods();

        for (Method method : methods) {
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(method.getName())) {
                Class<?>[] paramTypes = method.getParameterTypes();
                if (paramTypes.length == 2 && paramTypes[0] == Executor.class && paramTypes[1].isArray()) {
                    executeWithExecutorMethod = method;
                    break;
                }
            }
        }
    }

    @Override
    protected final void onProgressUpdate(Integer... integers) {
        super.onProgressUpdate((Integer[]) integers);
        Log.d(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private boolean started = false;

    private static Executor findExecutorField() {
        try {
            Field field = AsyncTask.class.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Object value = field.get(null);
            if (value == null) {
                return null;
            } else {
                return value instanceof Executor ? (Executor) value : null;
            }
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Executor getSharedExecutor() {
        synchronized (executorLock) {
            if (sharedExecutor == null) {
                Executor executor = findExecutorField();
                sharedExecutor = executor == null
                        ? new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, taskQueue, threadFactory)
                        : executor;
            }

            return sharedExecutor;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!this.started) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public final void start() {
        this.started = true;

        try {
            if (executeWithExecutorMethod != null) {
                executeWithExecutorMethod.invoke(this, getSharedExecutor(), null);
                return;
            }
        } catch (InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }

        this.execute(new String[0]);
    }

    protected void onResultReady(HttpResult result) {
        super.onPostExecute(result);
        Log.d(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
