/*
 * Makes a stretch of PrivacyDialog text clickable and reports each click to the dialog's listener
 * with progress value 1.
 */
package com.fenterex;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.codec.StringDecoder;

final class LinkSpan extends ClickableSpan {
    final PrivacyDialog owner;

    LinkSpan(PrivacyDialog privacyDialog) {
        this.owner = privacyDialog;
    }

    @Override
    public final void onClick(@NonNull View view) {
        this.owner.listener.onProgress(1);
    }

    @Override
    public final void updateDrawState(@NonNull TextPaint textPaint) {
        // Super is not called, so the span drops ClickableSpan's default underline and link color,
        // using the color ResourceHelper returns and no background.
        textPaint.setColor(ResourceHelper.getColor(this.owner.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        textPaint.bgColor = 0;
    }
}
