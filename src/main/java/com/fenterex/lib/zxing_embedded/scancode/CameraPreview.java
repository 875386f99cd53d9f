/*
 * Owns one camera controller from resume to pause, plus a SurfaceView child. Three sizes gate the
 * preview: the container size from onLayout, the preview size from camera message 13, and the
 * surface size from surfaceChanged. The preview starts only when all are known and the surface
 * matches the computed surface rectangle. The first layout after resume prepares the camera. The
 * preview size then drives calculateFrames, a relayout of the surface, and the start.
 * Camera-thread messages come back on stateHandler, and listeners hear about errors and closing.
 */
package com.fenterex.lib.zxing_embedded.scancode;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fenterex.CameraSurface;
import com.fenterex.FocusModeProvider;
import com.fenterex.Guard;
import com.fenterex.PlaybackController;
import com.fenterex.ResultSelector;
import com.fenterex.ScanCandidate;

import java.util.ArrayList;

/**
 * The camera preview: opens the camera, sizes the preview to the view, starts it once the surface is laid out, and
 * works out the framing rectangle (in the view, and in the preview frame). Camera-thread messages: 13 preview size
 * set, 14 camera error, 15 camera closed.
 */
public class CameraPreview extends ViewGroup {

    /** What the screen hears of the camera. */
    public interface StateListener {
        /**
         * Called after the preview has already paused itself, with the exception carried by
         * message 14.
         */
        void cameraError(Exception error);

        /**
         * Called on message 15, which pause also sends itself when no camera is open.
         */
        void cameraClosed();
    }

    /**
     * Non-null from resume until pause; null means the camera is closed.
     */
    private PlaybackController cameraInstance;
    private final SurfaceView surfaceView;
    /**
     * Set when the preview starts and cleared by pause; it keeps startPreviewIfReady from starting
     * twice.
     */
    private boolean previewActive;
    /**
     * Remembered so the torch is switched on again when a freshly opened camera is prepared.
     */
    private boolean torchOn;
    private final FocusModeProvider cameraSettings = new FocusModeProvider();
    private final ArrayList<StateListener> stateListeners = new ArrayList<>();
    private ScanCandidate containerSize;
    private ScanCandidate previewSize;
    private ScanCandidate currentSurfaceSize;
    private Rect surfaceRect;
    private Rect framingRect;
    private Rect previewFramingRect;

