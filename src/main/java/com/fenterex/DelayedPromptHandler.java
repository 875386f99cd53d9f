/*
 * Main-thread handler that, on message 2 (posted with a delay by LoginManager2.showCountdown),
 * opens a prompt dialog answered by DelayedExitChoiceListener.
 */
package com.fenterex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.views.weidgets.ConfirmDialog;

final class DelayedPromptHandler extends Handler {
    DelayedPromptHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == 2) {
            // With no current activity, or one that is finishing, the message is dropped and no
            // dialog appears.
            if (CoreData.getInstance().getActivity() != null && !CoreData.getInstance().getActivity().isFinishing()) {
                ConfirmDialog.create(CoreData.getInstance().getActivity()).setType(ConfirmDialog.DialogType.PROMPT).setOnActionListener(new DelayedExitChoiceListener()).show();
            }
        }
    }
}
