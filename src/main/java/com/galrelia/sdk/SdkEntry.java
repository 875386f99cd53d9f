/*
 * Coordinates a camera session from the main thread: open, configure, preview, torch and close
 * each assert the main thread, then hand a prepared task to a shared BackgroundHandler. The
 * initialized flag gates the steps: configure and preview throw IllegalStateException before open,
 * and torch requests before open are dropped. The display config is mirrored into the
 * CameraReader, which shares the default CameraParams.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.os.Handler;

import com.welvinix.sdk.XpJni;

public final class SdkEntry {
    public CameraParams defaultOptions;
    public TaggedValue config;
    public PreviewTarget listener;
    public Handler handler;
    public boolean initialized;
    public boolean enabled;
    public final BackgroundHandler configLoader;
    public final CameraReader reader;
    public final OpenCameraTask cameraTask;
    public final ResultRunnable resultRunnable;
    public final TimerHelper timerHelper;
    public final BridgeHelper bridgeHelper;

    public SdkEntry(Context context) {
        enabled = true;
        defaultOptions = new CameraParams();
        cameraTask = new OpenCameraTask(this);
        resultRunnable = new ResultRunnable(this);
        timerHelper = new TimerHelper(this);
        bridgeHelper = new BridgeHelper(this);
        // The lazy creation of the shared BackgroundHandler below relies on this main-thread check
        // for single-threaded access.
        MainThreadGuard.assertMainThread();
        if (BackgroundHandler.instance == null) {
            BackgroundHandler.instance = new BackgroundHandler();
        }
        configLoader = BackgroundHandler.instance;
        reader = new CameraReader(context);
        // The reader holds the same CameraParams object, so changes made to that object are seen
        // by it.
        reader.options = defaultOptions;
    }

    public static final int FLAG_NONE = 0;

    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
    }

    public final void setDisplayConfig(TaggedValue config) {
        this.config = config;
        // Kept in step with the reader so both see the same config.
        this.reader.displayConfig = config;
    }

    /**
     * open uses enqueue while the other steps use post; enabled is cleared here and set back only
     * when close runs while not initialized.
     */
    public final void open() {
        MainThreadGuard.assertMainThread();
        initialized = true;
        enabled = false;
        configLoader.enqueue(cameraTask);
    }

    public final void configureCamera() {
        MainThreadGuard.assertMainThread();
        checkInitialized();
        configLoader.post(resultRunnable);
    }

    public final void startPreview() {
        MainThreadGuard.assertMainThread();
        checkInitialized();
        configLoader.post(timerHelper);
    }

    public final void setTorch(boolean on) {
        MainThreadGuard.assertMainThread();
        if (initialized) {
            configLoader.post(new StateRunnable(this, on));
        }
    }

    public final void close() {
        MainThreadGuard.assertMainThread();
        if (initialized) {
            configLoader.post(bridgeHelper);
        } else {
            enabled = true;
        }
        // Cleared after scheduling, so later configure or preview calls throw until open is called
        // again.
        initialized = false;
    }
}
