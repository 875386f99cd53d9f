package com.fenterex.lib.zxing_embedded.scancode;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenterex.AccountParser;
import com.fenterex.BarcodeFormat;
import com.fenterex.CaptureHandler;
import com.fenterex.ConverterWrapper;
import com.fenterex.DecodeHintType;
import com.fenterex.DelegatingCallback;
import com.fenterex.ReaderChain;
import com.fenterex.ScanResultListener;

import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The camera preview that reads codes: once the preview runs, its frames are decoded on the decoder thread
 * (CaptureHandler); a result (message 100) or the points found on the way (12) go to the callback, 11 is a frame
 * without a code. One code a scan.
 */
public class BarcodeView extends CameraPreview {
    // what the scan intent asks for: the formats, the charset of byte data, inverted (light on dark) codes
    Collection<BarcodeFormat> decodeFormats;
    String characterSet;
    boolean inverted;
    private ScanResultListener callback;
    private CaptureHandler decoderThread;

    private final Handler resultHandler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            if (message.what == 100) {
                ScanData result = (ScanData) message.obj;
                if (result != null && callback != null) {
                    callback.onScanResult(result);
                    callback = null;
                    stopDecoderThread();
                }
            } else if (message.what == 12) {
                if (callback != null) {
                    callback.onScanResults((List) message.obj);
                }
            } else if (message.what != 11) {
                return false;
            }
            return true;
        }
    });

    public BarcodeView(Context context) {
        super(context);
    }

    public final void decodeSingle(ScanResultListener callback) {
        this.callback = callback;
        startDecoderThread();
    }

    /** The reader chain for the formats asked for, reporting the points it finds on the way. */
    private AccountParser createDecoder() {
        DelegatingCallback pointCallback = new DelegatingCallback();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.RESULT_POINT_CALLBACK, pointCallback);
        if (decodeFormats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        ReaderChain reader = new ReaderChain();
        reader.setHints(hints);
        AccountParser decoder = inverted ? new ConverterWrapper(reader) : new AccountParser(reader);
        pointCallback.setDelegate(decoder);
        return decoder;
    }

    private void startDecoderThread() {
        stopDecoderThread();
        if (callback != null && isPreviewActive()) {
            decoderThread = new CaptureHandler(getCameraInstance(), createDecoder(), resultHandler);
            decoderThread.setFramingRect(getPreviewFramingRect());
            decoderThread.start();
        }
    }

    private void stopDecoderThread() {
        if (decoderThread != null) {
            decoderThread.stop();
            decoderThread = null;
        }
    }

    @Override
    protected void previewStarted() {
        startDecoderThread();
    }

    @Override
    public void pause() {
        stopDecoderThread();
        super.pause();
    }
}
