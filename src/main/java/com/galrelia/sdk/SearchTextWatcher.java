/*
 * Passes each finished edit of a text field to LoginDialog2: the new text goes to onEmailChanged,
 * and then updateSendButton runs.
 */
package com.galrelia.sdk;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {
    public final LoginDialog2 controller;

    public SearchTextWatcher(LoginDialog2 controller) {
        this.controller = controller;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 输入前不需要处理
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // 输入时不需要处理
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Runs after every edit, including one that leaves the field empty, which passes an empty
        // string.
        controller.onEmailChanged(editable.toString());
        controller.updateSendButton();
    }
}
