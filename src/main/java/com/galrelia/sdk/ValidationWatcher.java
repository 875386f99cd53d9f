/*
 * Text watcher that asks the owning LoginDialog2 to refresh its send button after every edit; the
 * before- and on-change callbacks do nothing.
 */
package com.galrelia.sdk;

import android.text.Editable;
import android.text.TextWatcher;

public final class ValidationWatcher implements TextWatcher {
    public final LoginDialog2 owner;

    public ValidationWatcher(LoginDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Runs after the change is applied, so the dialog sees the new contents.
        this.owner.updateSendButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
