/*
 * Reacts to the end of an APK download by updating the shared DownloadDialog, its notification and
 * its action button. A non-empty file is stored on the dialog and its size saved in preferences. A
 * 100 percent notification with an install intent is then posted, and the button is set to state 4
 * and clicked. A null or empty file sets the button to state 5 and reports messageKey in a
 * notification and a toast.
 */
package com.galrelia.sdk;

import android.content.Context;

import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.StateTextView;
import com.welvinix.sdk.XpJni;

import java.io.File;
import java.text.DecimalFormat;

public final class DownloadProgressHandler {

    public final DownloadDialog holder;

    public final DecimalFormat sizeFormat;

    public DownloadProgressHandler(DownloadDialog paramDownloadDialog) {
        this.holder = paramDownloadDialog;
        this.sizeFormat = new DecimalFormat(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public final void onFileReady(File paramFile) {
        // A zero-length file is treated the same as a null file, as a failed download.
        if (paramFile != null && paramFile.length() > 0L) {
            DownloadDialog downloadDialog = this.holder;
            downloadDialog.apkFile = paramFile;
            downloadDialog.fileReady = true;
            Context context = downloadDialog.context;
            String string = paramFile.getName();
            long l = paramFile.length();
            // The size is kept under the file name, e.g. a 5242880-byte file stores 5242880 under
            // its name.
            context.getSharedPreferences(ApkInstallHelper.prefsName, Context.MODE_PRIVATE).edit().putLong(string, l).apply();
            DownloadDialog downloadDialog1 = this.holder;
            downloadDialog1.notifier.showNotification(String.format(downloadDialog1.titleFormat, ApkInstallHelper.checksum),
                    this.holder.tipKey
                    + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})
                    + this.holder.versionSuffix, 100,
                    ApkInstallHelper.createInstallIntent(this.holder.getContext().getApplicationContext(),
                    this.holder.apkFile));
            this.holder.actionButton.setState(4);
            // callOnClick fires the button's listener at once, as if tapped, with the button now
            // in state 4.
            this.holder.actionButton.callOnClick();
        } else {
            DownloadDialog downloadDialog = this.holder;
            StateTextView stateTextView = downloadDialog.actionButton;
            stateTextView.setText(downloadDialog.typeKey);
            stateTextView.setState(5);
            DownloadDialog downloadDialog1 = this.holder;
            downloadDialog1.notifier.showNotification(String.format(downloadDialog1.titleFormat, ApkInstallHelper.checksum),
                    this.holder.messageKey, 0, null);
            DownloadDialog downloadDialog2 = this.holder;
            ToastUtil.toast(downloadDialog2.context, downloadDialog2.messageKey);
        }
    }
}
