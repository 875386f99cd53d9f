/*
 * Keeps a clear icon and a linked button in step with an EditText. Only afterTextChanged does any
 * work, after each edit has been applied.
 */
package com.galrelia.sdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 可清空输入框的 TextWatcher：有内容时显示清空按钮，有内容或有焦点时启用关联按钮
 */
public final class InputWatcher implements TextWatcher {
    public final View button;
    public final EditText input;
    public final ImageView clearIcon;

    public InputWatcher(View button, EditText input, ImageView clearIcon) {
        this.button = button;
        this.input = input;
        this.clearIcon = clearIcon;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The icon appears only while the text is non-empty.
        clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        // Focus is read only when an edit happens. A focus change with no edit therefore leaves
        // the button's enabled state as it was.
        button.setEnabled(s.length() > 0 || input.isFocused());
    }
}
