package com.galrelia.sdk;

import android.view.View;

/**
 * 提示弹窗（PromptDialog）的关闭按钮
 */
public final class PromptDialogButtonListener implements View.OnClickListener {
    public final PromptDialog dialog;

    public PromptDialogButtonListener(PromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
