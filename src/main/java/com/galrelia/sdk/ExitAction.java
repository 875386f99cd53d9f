/*
 * Handles the ViewCaptureCallback for a ConfirmDialog2 by dismissing the dialog and then choosing
 * one of three exits from a mode property in the core game data. One mode asks the core listener
 * to exit. Another finishes every running activity and the core activity, then ends the process.
 * Any other value asks the listener to log out.
 */
package com.galrelia.sdk;

import android.app.Activity;

import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.views.weidgets.ConfirmDialog2;
import com.welvinix.sdk.XpJni;

public final class ExitAction implements ViewCaptureCallback {
    @Override
    public final void onViewCaptured(ConfirmDialog2 dialog) {
        dialog.dismiss();
        String logoutMode = CoreData.getInstance().getGameData().getProperty(
                XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                ""
        );

        // This is the string-switch pattern: the hash test only narrows the candidates and
        // equals() confirms the match, so a value that matches neither compared string becomes
        // mode -1, the logout branch.
        int hashCode = logoutMode.hashCode();
        int mode;
        if (hashCode != 49) {
            if (hashCode == 50 && logoutMode.equals(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                mode = 1;
            } else {
                mode = -1;
            }
        } else if (logoutMode.equals(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
            mode = 0;
        } else {
            mode = -1;
        }

        switch (mode) {
            case 0:
                CoreData.getInstance().getListener().exit();
                break;

            case 1:
                for (Object activity : DeviceInfo3.getRunningActivities()) {
                    ((Activity) activity).finish();
                }

                // The core activity may not be among the running activities, so it is finished
                // here unless it is already finishing.
                if (CoreData.getInstance().getActivity() != null &&
                        !CoreData.getInstance().getActivity().isFinishing()) {
                    CoreData.getInstance().getActivity().finish();
                }
                System.exit(0);
                break;

            default:
                CoreData.getInstance().getListener().logout();
                break;
        }
    }
}
