/*
 * An UnderlineSpan whose draw state turns underlining off, so the text it covers is drawn without
 * an underline.
 */
package com.galrelia.sdk.views.weidgets;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class NoUnderlineSpan extends UnderlineSpan {
    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
