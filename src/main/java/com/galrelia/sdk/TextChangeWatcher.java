/*
 * Text watcher that ignores the before and during callbacks and, after each edit, asks the owning
 * LoginDialog2 to refresh its send button.
 */
package com.galrelia.sdk;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextChangeWatcher implements TextWatcher {

    public final LoginDialog2 owner;

    public TextChangeWatcher(LoginDialog2 loginDialog) {
        this.owner = loginDialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // This runs after every change, deletions included, so the button state follows the
        // current text.
        owner.updateSendButton();
    }
}
