// Stand-in for Glide 3's request builder, shaded into com.fenterex.lib.common. A URL is fetched and a resource is
// decoded on a background thread; the result reaches the target on the main thread. A GIF shows its first frame.
package com.fenterex.lib.common.com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.fenterex.lib.common.com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.fenterex.lib.common.com.bumptech.glide.request.target.ImageViewTarget;
import com.fenterex.lib.common.com.bumptech.glide.request.target.Target;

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
    private int width = Target.SIZE_ORIGINAL;
    private int height = Target.SIZE_ORIGINAL;

    DrawableTypeRequest(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    /**
     * Glide 3's asGif gives a request that plays the GIF's animation; this stub returns the same
     * still-image request.
     */
    public DrawableTypeRequest asGif() {
        return this;
    }

    public DrawableTypeRequest override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Target<GlideDrawable> into(ImageView view) {
        return into(new ImageViewTarget<GlideDrawable>(view) {
            @Override
            protected void setResource(GlideDrawable resource) {
                this.view.setImageDrawable(resource);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <Y extends Target> Y into(Y target) {
        Handler main = new Handler(Looper.getMainLooper());
        // Each call fetches and decodes again, with none of Glide 3's memory or disk caching.
        LOADER.execute(() -> {
            Bitmap bitmap = decode();
            // A failed load never reaches the target here, whereas Glide 3 reports a failed load
            // to its target.
            if (bitmap == null) {
                return;
            }
            GlideDrawable drawable = new GlideDrawable(context.getResources(), bitmap);
            main.post(() -> target.onResourceReady(drawable, null));
        });
        return target;
    }

    private Bitmap decode() {
        try {
            Bitmap bitmap;
            if (model instanceof Integer) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
            } else {
                URLConnection connection = new URL((String) model).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
            if (bitmap != null && width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return bitmap;
        } catch (Exception e) {
            Log.w("Glide", "load failed: " + model, e);
            return null;
        }
    }
}
