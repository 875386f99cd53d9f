package com.fenterex;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.decoder.StringDecoder;

/**
 * Watches the gallery while a web page asks for it: each new picture (a screenshot, say) goes to the interceptor,
 * which may show it.
 */
public final class MediaPermissionHelper {
    public interface Interceptor {
        boolean intercept(MediaPermissionHelper helper, String path);
    }

    private final Interceptor interceptor;
    private Context context;
    private ContentObserver observer;

    public MediaPermissionHelper(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    private static String permission() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    // once the gallery is granted the helper watches it, then tells the callback
    public void requestPermission(Activity activity, PermissionHelper.PermissionCallback callback) {
        PermissionHelper.requestPermissionsIfNeeded(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                register(activity);
                callback.onGranted();
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                callback.onDenied(deniedPermissions);
            }
        }, permission());
    }

    public boolean permissionFor(Activity activity) {
        return PermissionHelper.hasPermission(activity, permission());
    }

    public boolean hasPermission(Activity activity) {
        return permissionFor(activity);
    }

    public synchronized void register(Context context) {
        if (observer != null) {
            return;
        }
        this.context = context.getApplicationContext();
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = latestImage();
                if (path != null) {
                    interceptor.intercept(MediaPermissionHelper.this, path);
                }
            }
        };
        this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    private String latestImage() {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{StringDecoder.decode(new byte[]{}, new byte[]{})}, null, null, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return cursor != null && cursor.moveToLast() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void unregister() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    public void release() {
        unregister();
    }
}
