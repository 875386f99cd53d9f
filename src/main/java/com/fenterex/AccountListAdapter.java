/*
 * Backs a list of saved accounts shown in a popup, reversing the supplied list once at
 * construction and binding each row's account text and relative login time through a cached
 * ViewHolder. Tapping the account text packs that row's account, password, app name and login time
 * into a Bundle for the callback, then dismisses the popup. Tapping the delete view opens a lazily
 * created confirmation dialog. Its confirm action removes the account from AccountRepository and
 * from the in-memory list, clears the AccountStore values when they belong to that account, and
 * reports the new selection state to the callback.
 */
package com.fenterex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.stringcodec.StringDecoder;

import java.util.Collections;
import java.util.List;

public final class AccountListAdapter extends BaseAdapter {
    /**
     * This is the same list object the caller passed in, reversed in place; delete confirmations
     * remove from it, so getCount and getItem reflect deletions at once.
     */
    private List<UserInfo2> accounts;
    private final AccountCallback callback;
    private final String appName;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Created on the first delete tap and reused afterwards; the confirm handler dismisses it.
     */
    private ConfirmDialog2 popupHelper;
    /**
     * May be null; a selection still reaches the callback, but nothing is dismissed.
     */
    private final PopupWindow popupWindow;

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    static void showDialog(AccountListAdapter accountListAdapter, Context context, View.OnClickListener onClickListener) {
        // Lazy creation means one ConfirmDialog2 serves every row; each later call reuses it and
        // passes that row's confirm listener to showWithListener.
        if (accountListAdapter.popupHelper == null) {
            accountListAdapter.popupHelper = new ConfirmDialog2(context);
        }
        accountListAdapter.popupHelper.showWithListener(onClickListener);
    }

    public final class ViewHolder {
        private View deleteButton;
        public TextView timeText;
        public TextView accountText;
    }

    @Override
    public final Object getItem(int i) {
        List<UserInfo2> list = this.accounts;
        // A null list acts as empty: getItem returns null here and getCount returns 0.
        if (list != null) {
            return list.get(i);
        }
        return null;
    }

    @Override
    public final int getCount() {
        List<UserInfo2> list = this.accounts;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public AccountListAdapter(Context context, PopupWindow popupWindow, LayoutInflater layoutInflater, List<UserInfo2> list, String str, AccountCallback accountCallback) {
        this.context = context;
        this.popupWindow = popupWindow;
        this.inflater = layoutInflater;
        // Collections.reverse mutates the caller's list, so for [a, b, c] both the caller and this
        // adapter now see [c, b, a], and row 0 shows c.
        if (list != null && list.size() > 0) {
            Collections.reverse(list);
        }
        this.accounts = list;
        this.callback = accountCallback;
        this.appName = str;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View inflate;
        // A fresh row is inflated from the layout resolved for appName, and its three views are
        // looked up once and kept in the tag, so recycled rows skip the lookups.
        if (view == null) {
            inflate = this.inflater.inflate(ResourceHelper.getLayoutId(this.context, this.appName), (ViewGroup) null);
            ViewHolder viewHolder2 = new ViewHolder();
            Context context = this.context;
            viewHolder2.accountText = (TextView) ViewFinder.findViewByKey(new byte[]{}, new byte[]{}, context, inflate);
            Context context2 = this.context;
            viewHolder2.timeText = (TextView) ViewFinder.findViewByKey(new byte[]{}, new byte[]{}, context2, inflate);
            Context context3 = this.context;
            viewHolder2.deleteButton = ViewFinder.findViewByKey(new byte[]{}, new byte[]{}, context3, inflate);
            inflate.setTag(viewHolder2);
            viewHolder = viewHolder2;
        } else {
            viewHolder = (ViewHolder) view.getTag();
            inflate = view;
        }
        viewHolder.accountText.setText(this.accounts.get(i).getAccount());
        // The time view may be absent from the layout, so it is only filled when found.
        if (viewHolder.timeText != null) {
            viewHolder.timeText.setText(DeviceUtils.formatTimeAgo(this.context, this.accounts.get(i).getLoginTime()));
        }
        viewHolder.accountText.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view2) {
                // With no callback set, a tap does nothing and the popup stays open.
                if (AccountListAdapter.this.callback != null) {
                    Bundle bundle = new Bundle();
                    byte[] bArr4 = new byte[0];
                    byte[] bArr5 = new byte[0];
                    // The keys come from StringDecoder, so the receiver must read the Bundle with
                    // the same keys.
                    bundle.putString(StringDecoder.decode(bArr4, bArr5), ((UserInfo2) AccountListAdapter.this.accounts.get(i)).getAccount());
                    bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), ((UserInfo2) AccountListAdapter.this.accounts.get(i)).getPassword());
                    bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), ((UserInfo2) AccountListAdapter.this.accounts.get(i)).getAppname());
                    bundle.putLong(StringDecoder.decode(new byte[0], new byte[0]), ((UserInfo2) AccountListAdapter.this.accounts.get(i)).getLoginTime());
                    AccountListAdapter.this.callback.onAccountSelected(bundle);
                    if (AccountListAdapter.this.popupWindow != null) {
                        AccountListAdapter.this.popupWindow.dismiss();
                    }
                }
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view2) {
                AccountListAdapter accountListAdapter = AccountListAdapter.this;
                // Removal is deferred to the dialog and happens only when its confirm listener
                // fires.
                AccountListAdapter.showDialog(accountListAdapter, accountListAdapter.context, new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View view3) {
                        try {
                            // Compares the row's account with the value from getZippedPayload to
                            // tell whether the deleted account is the stored one.
                            boolean equals = ((UserInfo2) AccountListAdapter.this.accounts.get(i)).getAccount().equals(AccountStore.getZippedPayload(AccountListAdapter.this.context));
                            if (equals) {
                                // Both stored values are blanked before removal, so the stored
                                // state no longer refers to the deleted account.
                                AccountStore.setAccessKey(AccountListAdapter.this.context, "");
                                AccountStore.setZippedPayload(AccountListAdapter.this.context, "");
                            }
                            AccountRepository.removeAccount(AccountListAdapter.this.context, ((UserInfo2) AccountListAdapter.this.accounts.get(i)).getAccount());
                            // The entry leaves the list after the repository, and
                            // notifyDataSetChanged then rebinds the rows so their listeners pick
                            // up the shifted positions.
                            AccountListAdapter.this.accounts.remove(i);
                            AccountListAdapter.this.notifyDataSetChanged();
                            // Example: with [c, b] where c is stored, deleting c leaves [b]; b is
                            // passed as the new selection, and since one account remains
                            // onAccountsChanged also fires.
                            if (equals && AccountListAdapter.this.accounts.size() > 0) {
                                AccountListAdapter.this.callback.onAccountSelected(((UserInfo2) AccountListAdapter.this.accounts.get(0)).getAccount(), ((UserInfo2) AccountListAdapter.this.accounts.get(0)).getPassword(), ((UserInfo2) AccountListAdapter.this.accounts.get(0)).getLoginTime());
                            }
                            // An empty list reports a blank selection with login time 0.
                            if (AccountListAdapter.this.accounts.size() == 0) {
                                AccountListAdapter.this.callback.onAccountSelected("", "", 0L);
                            }
                            if (AccountListAdapter.this.accounts.size() < 2) {
                                AccountListAdapter.this.callback.onAccountsChanged();
                            }
                            AccountListAdapter.this.popupHelper.dismiss();
                        } catch (Exception e) {
                            // An exception from storage or the callback is only printed, and then
                            // the confirmation dialog is not dismissed.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        return inflate;
    }
}
