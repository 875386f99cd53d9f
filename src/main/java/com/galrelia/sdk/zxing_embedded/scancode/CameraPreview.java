/*
 * Hosts a SurfaceView for the camera picture and drives an SdkEntry from open to configure to
 * preview start, all on the main thread. resume opens the camera, and the next layout hands the
 * container size to containerSized, which configures the camera once. Message 13 from the camera
 * side brings the preview size, from which calculateFrames derives where the surface sits and both
 * framing rectangles. refreshPreview starts the preview only when the surface has taken that
 * laid-out size. pause closes the camera and drops the sizes, and every SwListener in
 * stateListeners is told of each step.
 */
package com.galrelia.sdk.zxing_embedded.scancode;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galrelia.sdk.MainThreadGuard;
import com.galrelia.sdk.PreviewTarget;
import com.galrelia.sdk.ScannerViewHolder;
import com.galrelia.sdk.SdkEntry;
import com.galrelia.sdk.Size;
import com.galrelia.sdk.SwListener;
import com.galrelia.sdk.TaggedValue;
import com.galrelia.sdk.WindowState;

import java.util.ArrayList;

/**
 * 相机预览：打开相机，按容器大小配置预览，画布就绪后开始预览，并算出取景框（视图中的和预览帧中的）。
 * 相机线程的消息：12 相机已关闭，13 预览尺寸已定，14 相机出错。
 */
public class CameraPreview extends ViewGroup implements Handler.Callback {
    // read where the camera surface logs a null surface
    public static int logTagPlaceholder;

    /**
     * Null while paused and set from resume until pause; resume returns early while it is set, so
     * a second resume never opens a second camera.
     */
    public SdkEntry entry;
    /**
     * Keeps refreshPreview from starting the preview twice; pause resets it.
     */
    public boolean previewActive;
    /**
     * Built with this view as its callback, so camera messages arrive in handleMessage on the
     * looper of the thread that built the view.
     */
    public final Handler stateHandler = new Handler(this);
    public final ArrayList<SwListener> stateListeners = new ArrayList<>();
    public final SurfaceView surfaceView;
    public SurfaceHolder.Callback surfaceCallback;
    public ScannerViewHolder rotationCallback;
    public final WindowState rotationListener = new WindowState();
    /**
     * Display rotation recorded when the camera opened, and -1 before the first resume;
     * startPreview compares against it.
     */
    public int openedOrientation = -1;
    /**
     * Remembered while the camera is closed, so configuration can switch the torch back on.
     */
    public boolean torchOn;
    public Size containerSize;
    public Size previewSize;
    public Size surfaceSize;
    /**
     * Where the SurfaceView is laid out, in this view's coordinates, as scalePreview gives it; it
     * may reach past the view's edges.
     */
    public Rect surfaceRect;
    public Rect framingRect;
    public Rect previewFramingRect;

