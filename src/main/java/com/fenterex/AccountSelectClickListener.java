/*
 * Puts a preset text into the chat dialog's input, places the cursor after it and sends it, then
 * closes the dialog's popup if it is open.
 */
package com.fenterex;

import android.view.View;

final class AccountSelectClickListener implements View.OnClickListener {
    final ChatDialog dialog;
    final String text;

    AccountSelectClickListener(ChatDialog chatDialog, String str) {
        this.dialog = chatDialog;
        this.text = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.dialog.inputEditText != null) {
            this.dialog.inputEditText.setText(this.text);
            this.dialog.inputEditText.setSelection(this.text.length());
            ChatDialog.sendMessage(this.dialog);
        }
        // The popup is closed even when there is no input field to fill.
        if (this.dialog.popupWindow == null || !this.dialog.popupWindow.isShowing()) {
            return;
        }
        this.dialog.popupWindow.dismiss();
    }
}
