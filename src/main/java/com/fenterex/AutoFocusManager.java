/*
 * Keeps a camera refocusing in a loop. start triggers an autofocus, and the autofocus callback
 * posts back to the handler. The handler clears the in-progress flag and queues a FOCUS message
 * two seconds later, and that message triggers the next autofocus. The stopped flag breaks the
 * loop, and stop also drops queued messages and cancels the camera's focus. Autofocus runs only
 * when the camera's current focus mode is in SUPPORTED_MODES. The handler is bound to the thread
 * that builds the object, so construction needs a thread with a Looper.
 */
package com.fenterex;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.decoder.StringDecoder;

import java.util.ArrayList;

public final class AutoFocusManager {

    /**
     * Focus modes for which the refocus loop runs; filled once in the static block and afterwards
     * only checked with contains against the camera's current mode.
     */
    private static final ArrayList SUPPORTED_MODES = new ArrayList(2);
    private final boolean useAutoFocus;
    private Handler handler;
    private boolean stopped;
    private final Camera camera;
    /**
     * True from a successful camera.autoFocus call until the handler handles its callback, which
     * blocks a second concurrent request.
     */
    private boolean focusing;
    private final Camera.AutoFocusCallback autoFocusCallback;

    static {
        SUPPORTED_MODES.add(StringDecoder.decode( new byte[]{},new byte[]{ } ));
        SUPPORTED_MODES.add( StringDecoder.decode(new byte[]{},new byte[]{ }));
    }

    private void requestFocus() {
        // Does nothing when autofocus is disabled, the manager is stopped, or a result is still
        // awaited, so duplicate FOCUS messages cannot stack focus requests.
        if (useAutoFocus && !stopped && !focusing) {

            try {
                camera.autoFocus(autoFocusCallback);
                // Set only after autoFocus returns normally; if it throws, focusing stays false
                // and the retry below is queued instead.
                focusing = true;
            } catch (RuntimeException re) {
                // Retry later if autofocus could not be started
                Log.w("",  StringDecoder.decode(new byte[]{},new byte[]{ }), re);
                synchronized (this) {
                    // Locks the same monitor as scheduleFocus, so the stopped check and the
                    // pending-message check act together and at most one FOCUS message is queued.
                    if (!stopped && !handler.hasMessages(FOCUS)) {
                        Handler handler = this.handler;
                        handler.sendMessageDelayed(handler.obtainMessage(FOCUS), 2000L);
                    }
                }
            }


        }
    }

    /**
     * Queues the next focus attempt 2000 ms ahead unless the manager is stopped or a FOCUS message
     * is already pending.
     */
    static void scheduleFocus(AutoFocusManager manager) {
        synchronized (manager) {
            if (!manager.stopped && !manager.handler.hasMessages(FOCUS)) {
                Handler handler = manager.handler;
                handler.sendMessageDelayed(handler.obtainMessage(FOCUS), 2000L);
            }
        }
    }


    public final void stop() {
        // Setting stopped first turns any later callback or queued message into a no-op in
        // requestFocus and scheduleFocus.
        stopped = true;
        focusing = false;
        handler.removeMessages(FOCUS);
        if (useAutoFocus) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                Log.w("", StringDecoder.decode(new byte[]{},new byte[]{ }),  e);
            }
        }
    }

    public AutoFocusManager(Camera camera, FocusModeProvider provider) {
        this.autoFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public final void onAutoFocus(boolean success, Camera camera) {
                // Posting moves the state change onto the handler's thread, where the FOCUS
                // messages are also handled.
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        focusing = false;
                        scheduleFocus(AutoFocusManager.this);
                    }
                });
            }
        };
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                if (message.what == AutoFocusManager.FOCUS) {
                    requestFocus();
                    return true;
                }
                return false;
            }
        });
        this.camera = camera;
        String focusMode = this.camera.getParameters().getFocusMode();
        // Throws NullPointerException when provider is null; the provider is otherwise not used.
        provider.getClass();
        this.useAutoFocus = SUPPORTED_MODES.contains(focusMode);
        Log.i("",  StringDecoder.decode(new byte[]{},new byte[]{ }) + focusMode +  StringDecoder.decode(new byte[]{},new byte[]{ }) + this.useAutoFocus);
        // Called last, after the camera, callback, handler and useAutoFocus are all set, because
        // requestFocus reads them.
        start();
    }

    public final void start() {
        stopped = false;
        requestFocus();
    }

    /**
     * Message code for the delayed refocus, used both to queue and to match messages.
     */
    private static final int FOCUS = 1;
}
