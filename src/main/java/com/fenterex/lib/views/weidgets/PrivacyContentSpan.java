/*
 * Clickable span that opens a URL fixed at construction through
 * PrivacyPolicyDialog.showPrivacyContent with the owning dialog's context, drawn like a link but
 * without underline.
 */
package com.fenterex.lib.views.weidgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

final class PrivacyContentSpan extends ClickableSpan {

    final PrivacyPolicyDialog dialog;
    /**
     * Holds the URL passed as url; it is not checked for null or empty.
     */
    final String content;

    PrivacyContentSpan(final PrivacyPolicyDialog privacyPolicyDialog, final String url) {
        this.dialog = privacyPolicyDialog;
        this.content = url;
    }

    @Override
    public final void onClick(@NonNull View view) {
        PrivacyPolicyDialog.showPrivacyContent(dialog.context, content);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Cleared after super has styled the text, so the link colour remains.
        textPaint.setUnderlineText(false);
    }
}
