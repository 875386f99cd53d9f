/*
 * Click listener that dismisses the owning PromptDialog whenever the view it is attached to is
 * clicked.
 */
package com.galrelia.sdk;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final PromptDialog owner;

    public DismissClickListener(PromptDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dismiss();
    }
}
