/*
 * Shows the adapter's single PromptDialog, created on the first click, and binds its message view
 * to a RemoveItemClickListener that carries this row's listener and position.
 */
package com.galrelia.sdk;

import android.view.View;

public final class DialogClickListener2 implements View.OnClickListener {
    public final AccountListAdapter owner;

    public final int position;

    public DialogClickListener2(AccountListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        RemoveItemClickListener listener = new RemoveItemClickListener(this);
        if (owner.listener == null) {
            owner.listener = new PromptDialog(this.owner.context);
        }
        // show() has to come first because messageView is assigned only in the dialog's onCreate,
        // which runs on its first show.
        owner.listener.show();
        owner.listener.messageView.setOnClickListener(listener);
    }
}
