/*
 * Handles the positive button of the exit confirmation dialog built by ExitDialogManager and
 * routes the confirmed exit to whichever exit path is available.
 */
package com.fenterex;

import android.content.Context;
import android.content.DialogInterface;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.platform.CorePlatform;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final Context context;

    ExitDialogClickListener(Context context) {
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // With no SDK API set, the exit goes to the CoreData listener if one is registered; a
        // CorePlatform uses superExit, and any other API uses its own exit.
        ILSApi sdkapi = GameCore.sdkapi;
        if (sdkapi == null ) {
            if(CoreData.getInstance().getListener() != null){
                CoreData.getInstance().getListener().exit();
            }
        } else if (sdkapi instanceof CorePlatform) {
            ((CorePlatform) sdkapi).superExit(this.context);
        } else {
            sdkapi.exit(this.context);
        }
    }
}
