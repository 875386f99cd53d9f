/*
 * Two-button dialog whose layout, style and button views are looked up by name through resource
 * helpers. The cancel button dismisses the dialog, and the caller supplies the other button's
 * action.
 */
package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.stringcodec.StringDecoder;

public final class ConfirmDialog2 extends Dialog {
    private TextView button;

    @Override // android.app.Dialog
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(getContext(), ResourceHelper.getLayoutId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), null);
        Context context = getContext();
        this.button = (TextView) ViewFinder.findViewByKey(new byte[]{}, new byte[]{}, context, contentView);
        this.button.setBackground(DrawableUtil.createButtonBackground());
        Context context2 = getContext();
        TextView cancel = (TextView) ViewFinder.findViewByKey(new byte[]{}, new byte[]{}, context2, contentView);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                ConfirmDialog2.this.dismiss();
            }
        });
        cancel.setBackground(DrawableUtil.createButtonBackground());
        setContentView(contentView);
        if (getWindow() != null) {
            // Sets a fixed window size of 292 by 136 dp, converted to pixels for the screen's
            // density, and only when the window is non-null.
            getWindow().setLayout(DensityUtil.dpToPx(getContext(), 292.0f), DensityUtil.dpToPx(getContext(), 136.0f));
        }
    }

    public ConfirmDialog2(Context context) {
        super(context, ResourceHelper.getStyleId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * show() must come first: button is assigned in onCreate, which Dialog runs on its first show,
     * so setting the listener earlier would find it null.
     */
    public final void showWithListener(View.OnClickListener listener) {
        show();
        this.button.setOnClickListener(listener);
    }
}
