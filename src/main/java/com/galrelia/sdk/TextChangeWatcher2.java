/*
 * Watches a text field and, after every edit, asks the owning login dialog to refresh its send
 * button; the before and during callbacks do nothing.
 */
package com.galrelia.sdk;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextChangeWatcher2 implements TextWatcher {

    public final LoginDialog2 owner;

    public TextChangeWatcher2(LoginDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        owner.updateSendButton();
    }

}
