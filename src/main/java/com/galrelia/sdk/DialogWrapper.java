/*
 * Adapts a WebPageDialog to DialogController4. It forwards show and dismiss, and maps setProgress
 * to whether the dialog can be cancelled.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.views.weidgets.WebPageDialog;

public final class DialogWrapper implements DialogController4 {
    public final WebPageDialog dialog;

    public DialogWrapper(WebPageDialog webPageDialog) {
        this.dialog = webPageDialog;
    }

    @Override
    public final void dismiss() {
        WebPageDialog webPageDialog = this.dialog;
        // This branch runs only when the page became ready and a load failure is flagged. The flag
        // is cleared first, so a later dismiss does not open the notice activity again.
        if (webPageDialog.pageReady && webPageDialog.loadFailed) {
            webPageDialog.loadFailed = false;
            ActivityLauncher2.startNoticeActivity(CoreData.getInstance().getContext(), UrlRotator.fallbackHost, null, 0, null);
            DeviceInfo.useOaid = true;
        }
        this.dialog.dismiss();
    }

    @Override
    public final void show() {
        this.dialog.show();
    }

    @Override
    public final void setProgress(int i) {
        // A progress value of 1 makes the dialog non-cancelable; every other value makes it
        // cancelable.
        this.dialog.setCancelable(i != 1);
    }
}
