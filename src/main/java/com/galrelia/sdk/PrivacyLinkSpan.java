/*
 * Clickable text span that opens the given privacy content through PrivacyPolicyDialog, using the
 * owning dialog's context, and draws without an underline.
 */
package com.galrelia.sdk;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galrelia.sdk.views.weidgets.PrivacyPolicyDialog;

public final class PrivacyLinkSpan extends ClickableSpan {
    public final String content;
    public final PrivacyPolicyDialog dialog;

    public PrivacyLinkSpan(PrivacyPolicyDialog privacyPolicyDialog, String content) {
        this.dialog = privacyPolicyDialog;
        this.content = content;
    }

    @Override
    public final void onClick(View view) {
        PrivacyPolicyDialog.showPrivacyContent(this.dialog.getContext(), this.content);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // The base call applies the link colour and underline. Turning the underline off afterward
        // keeps the colour but removes the line.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
