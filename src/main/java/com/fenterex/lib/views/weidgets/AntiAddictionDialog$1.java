package com.fenterex.lib.views.weidgets;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class AntiAddictionDialog$1 extends UnderlineSpan {
    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
