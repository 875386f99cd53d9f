/*
 * Runnable that sets the download dialog's action button text from its title, its redirect URL and
 * two fixed pieces.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

/**
 * Updates dialog text.
 */
public final class UpdateTextTask implements Runnable {

    public final DownloadDialog host;

    public UpdateTextTask(final DownloadDialog host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // The host's fields are read when the task runs, not when it is built, so the text shows
        // their values at that moment.
        host.actionButton.setText(host.titleText + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + host.redirectUrl + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }
}
