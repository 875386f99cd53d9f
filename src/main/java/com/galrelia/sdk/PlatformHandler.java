/*
 * Runs dialog and exit requests on the given Looper's thread, dispatching on Message.what. Code
 * 100 shows the owner's dialog. Code 102 exits through VinCore.sdkPlatform when one is set, and
 * otherwise falls back to the owner's dialog. Each case acts only when message.obj is a Context,
 * and other codes are ignored.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.platform.BasePlatform;

public final class PlatformHandler extends Handler {
    public final DialogManager owner;

    public PlatformHandler(DialogManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 100:
                Object versionObj = message.obj;
                if (versionObj instanceof Context) {
                    owner.showDialog((Context) versionObj);
                    return;
                }
                return;
            case 102:
                Object exitObj = message.obj;
                if (exitObj instanceof Context) {
                    BasePlatform platformObj = VinCore.sdkPlatform;
                    // With no platform installed, the owner's dialog is shown in place of a
                    // platform exit.
                    if (platformObj == null) {
                        owner.showDialog((Context) exitObj);
                        return;
                    } else {
                        platformObj.exit((Context) exitObj);
                        return;
                    }
                }
                return;
            default:
        }
    }
}
