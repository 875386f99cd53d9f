/*
 * Clickable text span that opens the user agreement: on click it rewrites UrlRotator's store URI
 * with the current host and shows the result through PrivacyPolicyDialog.
 */
package com.galrelia.sdk;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galrelia.sdk.views.weidgets.PrivacyPolicyDialog;

/**
 * 用户协议
 */
public final class UserAgreementSpan extends ClickableSpan {

    public final PrivacyPolicyDialog dialog;

    public UserAgreementSpan(final PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View widget) {

        final String url = UrlRotator.rewriteAuthority(UrlRotator.tracker.store, UrlRotator.currentHost).toString();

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
