/*
 * Keeps a Camera auto-focusing when its current focus mode is one of the two modes listed here.
 * The constructor checks support and calls `start`. `start` issues `autoFocus` with the callback
 * handler and, if that throws, queues message 1 on the handler for a retry two seconds later.
 * `stop` sets `stopped`, drops any queued retry and cancels focusing. The `focusing` and `stopped`
 * flags are shared with the callback and message handler objects, which both receive this manager.
 */
package com.galrelia.sdk;

import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

import com.welvinix.sdk.XpJni;

import java.util.ArrayList;

public final class AutoFocusManager {
    /**
     * Focus modes that enable this manager. Membership is tested with `contains`, that is, by
     * string equality.
     */
    public static final ArrayList supportedModes = new ArrayList(2);
    public final Handler handler;
    public final AutoFocusCallbackHandler autoFocusCallback;
    public final Camera camera;
    public boolean focusing;
    /**
     * Decided once, from the focus mode the camera reports at construction; later parameter
     * changes are not seen.
     */
    public final boolean supported;
    public boolean stopped;

    static {
        supportedModes.add(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}));
        supportedModes.add(XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}));
    }

    public AutoFocusManager(Camera camera, CameraParams parameter) {
        this.handler = new Handler(new FocusMessageHandler(this));
        this.autoFocusCallback = new AutoFocusCallbackHandler(this);
        this.camera = camera;
        String focusMode = camera.getParameters().getFocusMode();
        // Only dereferences `parameter`, so a null argument throws `NullPointerException` here.
        parameter.getClass();
        boolean isSupported = supportedModes.contains(focusMode);
        this.supported = isSupported;
        String prefix = XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {});
        String separator = XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {});
        Log.i("", prefix + focusMode + separator + isSupported);
        // Cleared before `start` so that the first focus attempt can run.
        this.stopped = false;
        this.start();
    }

    public final void stop() {
        this.stopped = true;
        this.focusing = false;
        // Message 1 is the retry that `start` queues; removing it keeps a pending retry from
        // firing after stop.
        this.handler.removeMessages(1);
        if (this.supported) {
            try {
                // A `RuntimeException` from the camera is logged and not rethrown, so `stop`
                // always completes.
                this.camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                String message = XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {});
                Log.w("", message, e);
            }
        }
    }

    public final void start() {
        // Does nothing when the mode is unsupported or after `stop`.
        if (this.supported && !this.stopped) {
            // Prevents a second `autoFocus` while one is in progress. `focusing` becomes true only
            // if `autoFocus` returned without throwing.
            if (!this.focusing) {
                try {
                    this.camera.autoFocus(this.autoFocusCallback);
                    this.focusing = true;
                } catch (RuntimeException e) {
                    String message = XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {});
                    Log.w("", message, e);
                    // Schedule another attempt unless one is already pending
                    synchronized(this) {
                        // Checked under the lock on this manager, so no retry is queued after
                        // `stop` and at most one is pending at a time.
                        if (!this.stopped && !this.handler.hasMessages(1)) {
                            this.handler.sendMessageDelayed(this.handler.obtainMessage(1), 2000L);
                        }

                    }
                }

            }
        }
    }
}
