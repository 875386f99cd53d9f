/*
 * Implements FloatingIconListener and keeps the WebDialog passed to its constructor in a final
 * field.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.views.weidgets.WebDialog;

public final class AccountStore implements FloatingIconListener {
    public final WebDialog webDialog;

    public AccountStore(WebDialog webDialog) {
        this.webDialog = webDialog;
    }
}
