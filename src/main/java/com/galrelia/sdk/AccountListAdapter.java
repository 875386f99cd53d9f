/*
 * Supplies the rows of a saved-account list shown in a popup window. The constructor reverses the
 * given list in place so that its last entry shows first. getView inflates or reuses a row, then
 * sets an icon chosen by the account's platform code, the account name and a relative last-login
 * text. Each row caches its views in a DialogViews holder kept as the view tag. Clicks on the
 * title and on the row root go to PopupItemClickListener and DialogClickListener2, each given this
 * adapter and the row position so they can reach its fields.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvinix.sdk.XpJni;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 账户列表适配器
 *
 */
public final class AccountListAdapter extends BaseAdapter {
    /**
     * The constructor does not set this field and it is not final, so it stays null until code
     * outside assigns it.
     */
    public PromptDialog listener;
    public final Context context;
    public final PopupWindow popupWindow;
    public final LayoutInflater inflater;
    /**
     * Holds the caller's own list, not a copy, as a raw ArrayList; getView casts each element to
     * UserInfo2, so an element of any other type fails there with ClassCastException.
     */
    public final ArrayList accounts;
    public final UpdateBinder observer;
    /**
     * A layout resource name, turned into an id through ExitDialog.getLayoutId each time a new row
     * is inflated.
     */
    public final String layoutName;

