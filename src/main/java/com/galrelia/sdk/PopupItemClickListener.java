package com.galrelia.sdk;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupItemClickListener implements View.OnClickListener {
    public final AccountListAdapter owner;

    public final int position;

    public PopupItemClickListener(AccountListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (owner.observer == null) {
            return;
        }
        final UserInfo2 selectedAccount = (UserInfo2) owner.accounts.get(position);
        owner.observer.applyUpdate(selectedAccount);
        PopupWindow popupWindow = owner.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
