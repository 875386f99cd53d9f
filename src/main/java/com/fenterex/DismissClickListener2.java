package com.fenterex;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
    final PromoDialog dialog;
    final View.OnClickListener listener;

    DismissClickListener2(PromoDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.listener.onClick(v);
        this.dialog.dismiss();
    }
}
