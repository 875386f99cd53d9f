/*
 * Copies a UserInfo2's account and password into the owning LoginDialog2's inputs, with the cursor
 * placed at the end of each, or clears both when the user is null; it then sets the dialog's
 * status background from the user's platform.
 */
package com.galrelia.sdk;

public final class LoginFormFiller {
    public final LoginDialog2 owner;

    public LoginFormFiller(LoginDialog2 owner) {
        this.owner = owner;
    }

    public final void fillForm(UserInfo2 user) {
        String text;
        if (user != null) {
            text = user.getAccount();
            this.owner.accountInput.setText(text);
            this.owner.accountInput.setSelection(text.length());
            text = user.getPassword();
            this.owner.passwordInput.setText(text);
            this.owner.passwordInput.setSelection(text.length());
        } else {
            this.owner.accountInput.setText("");
            this.owner.passwordInput.setText("");
        }

        LoginDialog2 dialog = this.owner;
        int platform;
        // With no user the background falls back to platform 1.
        if (user == null) {
            platform = 1;
        } else {
            platform = user.getPlatform();
        }

        dialog.setStatusBackground(platform);
    }
}
