package com.galrelia.sdk;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final DownloadDialog callback;

    public DialogClickListener(DownloadDialog callback) {this.callback = callback;}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.handleAction();
    }
}
