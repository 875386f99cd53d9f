/*
 * Schedules a Runnable to run five minutes after a broadcast reports an int extra of zero or less,
 * and cancels the pending run when a later broadcast reports a positive one. start registers
 * PowerStateReceiver for a single action. Each matching broadcast posts updateActiveState onto the
 * Handler, which records the flag and, while registered, replaces any pending run. stop clears
 * every pending post and unregisters. onReceive changes no state itself; it hands the flag to the
 * Handler's thread.
 */
package com.fenterex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.decoder.StringDecoder;

public final class ChargerAwareDelayedTask {
    private final BroadcastReceiver receiver;
    private final Context context;
    private Runnable task;
    private Handler handler;
    /**
     * True from a start that registered the receiver until the next stop, so the receiver is never
     * registered twice or unregistered while not registered.
     */
    private boolean registered = false;
    /**
     * Last flag computed from a broadcast. It is false until the first matching broadcast arrives,
     * so start alone schedules nothing.
     */
    private boolean active;

    private final class PowerStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(intent.getAction())) {
                // A missing extra (-1) also counts as zero.
                boolean shouldRun = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1) <= 0;
                // The flag is posted rather than applied here, so updateActiveState runs on the
                // Handler's thread.
                ChargerAwareDelayedTask.this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ChargerAwareDelayedTask.updateActiveState(ChargerAwareDelayedTask.this, shouldRun);
                    }
                });
            }
        }

        private PowerStateReceiver() {
        }

        PowerStateReceiver(int i) {
            this();
        }
    }

    /**
     * Example: a broadcast with extra 0 sets active true and, while registered, cancels any
     * pending run and schedules a new one. Repeated 0 broadcasts therefore keep pushing the run
     * back by five minutes, and a positive extra cancels without rescheduling.
     */
    static void updateActiveState(ChargerAwareDelayedTask delayedTask, boolean active) {
        delayedTask.active = active;
        if (delayedTask.registered) {
            delayedTask.handler.removeCallbacksAndMessages(null);
            if (delayedTask.active) {
                // Runs the task after five minutes.
                delayedTask.handler.postDelayed(delayedTask.task, 300000);
            }
        }
    }

    public ChargerAwareDelayedTask(Context context, Runnable runnable) {
        this.context = context;
        this.task = runnable;
        this.receiver = new PowerStateReceiver(0);
        // The no-argument Handler binds to the constructing thread's Looper, so this object must
        // be created on a thread that has one.
        this.handler = new Handler();
    }

    public final void start() {
        if (!this.registered) {
            // Registration happens only once; a second start only reschedules.
            IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // 4 is Context.RECEIVER_NOT_EXPORTED.
                this.context.registerReceiver(this.receiver, intentFilter, 4);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                this.context.registerReceiver(this.receiver, intentFilter);
            } else {
                // From API 26 through 32 the flags overload is used with no flags.
                this.context.registerReceiver(this.receiver, intentFilter, 0);
            }
            this.registered = true;
        }
        // Clears anything pending so that repeated start calls never leave two runs queued.
        this.handler.removeCallbacksAndMessages(null);
        if (this.active) {
            this.handler.postDelayed(this.task, 300000);
        }
    }

    public final void stop() {
        // Cancels the pending task and any queued state update. active keeps its value, so a later
        // start reschedules if it was true.
        this.handler.removeCallbacksAndMessages(null);
        if (this.registered) {
            this.context.unregisterReceiver(this.receiver);
            this.registered = false;
        }
    }
}
