/*
 * Passes both outcomes of the SDK's set-up to one ResultCallback with the SDK's string unchanged,
 * so the receiver tells success from failure only by the boolean.
 */
package com.fenterex;

import com.mobile.auth.gatewayauth.TokenResultListener;

// The one-key login SDK's answer to its set-up, handed on as (result, available).
final class AuthInitListener implements TokenResultListener {
    final OneKeyLoginManager owner;
    final OneKeyLoginManager.ResultCallback callback;

    AuthInitListener(OneKeyLoginManager owner, OneKeyLoginManager.ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onTokenSuccess(String result) {
        callback.onResult(result, true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onTokenFailed(String result) {
        callback.onResult(result, false);
    }
}