    /**
     * Built with the looper of the thread that constructs the view, so camera messages are handled
     * there.
     */
    private final Handler stateHandler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            if (message.what == 13) {
                previewSized((ScanCandidate) message.obj);
            } else if (message.what == 14) {
                // An error arriving after pause has cleared the camera is dropped.
                if (cameraInstance != null) {
                    pause();
                    for (StateListener listener : stateListeners) {
                        listener.cameraError((Exception) message.obj);
                    }
                }
            } else if (message.what == 15) {
                for (StateListener listener : stateListeners) {
                    listener.cameraClosed();
                }
            } else {
                return false;
            }
            return true;
        }
    });

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The real surface size; the preview waits until it equals the size of surfaceRect.
            currentSurfaceSize = new ScanCandidate(width, height);
            startPreviewIfReady();
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            // Null marks no surface, so resume re-adds the callback and waits for surfaceChanged.
            currentSurfaceSize = null;
        }
    };

    public CameraPreview(Context context) {
        super(context);
        setBackgroundColor(0xff000000);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(surfaceCallback);
        addView(surfaceView);
    }

    /** Opens the camera; the preview starts once the camera, the layout and the surface are ready. */
    public void resume() {
        Guard.check();
        // A second resume with the camera open only retries the start.
        if (cameraInstance == null) {
            cameraInstance = new PlaybackController(getContext());
            cameraInstance.setConfig(cameraSettings);
            cameraInstance.setHandler(stateHandler);
            cameraInstance.start();
        }
        if (currentSurfaceSize != null) {
            startPreviewIfReady();
        } else {
            surfaceView.getHolder().addCallback(surfaceCallback);
        }
        // Forces onLayout, whose containerSized prepares the newly opened camera.
        requestLayout();
    }

    /** Closes the camera (on the camera thread). */
    public void pause() {
        Guard.check();
        if (cameraInstance != null) {
            // Clearing the field lets the next resume open a fresh controller.
            cameraInstance.pause();
            cameraInstance = null;
            previewActive = false;
        } else {
            // With nothing to close, 15 is still sent so listeners waiting for the close are told.
            stateHandler.sendEmptyMessage(15);
        }
        // The callback stays while a surface exists so surfaceDestroyed can still clear
        // currentSurfaceSize.
        if (currentSurfaceSize == null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        // Cleared so the next resume computes these again.
        containerSize = null;
        previewSize = null;
        previewFramingRect = null;
    }

    /** Closes the camera and waits up to two seconds for it to close. */
    public final void pauseAndWait() {
        // Taken before pause nulls the field, so the loop can poll the closing camera.
        PlaybackController instance = cameraInstance;
        pause();
        long start = System.nanoTime();
        // Polls every millisecond for at most 2,000,000,000 ns, which is 2 s; an interrupt ends
        // the wait early.
        while (instance != null && !instance.isPaused() && System.nanoTime() - start <= 2000000000L) {
            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    public final void setTorch(boolean on) {
        torchOn = on;
        if (cameraInstance != null) {
            // With no camera open, torchOn is applied later in containerSized.
            cameraInstance.setMuted(on);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // For example, l, t, r, b of 0, 0, 1080, 1920 gives a 1080x1920 container.
        containerSized(new ScanCandidate(r - l, b - t));
        // Until a preview size gives surfaceRect, the surface fills the view; after that it is
        // placed at surfaceRect, which may be larger than the view.
        if (surfaceRect == null) {
            surfaceView.layout(0, 0, getWidth(), getHeight());
        } else {
            surfaceView.layout(surfaceRect.left, surfaceRect.top, surfaceRect.right, surfaceRect.bottom);
        }
    }

    private void containerSized(ScanCandidate size) {
        containerSize = size;
        // No listener yet means this camera is not prepared, so preparation happens once per
        // opened camera, using the display rotation and container size.
        if (cameraInstance != null && cameraInstance.getListener() == null) {
            cameraInstance.setListener(new ResultSelector(getContext().getSystemService(WindowManager.class)
                    .getDefaultDisplay().getRotation(), size));
            cameraInstance.prepare();
            if (torchOn) {
                cameraInstance.setMuted(true);
            }
        }
    }

    private void previewSized(ScanCandidate size) {
        previewSize = size;
        // Without a container or camera the size is only stored until both exist.
        if (containerSize != null && cameraInstance != null) {
            calculateFrames();
            requestLayout();
            startPreviewIfReady();
        }
    }

    private void calculateFrames() {
        surfaceRect = cameraInstance.getListener().getBounds(previewSize);
        // a square in the middle of the visible preview, a tenth of it in from each side
        Rect frame = new Rect(0, 0, containerSize.width, containerSize.height);
        frame.intersect(surfaceRect);
        int margin = Math.min(frame.width(), frame.height()) / 10;
        frame.inset(margin, margin);
        if (frame.height() > frame.width()) {
            frame.inset(0, (frame.height() - frame.width()) / 2);
        }
        framingRect = frame;
        Rect inPreview = new Rect(frame);
        inPreview.offset(-surfaceRect.left, -surfaceRect.top);
        // Shifts into surface coordinates and scales to preview pixels with truncating division.
        // For example, a 720x1280 preview on a 1080x1920 surface maps 108,528,972,1392 to
        // 72,352,648,928.
        previewFramingRect = new Rect(inPreview.left * previewSize.width / surfaceRect.width(),
                inPreview.top * previewSize.height / surfaceRect.height(),
                inPreview.right * previewSize.width / surfaceRect.width(),
                inPreview.bottom * previewSize.height / surfaceRect.height());
        // An empty frame leaves both rectangles null, and the getters return null.
        if (previewFramingRect.width() <= 0 || previewFramingRect.height() <= 0) {
            previewFramingRect = null;
            framingRect = null;
        }
    }

    private void startPreviewIfReady() {
        if (currentSurfaceSize != null && previewSize != null && surfaceRect != null && !previewActive
                && cameraInstance != null
                && currentSurfaceSize.equals(new ScanCandidate(surfaceRect.width(), surfaceRect.height()))) {
            // Hands the surface holder to the camera and resumes it to show frames.
            cameraInstance.setSource(new CameraSurface(surfaceView.getHolder()));
            cameraInstance.resume();
            previewActive = true;
            // BarcodeView overrides this to start decoding.
            previewStarted();
        }
    }

    protected void previewStarted() {
    }

    public final boolean isPreviewActive() {
        return previewActive;
    }

    public final boolean isCameraClosed() {
        // Also true while a controller exists but reports itself paused.
        return cameraInstance == null || cameraInstance.isPaused();
    }

    public final PlaybackController getCameraInstance() {
        return cameraInstance;
    }

    public final FocusModeProvider getCameraSettings() {
        return cameraSettings;
    }

    /**
     * Listeners are never removed, and one added twice is called twice.
     */
    public final void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public final Rect getFramingRect() {
        return framingRect;
    }

    public final Rect getPreviewFramingRect() {
        return previewFramingRect;
    }
}
