/*
 * Shows a drop-down list of recent accounts under an anchor view and passes the chosen account to
 * a LoginFormFiller. toggle reloads the list from Constants.DEFAULT_INSTANCE on every call. On
 * first use it builds the popup through show, then shows or dismisses it. show must run after
 * accounts is set, because it sizes and fills the list from that field. The popup and the list are
 * shared by both methods and by the handlers created in show.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvinix.sdk.XpJni;

import java.util.ArrayList;
import java.util.Objects;

public final class AccountPopupMenu {

    public final Context context;

    public final String source;

    public PopupWindow popupWindow;

    /**
     * Raw list of UserInfo2 entries, replaced on every toggle; the adapter and the click handler
     * index into it by position.
     */
    public ArrayList accounts;

    public AccountPopupMenu(Context paramContext, String paramString) {
        this.context = paramContext;
        this.source = paramString;
    }

    /**
     * An empty account list returns before any show or dismiss, so nothing opens and an open popup
     * stays open.
     */
    public final void toggle(View paramView, CheckBox paramCheckBox, LoginFormFiller paramListener) {
        ArrayList arrayList = Constants.DEFAULT_INSTANCE.getRecentAccounts();
        this.accounts = arrayList;
        if (arrayList.isEmpty())
            return;
        // The popup is built once and reused, so its size stays as computed on the first call.
        if (this.popupWindow == null)
            show(paramView, paramCheckBox, paramListener);
        if (!this.popupWindow.isShowing()) {
            paramCheckBox.invalidate();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                paramView.getLocationInWindow(new int[2]);
                PopupWindow popupWindow = this.popupWindow;
                // Negative offsets equal to the content's start and top padding pull the popup up
                // and left, so the inner list lines up with the anchor despite the 8 dp padding
                // set in show.
                popupWindow.showAsDropDown(paramView, -popupWindow.getContentView().getPaddingStart(),
                        -this.popupWindow.getContentView().getPaddingTop());
                return;
            }
            this.popupWindow.showAsDropDown(paramView);
            return;
        }
        this.popupWindow.dismiss();
    }

    public final void show(View paramView, CheckBox paramCheckBox, LoginFormFiller paramListener) {
        Objects.toString(this.accounts);
        for (int i = 0; i < this.accounts.size(); i++) {
            ((UserInfo2) this.accounts.get(i)).getAccount();
            ((UserInfo2) this.accounts.get(i)).getPassword();
        }
        if (paramCheckBox != null) {
            paramCheckBox.setChecked(true);
        }
        Context context = this.context;
        View view = View.inflate(context,
                ExitDialog.getLayoutId(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), null);
        ListView listView = (ListView) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, this.context, view);
        // The popup is closed before the tapped account is handed to the filler.
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            PopupWindow popupWindow = this.popupWindow;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            UserInfo2 userInfo2 = (UserInfo2) this.accounts.get(position);
            userInfo2.getAccount();
            userInfo2.getPassword();
            paramListener.fillForm(userInfo2);
        });
        // -2 is the WRAP_CONTENT value: fewer than 4 accounts wrap their rows, otherwise height is
        // capped at 163 dp and the list scrolls.
        int i = this.accounts.size() < 4 ? -2 : DensityUtil.dpToPx(this.context, 163);
        int m = DensityUtil.dpToPx(paramView.getContext(), 8.0F);
        view.setPadding(m, m, m, m);
        // Width is the anchor width plus the padding on both sides, e.g. a 300 px anchor with m =
        // 24 px gives 348 px; true makes the popup focusable.
        PopupWindow popupWindow = new PopupWindow(view, m * 2 + paramView.getWidth(), i, true);
        this.popupWindow = popupWindow;
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new UncheckOnDismiss(paramCheckBox));
        UpdateBinder accountSelectCallback = new UpdateBinder(this, paramListener);
        Context context3 = this.context;
        BaseAdapter baseAdapter = new AccountListAdapter(context3, popupWindow,
                ((Activity) context3).getLayoutInflater(), this.accounts, this.source, accountSelectCallback);
        listView.setAdapter(baseAdapter);
        baseAdapter.notifyDataSetChanged();
    }
}
