/*
 * Shows a one-button message dialog on the core's current activity. Its button closes the dialog
 * and logs out through LogoutConfirmListener.
 */
package com.fenterex;

import android.app.Activity;

import com.fenterex.lib.CoreData;
import com.decoder.StringDecoder;

final class LogoutDialogHolder
implements Runnable {
    @Override
    public final void run() {
        Activity activity = CoreData.getInstance().getActivity();
        // If there is no current activity or it is finishing, nothing is shown and no logout is
        // offered.
        if (activity != null && !activity.isFinishing()) {
            new MessageDialog(activity).buildView().setTitleText(ResourceHelper.getString(activity, StringDecoder.decode(new byte[0], new byte[0]))).setMessage(ResourceHelper.getString(activity, StringDecoder.decode(new byte[0], new byte[0]))).centerMessage().setButtonText(ResourceHelper.getString(activity, StringDecoder.decode(new byte[0], new byte[0]))).setListener(new LogoutConfirmListener(activity)).show();
        }
    }
}