    public AccountListAdapter(Context context, PopupWindow popupWindow, LayoutInflater inflater, ArrayList accounts, String layoutName, UpdateBinder observer) {
        this.context = context;
        this.popupWindow = popupWindow;
        this.inflater = inflater;
        // Reverses the caller's list itself, so the caller sees the new order too: [a, b, c]
        // becomes [c, b, a] and row 0 shows c. A null or empty list is stored unchanged.
        if (accounts != null && !accounts.isEmpty()) {
            Collections.reverse(accounts);
        }

        this.accounts = accounts;
        this.observer = observer;
        this.layoutName = layoutName;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return this.accounts != null ? this.accounts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The position is not range-checked; ArrayList.get throws IndexOutOfBoundsException for a
        // position outside the list.
        return this.accounts != null ? this.accounts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public View getView(final int position, View rawView, ViewGroup _parent) {
        final View view;
        final DialogViews viewHolder;
        // Only a fresh row pays for inflation and the four view lookups. A recycled row reads the
        // same holder back from its tag, which works because every view this branch creates is
        // tagged before it is returned.
        if (rawView == null) {
            // With a null parent, the layout params on the XML root are not applied; the list view
            // attaches the returned row itself.
            view = this.inflater.inflate(ExitDialog.getLayoutId(this.context, this.layoutName), null);
            viewHolder = new DialogViews();
            // The title and root views are used below without a null check, so the layout must
            // contain them. Message and icon may be absent because both are null-checked before
            // use.
            viewHolder.title = (TextView) ViewFinder.findViewByName(
                    new byte[] {},
                    new byte[] {},
                    this.context,
                    view
            );
            viewHolder.message = (TextView) ViewFinder.findViewByName(
                    new byte[] {},
                    new byte[] {},
                    this.context,
                    view
            );
            viewHolder.root = ViewFinder.findViewByName(
                    new byte[] {},
                    new byte[] {},
                    this.context,
                    view
            );
            viewHolder.icon = (ImageView) ViewFinder.findViewByName(
                    new byte[] {},
                    new byte[] {},
                    this.context,
                    view
            );
            view.setTag(viewHolder);
        } else {
            viewHolder = (DialogViews) rawView.getTag();
            view = rawView;
        }

        final UserInfo2 userInfo = (UserInfo2) this.accounts.get(position);
        if (viewHolder.icon != null) {
            int iconResId;
            // Platform codes 2 to 6 each pick their own drawable name. Any other code, such as 0
            // or 1, takes the default branch. Each name is turned into a resource id through
            // ExitDialog.getDrawableId.
            switch (userInfo.getPlatform()) {
                case 6:
                    iconResId = ExitDialog.getDrawableId(
                            context,
                            XpJni.oOoOo00Oo0Oo(
                                    new byte[] {},
                                    new byte[] {}
                            )
                    );
                    break;
                case 5:
                    iconResId = ExitDialog.getDrawableId(
                            context,
                            XpJni.oOoOo00Oo0Oo(
                                    new byte[] {},
                                    new byte[] {}
                            )
                    );
                    break;
                case 4:
                    iconResId = ExitDialog.getDrawableId(
                            context,
                            XpJni.oOoOo00Oo0Oo(
                                    new byte[] {},
                                    new byte[] {}
                            )
                    );
                    break;
                case 3:
                    iconResId = ExitDialog.getDrawableId(
                            context,
                            XpJni.oOoOo00Oo0Oo(
                                    new byte[] {},
                                    new byte[] {}
                            )
                    );
                    break;
                case 2:
                    iconResId = ExitDialog.getDrawableId(
                            context,
                            XpJni.oOoOo00Oo0Oo(
                                    new byte[] {},
                                    new byte[] {}
                            )
                    );
                    break;
                default:
                    iconResId = ExitDialog.getDrawableId(
                            this.context,
                            XpJni.oOoOo00Oo0Oo(
                                    new byte[] {},
                                    new byte[] {}
                            )
                    );
                    break;
            }
            viewHolder.icon.setImageResource(iconResId);
        }

        viewHolder.title.setText(userInfo.getAccount());
        if (viewHolder.message != null) {
            final String text;
            long loginTime = userInfo.getLoginTime();
            // A stored login time of 0 means no login was recorded, so a fixed string is shown
            // instead of an elapsed time.
            if (loginTime == 0L) {
                text = ExitDialog.getString(context, XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}));
            } else {
                // Every branch below passes exactly one argument into this template, either a
                // count joined with a unit string or a fixed string with no count.
                final String template = ExitDialog.getString(
                        context,
                        XpJni.oOoOo00Oo0Oo(
                                new byte[] {},
                                new byte[] {}
                        )
                );
                // seconds elapsed since the last login
                long duration = (System.currentTimeMillis() - loginTime) / 1000L;
                // Under one minute a fixed string is used with no count. A login time later than
                // the current clock gives a negative duration, which also lands here.
                if (duration < 60L) {
                    text = String.format(
                            template,
                            ExitDialog.getString(
                                    context,
                                    XpJni.oOoOo00Oo0Oo(
                                            new byte[] {},
                                            new byte[] {}
                                    )
                            )
                    );
                } else if (duration < 3600L) {
                    // Whole minutes by truncating division: 150 s gives 2, which is joined with
                    // the unit string to form a single argument.
                    text = String.format(
                            template,
                            duration / 60L + ExitDialog.getString(
                                    context,
                                    XpJni.oOoOo00Oo0Oo(
                                            new byte[] {},
                                            new byte[] {}
                                    )
                            )
                    );
                } else if (duration < 43200L) {
                    // Whole hours: 5400 s gives 1 and 43199 s gives 11. From 43200 s (12 hours)
                    // the next branch applies.
                    text = String.format(
                            template,
                            duration / 60L / 60L + ExitDialog.getString(
                                    context,
                                    XpJni.oOoOo00Oo0Oo(
                                            new byte[] {},
                                            new byte[] {}
                                    )
                            )
                    );
                } else if (duration < 86400L) {
                    // Between 12 and 24 hours a fixed string is shown with no count.
                    text = String.format(
                            template,
                            ExitDialog.getString(
                                    context,
                                    XpJni.oOoOo00Oo0Oo(
                                            new byte[] {},
                                            new byte[] {}
                                    )
                            )
                    );
                } else if (duration < 604800L) {
                    // Whole days: 90000 s gives 1, and 604799 s, just under 7 days, gives 6.
                    text = String.format(
                            template,
                            duration / 60L / 60L / 24L + ExitDialog.getString(
                                    context,
                                    XpJni.oOoOo00Oo0Oo(
                                            new byte[] {},
                                            new byte[] {}
                                    )
                            )
                    );
                } else if (duration < 2592000L) {
                    // From 7 days up to 30 days a fixed string is used with no count.
                    text = String.format(
                            template,
                            ExitDialog.getString(
                                    context,
                                    XpJni.oOoOo00Oo0Oo(
                                            new byte[] {},
                                            new byte[] {}
                                    )
                            )
                    );
                } else if (duration < 31536000L) {
                    // From 30 days up to 365 days, again a fixed string with no count.
                    text = String.format(
                            template,
                            ExitDialog.getString(
                                    context,
                                    XpJni.oOoOo00Oo0Oo(
                                            new byte[] {},
                                            new byte[] {}
                                    )
                            )
                    );
                } else {
                    // At 365 days or more, a final fixed string.
                    text = String.format(
                            template,
                            ExitDialog.getString(
                                    context,
                                    XpJni.oOoOo00Oo0Oo(
                                            new byte[] {},
                                            new byte[] {}
                                    )
                            )
                    );
                }
            }
            viewHolder.message.setText(text);
        }

        // New listeners are attached on every bind, so a recycled row always carries its current
        // position, not the one it had when first created.
        viewHolder.title.setOnClickListener(new PopupItemClickListener(this, position));
        viewHolder.root.setOnClickListener(new DialogClickListener2(this, position));
        return view;
    }
}
