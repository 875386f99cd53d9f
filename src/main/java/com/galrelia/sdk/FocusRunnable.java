/*
 * Ends one focus attempt. It clears focusing, then, under the manager's lock, queues message 1 for
 * 2000 ms later.
 */
package com.galrelia.sdk;

/**
 * 一次对焦结束：两秒后再对焦，除非已停止
 */
public final class FocusRunnable implements Runnable {
    public final AutoFocusCallbackHandler owner;

    public FocusRunnable(AutoFocusCallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AutoFocusManager manager = this.owner.owner;
        manager.focusing = false;
        synchronized (manager) {
            // Checking stopped and hasMessages under the lock means a stopped manager gets no
            // refocus, and this path never queues a second pending one.
            if (!manager.stopped && !manager.handler.hasMessages(1)) {
                manager.handler.sendMessageDelayed(manager.handler.obtainMessage(1), 2000L);
            }
        }
    }
}