    public CameraPreview(Context context) {
        super(context);
        setBackgroundColor(0xff000000);
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds half up. For example, 16 dp at density 2.625 gives 42.0 + 0.5, which truncates to
        // 42 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** After a rotation: reopen the camera if the screen turned since it opened. */
    public static void startPreview(BarcodeView view) {
        // A pause followed by a resume reopens the camera and records the new rotation; nothing
        // happens while the camera is closed.
        if (view.entry != null && view.getDisplayRotation() != view.openedOrientation) {
            view.pause();
            view.resume();
        }
    }

    public final int getDisplayRotation() {
        return getContext().getSystemService(WindowManager.class).getDefaultDisplay().getRotation();
    }

    public final SdkEntry getCameraInstance() {
        return entry;
    }

    public final Rect getFramingRect() {
        return framingRect;
    }

    public final Rect getPreviewFramingRect() {
        return previewFramingRect;
    }

    /** Resume: open the camera; the preview starts once the camera, the layout and the surface are ready. */
    public void resume() {
        MainThreadGuard.assertMainThread();
        if (entry != null) {
            return;
        }
        entry = new SdkEntry(getContext());
        entry.handler = stateHandler;
        entry.open();
        // Recorded right after opening, so startPreview can tell whether the screen turned since
        // then.
        openedOrientation = getDisplayRotation();
        // If the surface already has a size the preview may start now; otherwise surfaceCallback
        // is registered so the surface can report itself later.
        if (surfaceSize != null) {
            refreshPreview();
        } else {
            surfaceView.getHolder().addCallback(surfaceCallback);
        }
        // The layout that follows passes the container size to containerSized, which configures
        // the new camera.
        requestLayout();
        rotationListener.listen(getContext(), rotationCallback);
    }

    /** Pause: close the camera. */
    public void pause() {
        MainThreadGuard.assertMainThread();
        if (entry != null) {
            entry.close();
            entry = null;
            previewActive = false;
        } else {
            // With no camera open, message 12 is still posted, so listeners get onOpen later
            // through handleMessage.
            stateHandler.sendEmptyMessage(12);
        }
        // The callback is removed only when no surface size was ever recorded.
        if (surfaceSize == null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        // Cleared so the next open derives them again; surfaceRect and framingRect keep their last
        // values.
        containerSize = null;
        previewSize = null;
        previewFramingRect = null;
        rotationListener.stop();
        for (SwListener listener : stateListeners) {
            listener.onClose();
        }
    }

    public final void setTorch(boolean on) {
        // Stored even while the camera is closed; containerSized applies it when the camera is
        // configured.
        torchOn = on;
        if (entry != null) {
            entry.setTorch(on);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every layout reports the size, but the camera is configured only on the first one after
        // it opens.
        containerSized(new Size(r - l, b - t));
        // Until the frames are known, the surface fills the whole view.
        if (surfaceRect == null) {
            surfaceView.layout(0, 0, getWidth(), getHeight());
        } else {
            surfaceView.layout(surfaceRect.left, surfaceRect.top, surfaceRect.right, surfaceRect.bottom);
        }
    }

    private void containerSized(Size size) {
        containerSize = size;
        // A null config marks an entry that is not yet configured, so each opened camera is set up
        // exactly once.
        if (entry != null && entry.config == null) {
            entry.setDisplayConfig(new TaggedValue(getDisplayRotation(), size));
            entry.configureCamera();
            if (torchOn) {
                entry.setTorch(true);
            }
        }
    }

    private void previewSized(Size size) {
        previewSize = size;
        // Frames need the container size as well; without it only the preview size is stored.
        if (containerSize != null) {
            calculateFrames();
            requestLayout();
            refreshPreview();
        }
    }

    private void calculateFrames() {
        Rect surface = entry == null ? null : entry.config.scalePreview(previewSize);
        if (surface == null || surface.width() <= 0 || surface.height() <= 0) {
            return;
        }
        // Stored before the framing checks, so the next layout moves the surface even if the
        // framing rectangles come out empty.
        surfaceRect = surface;
        // a square in the middle of the visible preview, a tenth of it in from each side
        Rect frame = new Rect(0, 0, containerSize.width, containerSize.height);
        frame.intersect(surface);
        // For a 1080x1920 container with a surface of the same size, the margin is 108, giving a
        // 864x1704 frame. The extra height is (1704-864)/2 = 420 a side, so the frame becomes
        // 108,528 to 972,1392, a 864x864 square.
        int margin = Math.min(frame.width(), frame.height()) / 10;
        frame.inset(margin, margin);
        if (frame.height() > frame.width()) {
            frame.inset(0, (frame.height() - frame.width()) / 2);
        }
        framingRect = frame;
        // Shifts the frame to the surface's origin, then scales it by preview size over surface
        // size, truncating. With a 720x1280 preview on a 1080x1920 surface, the frame above maps
        // to 72,352 to 648,928.
        Rect inPreview = new Rect(frame);
        inPreview.offset(-surface.left, -surface.top);
        previewFramingRect = new Rect(inPreview.left * previewSize.width / surface.width(),
                inPreview.top * previewSize.height / surface.height(),
                inPreview.right * previewSize.width / surface.width(),
                inPreview.bottom * previewSize.height / surface.height());
        // A frame that shrinks to nothing in preview pixels clears both rectangles, and listeners
        // are not notified.
        if (previewFramingRect.width() <= 0 || previewFramingRect.height() <= 0) {
            previewFramingRect = null;
            framingRect = null;
            return;
        }
        // onFinish tells listeners, such as the viewfinder, that new framing rectangles are ready.
        for (SwListener listener : stateListeners) {
            listener.onFinish();
        }
    }

    /** Starts the preview once the surface has the size the preview is laid out at. */
    public final void refreshPreview() {
        // The surface must already match the laid-out surfaceRect. For example, a surface still
        // 1080x2000 while surfaceRect is 1080x1920 makes it wait for the next surface size.
        if (surfaceSize != null && previewSize != null && surfaceRect != null
                && surfaceSize.equals(new Size(surfaceRect.width(), surfaceRect.height()))
                && !previewActive && entry != null) {
            // The preview target wrapping the surface holder is set before startPreview uses it.
            entry.listener = new PreviewTarget(surfaceView.getHolder());
            entry.startPreview();
            previewActive = true;
            // Subclasses hear of the start before the listeners' onReady.
            previewStarted();
            for (SwListener listener : stateListeners) {
                listener.onReady();
            }
        }
    }

    /**
     * An empty hook that subclasses override.
     */
    protected void previewStarted() {
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 13) {
            // Message 13 carries the preview size as its obj.
            previewSized((Size) message.obj);
        } else if (message.what == 14) {
            // An error matters only while a camera is open. pause closes it and sends onClose
            // before listeners get onError with the exception in obj.
            if (entry != null) {
                pause();
                for (SwListener listener : stateListeners) {
                    listener.onError((Exception) message.obj);
                }
            }
        } else if (message.what == 12) {
            for (SwListener listener : stateListeners) {
                listener.onOpen();
            }
        } else {
            // Returning false for other codes lets the Handler fall back to its own handleMessage.
            return false;
        }
        return true;
    }
}
