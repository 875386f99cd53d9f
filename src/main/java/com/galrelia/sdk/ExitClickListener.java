/*
 * Handles the exit dialog's button click by routing the exit to the active platform, or to the
 * registered listener when no platform is set.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.content.DialogInterface;

import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.platform.BasePlatform;
import com.galrelia.sdk.platform.ForeignPlatform;

public final class ExitClickListener implements DialogInterface.OnClickListener {

    public final Context context;

    public ExitClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        BasePlatform sdkPlatform = VinCore.sdkPlatform;
        // With neither a platform nor a listener, the click does nothing.
        if (sdkPlatform == null) {
            if (CoreData.getInstance().getListener() != null) {
                CoreData.getInstance().getListener().exit();
            }
        } else if (sdkPlatform instanceof ForeignPlatform) {
            ((ForeignPlatform) sdkPlatform).superExit(this.context);
        } else {
            // Foreign platforms were sent to superExit above; any other platform runs its own
            // exit.
            sdkPlatform.exit(this.context);
        }
    }
}
