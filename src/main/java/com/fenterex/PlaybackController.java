/*
 * Fronts a ProximityCallback player whose playback calls are posted as tasks to a shared
 * BackgroundWorker. start sets the flags and posts the start task. prepare, resume and setSource
 * throw unless running, while setCallback and setMuted are skipped when not running. pause posts
 * the stop task, which stops and releases the player, marks the controller paused, sends message
 * 15 and releases the worker. The optional Handler receives message 13 with the player status
 * after prepare and message 14 with the exception when a task fails.
 */
package com.fenterex;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.decoder.StringDecoder;

public final class PlaybackController {
    public static final int CODE_NONE;

    private ResultSelector listener;
    private Handler handler;

    /**
     * running is true from start until pause and gates most calls. paused starts true and becomes
     * false only in start.
     */
    private boolean running = false;
    private boolean paused = true;

    private Callback2 callback;
    private FocusModeProvider config = new FocusModeProvider();

    private BackgroundWorker executor;
    private ProximityCallback player;

    static {
        CODE_NONE = 0;
    }

    private Runnable startTask = new Runnable() {
        @Override
        public final void run() {
            try {
                Log.d("", StringDecoder.decode(new byte[]{}, new byte[]{}));
                player.start();
            } catch (Exception e) {
                // Failures are sent to the Handler as message 14 through reportError and then
                // logged.
                reportError(PlaybackController.this, e);
                Log.e("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }
        }
    };

    private Runnable prepareTask = new Runnable() {
        @Override
        public final void run() {
            try {
                Log.d("", StringDecoder.decode(new byte[]{}, new byte[]{}));
                player.prepare();
                if (handler != null) {
                    // Sent only after prepare succeeds, and the status is read only when a Handler
                    // is set.
                    handler.obtainMessage(13, getPlayerStatus(PlaybackController.this)).sendToTarget();
                }
            } catch (Exception e) {
                reportError(PlaybackController.this, e);
                Log.e("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }
        }
    };

    private Runnable resumeTask = new Runnable() {
        @Override
        public final void run() {
            try {
                Log.d("", StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Applies the most recently stored callback before play, so a callback given while
                // stopped takes effect here.
                player.setCallback(callback);
                player.play();
            } catch (Exception e) {
                reportError(PlaybackController.this, e);
                Log.e("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }
        }
    };

    private Runnable stopTask = new Runnable() {
        @Override
        public final void run() {
            try {
                Log.d("", StringDecoder.decode(new byte[]{}, new byte[]{}));
                player.stop();
                player.release();
            } catch (Exception e) {
                // Stop and release failures are only logged, never sent to the Handler, and the
                // cleanup below still runs.
                Log.e("",
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        e);
            }
            // Runs whether or not stop succeeded, so the controller ends paused and the worker is
            // released either way.
            paused = true;
            if (handler != null) {
                handler.sendEmptyMessage(15);
            }
            executor.release();
        }
    };

    /**
     * The anonymous tasks use this helper to post message 14 with the exception, and it does
     * nothing when no Handler is set.
     */
    static void reportError(PlaybackController controller, Exception exception) {
        if (controller.handler != null) {
            controller.handler.obtainMessage(14, exception).sendToTarget();
        }
    }

    static ScanCandidate getPlayerStatus(PlaybackController controller) {
        return controller.player.getStatus();
    }

    /**
     * Takes the shared worker from getInstance and hands the default FocusModeProvider to the new
     * player.
     */
    public PlaybackController(Context context) {
        Guard.check();
        executor = BackgroundWorker.getInstance();
        player = new ProximityCallback(context);
        player.setConfig(config);
    }

    /**
     * Throws IllegalStateException if start was never called or if pause has run since.
     */
    private void ensureRunning() {
        if (!running) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public final boolean isRunning() {
        return running;
    }

    public final void resume() {
        Guard.check();
        ensureRunning();
        executor.post(resumeTask);
    }

    public final void start() {
        Guard.check();
        // Flags are set on the caller's thread before the task runs, so a prepare or resume called
        // right after start passes ensureRunning.
        running = true;
        paused = false;
        executor.acquireAndPost(startTask);
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void prepare() {
        Guard.check();
        ensureRunning();
        executor.post(prepareTask);
    }

    /**
     * When running, paused turns true only once the stop task has run; otherwise it is set at
     * once. A second pause posts no further stop task.
     */
    public final void pause() {
        Guard.check();
        if (running) {
            executor.post(stopTask);
        } else {
            paused = true;
        }
        running = false;
    }

    public final void setHandler(Handler newHandler) {
        handler = newHandler;
    }

    public final void setListener(ResultSelector listenerInterface) {
        listener = listenerInterface;
        player.setListener(listenerInterface);
    }

    public final void setConfig(FocusModeProvider configVar) {
        // Ignored while running, so a new config reaches the player only between a pause and the
        // next start.
        if (!running) {
            config = configVar;
            player.setConfig(config);
        }
    }

    // Asks the camera thread for the next preview frame while the camera is open.
    public final void setCallback(final Callback2 cameraPreviewCapture) {
        // Stored even when not running, so resumeTask applies it later.
        callback = cameraPreviewCapture;
        if (running) {
            executor.post(new Runnable() {
                @Override
                public final void run() {
                    player.setCallback(cameraPreviewCapture);
                }
            });
        }
    }

    public final void setSource(final CameraSurface surface) {
        // Throws when not running instead of dropping the request the way setMuted does.
        ensureRunning();
        executor.post(new Runnable() {
            @Override
            public final void run() {
                player.setSource(surface);
            }
        });
    }

    public final void setMuted(final boolean mute) {
        Guard.check();
        // Dropped silently when not running, and the mute value is not stored for later.
        if (running) {
            executor.post(new Runnable() {
                @Override
                public final void run() {
                    player.setMuted(mute);
                }
            });
        }
    }

    public final ResultSelector getListener() {
        return listener;
    }
}
