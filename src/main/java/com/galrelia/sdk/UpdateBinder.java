/*
 * Pairs an AccountPopupMenu with a LoginFormFiller so that one UserInfo2 update fills the form and
 * then refreshes the popup window.
 */
package com.galrelia.sdk;

public final class UpdateBinder {
    public final AccountPopupMenu primary;
    public final LoginFormFiller secondary;

    public UpdateBinder(AccountPopupMenu primary, LoginFormFiller secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public final void applyUpdate(UserInfo2 info) {
        secondary.fillForm(info);
        primary.popupWindow.update();
    }
}
