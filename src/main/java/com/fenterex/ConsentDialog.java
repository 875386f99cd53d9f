/*
 * Shows a light dialog without an action bar that holds a confirm button, a detail button and a
 * checkbox, whose views are looked up by resource name in onCreate. Every dismissal saves the
 * checkbox state as a boolean preference. Confirm closes the dialog and runs the callback. Detail
 * closes it, sets ReferResolver.isAgreementShown and calls ActivityLauncher.launch, without
 * running the callback.
 */
package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.decoding.StringDecoder;

public final class ConsentDialog extends Dialog implements View.OnClickListener {

    public static final int defaultState = 0;
    @NonNull
    private final Runnable onConfirm;
    private TextView confirmButton;
    private TextView detailButton;
    private CheckBox rememberBox;

    public ConsentDialog(Context context, @NonNull Runnable onConfirm) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.onConfirm = onConfirm;
    }

    @Override
    public final void dismiss() {
        // The preference is written after the window is closed. rememberBox is only assigned in
        // onCreate, so dismiss must not run before the dialog has been created.
        super.dismiss();
        PreferenceStore.putBoolean(
                getContext(),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                rememberBox.isChecked());
    }

    @Override
    public final void onClick(View view) {
        if (view == confirmButton) {
            // Dismissing first stores the checkbox state before the callback runs.
            dismiss();
            onConfirm.run();
            return;
        }
        if (view == detailButton) {
            dismiss();
            ReferResolver.isAgreementShown = true;
            ActivityLauncher.launch(getContext(), false, true, false, true);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the layout's own background show through.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(ResourceHelper.getLayout(
                getContext(),
                StringDecoder.decode(new byte[]{}, new byte[]{})));
        // The size is set after setContentView: full width, and height that wraps the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmButton =
                findViewById(ResourceHelper.getId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        confirmButton.setOnClickListener(this);
        detailButton =
                findViewById(ResourceHelper.getId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        detailButton.setOnClickListener(this);
        rememberBox =
                findViewById(ResourceHelper.getId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
    }
}
