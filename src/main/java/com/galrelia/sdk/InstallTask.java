/*
 * A two-stage Task2. `transform` checks a downloaded file's MD5 and packs the outcome as {Boolean
 * ok, String message or null, File}. `consume` then either starts the install intent for that file
 * or shows the message in a toast. The Object[] layout is the contract between the two stages. In
 * both branches the result is passed to the StateUpdater.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.widget.Toast;

import com.welvinix.sdk.XpJni;

import java.io.File;

public final class InstallTask extends Task2
{
    public final Context context;
    public final StateUpdater resultHandler;
    
    public InstallTask(Context context, final StateUpdater resultHandler) {
        this.context = context;
        this.resultHandler = resultHandler;
    }
    
    @Override
    public final void consume(final Object o) {
        // Index 0 is the success flag, index 1 the error text (null on success), and index 2 the
        // file.
        final Object[] array = (Object[])o;
        final boolean booleanValue = (Boolean)array[0];
        if (booleanValue) {
            final Context context = this.context;
            // The file is only used here on success, when `transform` did not delete it.
            context.startActivity(ApkInstallHelper.createInstallIntent(context, (File)array[2]));
        }
        else {
            Toast.makeText(this.context, (String)array[1], Toast.LENGTH_LONG).show();
        }
        // Runs in both branches, so the dialog button is updated and enabled whatever the outcome.
        this.resultHandler.updateState(booleanValue);
    }
    
    @Override
    public final Object transform(final Object o) {
        final File file = (File)o;
        String buildMessage;
        boolean equalsIgnoreCase;
        // The downloaded file is kept only if its MD5 matches the expected one
        if (ApkInstallHelper.updateContent.equalsIgnoreCase(DeviceInfo3.getFileMd5(file))) {
            equalsIgnoreCase = true;
            buildMessage = null;
        }
        else {
            buildMessage = ExitDialog.getStringRes(this.context, XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}));
            // A mismatching file is deleted, and the result of `delete` is not checked.
            file.delete();
            equalsIgnoreCase = false;
        }
        return new Object[] { equalsIgnoreCase, buildMessage, file };
    }
}
