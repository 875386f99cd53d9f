/*
 * Camera preview that decodes frames for barcodes. Once the preview is active and a decode mode is
 * set, it runs a WorkerThreadController with a decoder from decoderFactory over the preview
 * framing rect. The thread posts back to resultHandler, whose callback is this view. A decoded
 * result is delivered once; then the mode and callback are cleared and the thread stops. pause
 * stops the decode thread before the camera.
 */
package com.galrelia.sdk.zxing_embedded.scancode;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galrelia.sdk.CallbackRegistrar;
import com.galrelia.sdk.CameraSurfaceCallback;
import com.galrelia.sdk.DecodeHintType;
import com.galrelia.sdk.DecodedResult;
import com.galrelia.sdk.DecoderProvider;
import com.galrelia.sdk.ListenerRegistry;
import com.galrelia.sdk.ScanDecodeMode;
import com.galrelia.sdk.ScanSettings;
import com.galrelia.sdk.ScannerViewHolder;
import com.galrelia.sdk.ScannerViewHolder2;
import com.galrelia.sdk.WorkerThreadController;

import java.util.HashMap;
import java.util.List;

/**
 * 扫码视图：预览开始后在解码线程上解帧，结果（消息 15）、未解出（16）和可能的点（17）交给回调。
 */
public class BarcodeView extends CameraPreview {
    /**
     * While this is NONE, no decode thread is started and incoming results are ignored.
     */
    public ScanDecodeMode decodeMode = ScanDecodeMode.NONE;
    public ScannerViewHolder2 callback;
    public WorkerThreadController decoderThread;
    public DecoderProvider decoderFactory = new ScanSettings();
    /**
     * Built with this view as its callback and bound to the looper of the thread that constructs
     * the view, so handleMessage runs on that thread.
     */
    public final Handler resultHandler = new Handler(this);

    public BarcodeView(Context context) {
        super(context);
        surfaceCallback = new CameraSurfaceCallback(this);
        rotationCallback = new ScannerViewHolder(this);
        surfaceView.getHolder().addCallback(surfaceCallback);
    }

    /** The decoder: the factory's, reporting the points it finds on the way. */
    public final ListenerRegistry createDecoder() {
        CallbackRegistrar pointCallback = new CallbackRegistrar();
        HashMap hints = new HashMap();
        // The point callback is placed in the hints before the decoder exists; its target is
        // filled in once the factory returns the decoder.
        hints.put(DecodeHintType.RESULT_POINT_CALLBACK, pointCallback);
        ListenerRegistry decoder = decoderFactory.createDecoder(hints);
        pointCallback.target = decoder;
        return decoder;
    }

    private void startDecoderThread() {
        // Any running thread is stopped first, so at most one decode thread exists at a time.
        stopDecoderThread();
        // Both conditions must hold: a mode other than NONE and an active preview; otherwise the
        // view stays without a decoder.
        if (decodeMode != ScanDecodeMode.NONE && previewActive) {
            decoderThread = new WorkerThreadController(getCameraInstance(), createDecoder(), resultHandler);
            // The bounds are taken from the framing rect at start time and are not updated while
            // the thread runs.
            decoderThread.bounds = getPreviewFramingRect();
            decoderThread.start();
        }
    }

    private void stopDecoderThread() {
        if (decoderThread != null) {
            // The reference is cleared after quit, so a second stop does nothing.
            decoderThread.quit();
            decoderThread = null;
        }
    }

    @Override
    protected void previewStarted() {
        // super runs first, so the preview is already active when startDecoderThread checks it.
        super.previewStarted();
        startDecoderThread();
    }

    @Override
    public void pause() {
        // Decoding stops before the camera pauses, so the thread is not left working after the
        // camera is paused.
        stopDecoderThread();
        super.pause();
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 15) {
            DecodedResult result = (DecodedResult) message.obj;
            // After a first result clears the mode, later messages from the stopping thread fail
            // this check and are dropped.
            if (result != null && callback != null && decodeMode != ScanDecodeMode.NONE) {
                callback.barcodeResult(result);
                // one code a scan
                decodeMode = ScanDecodeMode.NONE;
                callback = null;
                stopDecoderThread();
            }
        } else if (message.what == 17) {
            if (callback != null && decodeMode != ScanDecodeMode.NONE) {
                callback.possibleResultPoints((List) message.obj);
            }
        } else if (message.what != 16) {
            return super.handleMessage(message);
        }
        return true;
    }
}
