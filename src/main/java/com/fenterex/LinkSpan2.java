/*
 * Marks a link inside PrivacyDialog's message: a click calls the dialog listener's onProgress with
 * 0, and drawing takes the text colour from a named colour resource.
 */
package com.fenterex;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.strings.StringDecoder;

final class LinkSpan2 extends ClickableSpan {
    final PrivacyDialog owner;

    LinkSpan2(PrivacyDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onClick(@NonNull View widget) {
        owner.listener.onProgress(0);
    }

    @Override
    public final void updateDrawState(@NonNull TextPaint textPaint) {
        textPaint.setColor(ResourceHelper.getColor(owner.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // A transparent bgColor keeps the link text without a background fill.
        textPaint.bgColor = Color.TRANSPARENT;
    }
}
