/*
 * Runnable that, when run, hands the stored message array to the floating window's tip dialog as
 * quick replies.
 */
package com.fenterex;

final class DispatchTask implements Runnable {
    final FloatingWindow bridgeManager;
    final String msgs[];

    DispatchTask(FloatingWindow bridgemanager, String as[]) {
        bridgeManager = bridgemanager;
        msgs = as;
    }

    public final void run() {
        bridgeManager.tipDialog.setQuickReplies(msgs);
    }
}
