package com.galrelia.sdk;

import android.view.View;

/**
 * The prompt's close button.
 */
public final class PromptDialogButtonListener implements View.OnClickListener {
    public final PromptDialog dialog;

    public PromptDialogButtonListener(PromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
