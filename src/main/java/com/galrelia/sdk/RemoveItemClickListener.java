/*
 * Deletes the account at the owning item's position from the shared account list and the store,
 * then refreshes the adapter. If it was the saved current account, the saved value is cleared and
 * the first remaining account is pushed to the observer. When the list becomes empty, the observer
 * gets null, the history toggle is hidden and the popup is dismissed.
 */
package com.galrelia.sdk;

import android.view.View;

public final class RemoveItemClickListener implements View.OnClickListener {
    public final DialogClickListener2 owner;

    public RemoveItemClickListener(DialogClickListener2 dialogClickListener2) {
        this.owner = dialogClickListener2;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The entry is read before it is removed, because the later steps still need it.
            UserInfo2 u = (UserInfo2) this.owner.owner.accounts.get(this.owner.position);
            boolean isCurrentUser = false;
            // This check must run before saveValue clears the stored account, or the match would
            // be lost.
            if (u.getAccount().equals(SettingsStore.loadValue(this.owner.owner.context))) {
                isCurrentUser = true;
            }
            if (isCurrentUser) {
                SettingsStore.saveValue(this.owner.owner.context, "");
            }
            Constants.DEFAULT_INSTANCE.deleteAccount(u);
            this.owner.owner.accounts.remove(this.owner.position);
            this.owner.owner.notifyDataSetChanged();
            if (isCurrentUser && !this.owner.owner.accounts.isEmpty()) {
                this.owner.owner.observer.applyUpdate((UserInfo2) this.owner.owner.accounts.get(0));
            }
            if (this.owner.owner.accounts.isEmpty()) {
                this.owner.owner.observer.applyUpdate(null);
                UpdateBinder observer = this.owner.owner.observer;
                LoginFormFiller popupWindowVisibilityChangeMonitor = observer.secondary;
                popupWindowVisibilityChangeMonitor.owner.accountHistoryToggle.setVisibility(View.GONE);
                AccountPopupMenu popupWindowDisplayer = observer.primary;
                popupWindowDisplayer.popupWindow.dismiss();
            }
            // Any exception is printed and swallowed, so a failure partway through can leave the
            // store, the list and the UI out of step.
            this.owner.owner.listener.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
