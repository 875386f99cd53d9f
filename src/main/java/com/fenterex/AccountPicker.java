/*
 * Fills a focusable drop-down under an anchor view with the accounts AccountStore returns, one
 * AccountListAdapter row each, and routes row events through a DialogStateHandler to the
 * Callback2. With no saved accounts nothing is shown and onCancel fires at once. An optional
 * CheckBox follows the popup: it is checked on show and unchecked on dismiss.
 */
package com.fenterex;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * The drop-down of saved accounts under the account field, one row of the given layout each.
 */
public final class AccountPicker {
    private final Activity activity;
    private final String layout;
    /**
     * Replaced on each show, so it refers to the popup shown last.
     */
    PopupWindow dialog;

    public AccountPicker(Activity activity, String layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public final void show(View anchor, CheckBox toggle, int maxHeightDp, Callback2 callback) {
        ArrayList<UserInfo2> accounts = AccountStore.loadAccounts(activity);
        if (accounts.isEmpty()) {
            callback.onCancel();
            return;
        }
        if (toggle != null) {
            toggle.setChecked(true);
        }
        ListView listView = new ListView(activity);
        // -2 is wrap content: with fewer than four accounts the list takes its rows' height, and
        // from four on it is held to maxHeightDp.
        int height = accounts.size() < 4 ? -2 : DensityUtil.dpToPx(activity, maxHeightDp);
        dialog = new PopupWindow(listView, anchor.getWidth(), height, true);
        dialog.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setOutsideTouchable(true);
        if (toggle != null) {
            dialog.setOnDismissListener(() -> toggle.setChecked(false));
        }
        listView.setAdapter(new AccountListAdapter(activity, dialog, activity.getLayoutInflater(), accounts, layout, new DialogStateHandler(this, callback)));
        dialog.showAsDropDown(anchor);
    }

    public interface Callback2 {
        void onCancel();

        void onSelect(String account, String password, long loginTime);
    }
}
