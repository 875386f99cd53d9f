/*
 * Handles the confirm dialog's outcome: after dismissing it, reads a game-data property and picks
 * one of three paths, calling the listener's exit, finishing the activities and ending the
 * process, or calling the listener's logout.
 */
package com.galrelia.sdk;

import android.app.Activity;

import com.galrelia.sdk.core.CoreData;
import com.welvinix.sdk.XpJni;

import java.util.Iterator;

public final class ExitHandler implements ViewCaptureCallback {

    @Override
    public final void onViewCaptured(com.galrelia.sdk.views.weidgets.ConfirmDialog2 dialog) {
        dialog.dismiss();
        String property = CoreData.getInstance().getGameData().getProperty(XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0]), "");
        int choice = -1;
        // The hash switch only narrows the choice; equals against the XpJni string decides, so a
        // hash collision still lands in default. A missing property is "" with hash 0, which leads
        // to logout.
        switch (property.hashCode()) {
            default: {
                break;
            }
            case 50: {
                if (!property.equals(XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0]))) break;
                choice = 1;
                break;
            }
            case 49: {
                if (!property.equals(XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0]))) break;
                choice = 0;
            }
        }

        switch (choice) {
            case 0: {
                CoreData.getInstance().getListener().exit();
                break;
            }
            case 1: {
                // Finishes the activities DeviceInfo3 lists, then the core activity if still open,
                // before System.exit(0) ends the process with status 0.
                Iterator iterator = DeviceInfo3.getRunningActivities().iterator();
                while (iterator.hasNext()) {
                    ((Activity) iterator.next()).finish();
                }

                if (CoreData.getInstance().getActivity() != null && !CoreData.getInstance().getActivity().isFinishing()) {
                    CoreData.getInstance().getActivity().finish();
                }

                System.exit(0);
                break;
            }
            default: {
                CoreData.getInstance().getListener().logout();
                break;
            }
        }
    }
}
