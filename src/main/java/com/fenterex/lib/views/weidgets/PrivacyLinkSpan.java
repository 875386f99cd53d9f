/*
 * Clickable text span that opens the policy URL through PrivacyPolicyDialog.showPrivacyContent,
 * using the owning dialog's context.
 */
package com.fenterex.lib.views.weidgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenterex.HostManager;

/**
 * "{@code 《xxxx》}" 点击后显示隐私内容，无下划线
 */
final class PrivacyLinkSpan extends ClickableSpan {
    final PrivacyPolicyDialog dialog;

    PrivacyLinkSpan(PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(@NonNull View widget) {
        PrivacyPolicyDialog.showPrivacyContent(dialog.context, HostManager.Urls.policyUrl());
    }

    @Override
    public final void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after super so the default link styling stays in place, but the underline that
        // ClickableSpan adds is removed.
        ds.setUnderlineText(false);
    }
}
