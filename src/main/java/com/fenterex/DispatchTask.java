package com.fenterex;

final class DispatchTask implements Runnable {
    final BridgeManager bridgeManager;
    final String msgs[];

    DispatchTask(BridgeManager bridgemanager, String as[]) {
        bridgeManager = bridgemanager;
        msgs = as;
    }

    public final void run() {
        bridgeManager.tipDialog.setMessages(msgs);
    }
}
