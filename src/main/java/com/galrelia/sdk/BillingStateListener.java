/*
 * Adapts Play Billing connection events. A lost connection shows a toast through the application
 * held in DecoderConstants.helper. A finished setup forwards the response code and debug message
 * to an optional ResultCallback4.
 */
package com.galrelia.sdk;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.galrelia.sdk.utils.ToastUtil;
import com.welvinix.sdk.XpJni;

public final class BillingStateListener implements BillingClientStateListener {
    public final ResultCallback4 callback;

    public BillingStateListener(ResultCallback4 billingResultCallback){
        callback = billingResultCallback;
    }

    @Override // com.android.billingclient.api.BillingClientStateListener
    public final void onBillingServiceDisconnected() {
        ToastUtil.toast(DecoderConstants.helper.application, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    @Override // com.android.billingclient.api.BillingClientStateListener
    public final void onBillingSetupFinished(BillingResult billingResult){
        // The callback may be null, and then the setup result is dropped without any notice.
        ResultCallback4 resultCallback4 = callback;
        if (resultCallback4 != null) {
            resultCallback4.onResult(billingResult.getResponseCode(), billingResult.getDebugMessage());
        }
    }
}
