/*
 * Clickable text span that opens the privacy content: on click it rewrites UrlRotator's listener
 * URI with the current host and shows the result through PrivacyPolicyDialog.
 */
package com.galrelia.sdk;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galrelia.sdk.views.weidgets.PrivacyPolicyDialog;

/**
 * 隐私协议
 */
public final class PrivacyLinkSpan2 extends ClickableSpan {

    public final PrivacyPolicyDialog dialog;

    public PrivacyLinkSpan2(final PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View widget) {

        final String url = UrlRotator.rewriteAuthority(UrlRotator.tracker.listener, UrlRotator.currentHost).toString();

        PrivacyPolicyDialog.showPrivacyContent(dialog.getContext(), url);
    }

    @Override
    public final void updateDrawState(final TextPaint ds) {
        super.updateDrawState(ds);
        // The default styling is applied first so the link keeps its colour, and then only the
        // underline is switched off.
        ds.setUnderlineText(false);
    }
}
