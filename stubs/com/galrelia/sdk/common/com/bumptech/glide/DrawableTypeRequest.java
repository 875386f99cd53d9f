// Stand-in for Glide 3's request builder, shaded into com.galrelia.sdk.common. The image is fetched or decoded on a
// background thread and shown on the main thread; if that fails, the error drawable is shown instead.
package com.galrelia.sdk.common.com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DrawableTypeRequest {
    private static final ExecutorService LOADER = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "glide-loader");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final Object model;
    private int errorResourceId;

    DrawableTypeRequest(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public DrawableTypeRequest error(int resourceId) {
        errorResourceId = resourceId;
        return this;
    }

    /**
     * Returns nothing, where Glide 3's into gives back the target, and keeps no cache, so each
     * call fetches and decodes again.
     */
    public void into(ImageView view) {
        Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = open()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.w("Glide", "load failed: " + model, e);
            }
            Bitmap result = bitmap;
            main.post(() -> {
                if (result != null) {
                    view.setImageBitmap(result);
                } else if (errorResourceId != 0) {
                    view.setImageResource(errorResourceId);
                }
            });
        });
    }

    private InputStream open() throws Exception {
        if (model instanceof Integer) {
            return context.getResources().openRawResource((Integer) model);
        }
        URLConnection connection = new URL((String) model).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection.getInputStream();
    }
}
