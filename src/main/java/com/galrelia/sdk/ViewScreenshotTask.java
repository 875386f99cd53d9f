/*
 * Renders a view into a bitmap and hands the bitmap to a BitmapSaver on the shared IO executor. On
 * API 26 and later it draws the view into a fresh ARGB_8888 bitmap with alpha. Earlier versions
 * copy the view's drawing cache and then release it. Any failure while rendering ends the task
 * without saving anything.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * view截图工具类
 * 执行异步任务
 */
public final class ViewScreenshotTask implements Runnable {

    public final View view;

    public final Context context;

    public ViewScreenshotTask(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        // A zero-sized view makes createBitmap throw, which lands in the catch and skips saving.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            } else {
                view.setDrawingCacheEnabled(true);
                // The cache is copied because destroyDrawingCache recycles the cached bitmap right
                // after.
                bitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(false);
            }
        } catch (Exception e) {
            return;
        }
        // The executor is cast to ThreadPoolExecutor, and the save task receives this task
        // together with the bitmap.
        Executor executor = ThreadPools.getIoExecutor();
        BitmapSaver saveTask = new BitmapSaver(this, bitmap);
        ((ThreadPoolExecutor) executor).execute(saveTask);
    }
}
