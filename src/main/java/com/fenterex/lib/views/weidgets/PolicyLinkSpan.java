/*
 * Clickable span for the policy link in a PrivacyPolicyDialog's text: a tap opens the policy URL
 * from HostManager.Urls through PrivacyPolicyDialog.showPrivacyContent with the dialog's context,
 * and the span is drawn with link styling but no underline.
 */
package com.fenterex.lib.views.weidgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenterex.HostManager;

final class PolicyLinkSpan extends ClickableSpan {

    final PrivacyPolicyDialog dialog;

    PolicyLinkSpan(final PrivacyPolicyDialog privacyPolicyDialog) {
        this.dialog = privacyPolicyDialog;
    }

    @Override
    public final void onClick(@NonNull final View view) {
        // Fetched at click time, so the current value from HostManager is used, not the one at
        // construction.
        final String policyUrl = HostManager.Urls.getPolicyUrl();
        PrivacyPolicyDialog.showPrivacyContent(this.dialog.context, policyUrl);
    }

    @Override
    public final void updateDrawState(@NonNull final TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Cleared after super has applied link colour and underline, so the colour stays and only
        // the underline goes.
        textPaint.setUnderlineText(false);
    }
}
