package com.fenterex;

// Back on screen, the chat shows its latest message again.
final class RestoreScrollPositionTask implements Runnable {
    final ChatDialog dialog;

    RestoreScrollPositionTask(ChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ChatDialog.scrollToBottom(dialog);
    }
}
