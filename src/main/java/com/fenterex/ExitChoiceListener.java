/*
 * Handles the button pressed in the exit dialog that LoginManager2.showCountdown opens when its
 * time value is zero or less. It branches on the same game-data property as
 * DelayedExitChoiceListener.
 */
package com.fenterex;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.views.weidgets.ConfirmDialog;
import com.strings.StringDecoder;

final class ExitChoiceListener implements ConfirmDialog.OnActionListener {
    @Override
    public final void onAction(ConfirmDialog dialog) {
        dialog.dismiss();
        String property = CoreData.getInstance().getGameData().getProperty(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), "");
        String str = property;
        byte b = -1;
        int hashCode = str.hashCode();
        if (hashCode != 49) {
            if (hashCode != 50) {
            } else if (str.equals(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ))) {
                b = 1;
            }
        } else if (str.equals(StringDecoder.decode(
                new byte[]{}, new byte[]{}))) {
            b = 0;
        }
        // Case 0 hands the exit to the host listener. Case 1 finishes every app task and then ends
        // the process with System.exit(0). A b still at -1 (no match) logs out through the
        // listener.
        switch (b) {
            case 0:
                CoreData.getInstance().getListener().exit();
                break;
            case 1:
                LoginManager2.finishAllTasks(PluginManager.getInstance().getAppContext());
                System.exit(0);
                break;
            default:
                CoreData.getInstance().getListener().logout();
                break;
        }
    }
}
