/*
 * Process-wide singleton that decides how a game exit request is handled and shows a local confirm
 * dialog when one is needed. exit posts a message to a Handler on the main looper, so the dialog
 * and the SDK exit calls run on the UI thread whichever thread called exit. Code 102 passes the
 * context to the SDK API's exit, or shows the dialog if the API has become null by then; code 100
 * shows the dialog directly. The dialog is cached and reused across calls with the same context.
 */
package com.fenterex;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;

import com.fenterex.lib.ILSApi;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.platform.CorePlatform;
import com.strings.StringDecoder;

public final class ExitDialogManager {
    private static ExitDialogManager instance;
    private AlertDialog dialog;
    /**
     * Messages whose obj is not a Context, and codes other than 100 and 102, are ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 100) {
                if (message.obj instanceof Context) {
                    ExitDialogManager.this.showConfirmDialog((Context) message.obj);
                    return;
                }
                return;
            }
            if (message.what != 102) {
                return;
            }
            if (message.obj instanceof Context) {
                ILSApi sdkapi = GameCore.sdkapi;
                if (sdkapi != null) {
                    sdkapi.exit((Context) message.obj);
                } else {
                    ExitDialogManager.this.showConfirmDialog((Context) message.obj);
                }
            }
        }
    };

    private ExitDialogManager() {
        
    }

    /**
     * The synchronized method and the inner block both lock ExitDialogManager.class, so the lazy
     * creation runs at most once.
     */
    public static synchronized ExitDialogManager getInstance() {
        ExitDialogManager exitDialogManager;
        synchronized (ExitDialogManager.class) {
            if (instance == null) {
                instance = new ExitDialogManager();
            }
            exitDialogManager = instance;
        }
        return exitDialogManager;
    }

    public final void exit(Context context) {
        // 102 hands the exit to the platform SDK, 100 shows the local confirm dialog
        if (GameCore.sdkapi != null && (GameData.get(context).getUsePlatformExit() == 1 || (GameCore.sdkapi instanceof CorePlatform))) {
            this.handler.obtainMessage(102, context).sendToTarget();
        } else {
            this.handler.obtainMessage(100, context).sendToTarget();
        }
    }

    public final void showConfirmDialog(Context context) {
        AlertDialog alertDialog = this.dialog;
        // Rebuild the dialog when it was created for another context
        if (alertDialog == null || (alertDialog.getContext() != context && (!(this.dialog.getContext() instanceof ContextThemeWrapper) || ((ContextThemeWrapper) this.dialog.getContext()).getBaseContext() != context))) {
            this.dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth).setMessage(StringDecoder.decode(new byte[]{}, new byte[]{})).setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new ExitDialogClickListener(context)).setNegativeButton(StringDecoder.decode(new byte[]{}, new byte[]{}), null).create();
        }
        this.dialog.show();
    }
}
