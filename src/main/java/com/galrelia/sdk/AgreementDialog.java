package com.galrelia.sdk;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelia.sdk.views.activitys.AgreementCheckRunnable;
import com.galrelia.sdk.views.activitys.LoginActivity;
import com.welvinix.sdk.XpJni;

public final class AgreementDialog extends Dialog implements View.OnClickListener {
    public final AgreementCheckRunnable agreementCheck;
    public Button cancelButton;
    public Button confirmButton;

    public TextView messageView;

    public AgreementDialog(LoginActivity context, AgreementCheckRunnable runnable) {
        super(context, ExitDialog.styleId(context, XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
        agreementCheck = runnable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (cancelButton == view) {
            dismiss();
            agreementCheck.getClass();
        } else if (confirmButton == view) {
            dismiss();
            agreementCheck.checkAgreement();
        }
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(LayoutInflater.from(getContext()).inflate(ExitDialog.layoutId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{})), null));
        cancelButton = (Button) findViewById(ExitDialog.viewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
        confirmButton = (Button) findViewById(ExitDialog.viewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
        messageView = (TextView) findViewById(ExitDialog.viewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
        Button button = cancelButton;
        if (button != null) {
            button.setOnClickListener(this);
        }
        Button button2 = confirmButton;
        if (button2 != null) {
            button2.setOnClickListener(this);
        }
        TextView textView = messageView;
        if (textView != null) {
            textView.setText(ExitDialog.stringId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{})));
        }
    }
}
