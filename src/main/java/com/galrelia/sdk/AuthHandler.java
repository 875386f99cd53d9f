/*
 * A StateObserver that always reports not ready and fails each request with an SdkException sent
 * to onError. The callback must be a ResultCallback2 or the cast throws.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class AuthHandler implements StateObserver {
    @Override // com.galrelia.sdk.StateObserver
    public final void onResult(ResultCallback resultCallback) {
        SdkException err = new SdkException(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
        ((ResultCallback2) resultCallback).onError(err);
    }

    @Override // com.galrelia.sdk.StateObserver
    public final boolean isReady() {
        return false;
    }
}
