/*
 * Adapts a CoreCallback to the ResultCallback interface. Errors pass straight through. A result is
 * first checked for variety of characters, then cached in SharedState and in preferences, and only
 * then forwarded to the callback.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.galrelia.sdk.core.CoreCallback;
import com.welvinix.sdk.XpJni;

public final class CallbackForwarder implements ResultCallback {

    public final Context context;
    public final CoreCallback callback;

    public CallbackForwarder(Context context, CoreCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onError(Exception exception) {
        callback.onError(exception);
    }

    @Override
    public final void onResult(String result) {
        // Results with fewer than three distinct characters, as counted by
        // DeviceIdCallback.countUniqueChars, are turned into an SdkException and never reach the
        // cache.
        if (DeviceIdCallback.countUniqueChars(result) < 3) {
            SdkException exception = new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            callback.onError(exception);
        } else {
            // The cache and preference writes happen only for non-empty text, but the result is
            // forwarded either way.
            if (!TextUtils.isEmpty(result)) {
                Context context = this.context;
                SharedState.state.deviceIdCache = result;
                PreferenceStore.putString(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), result);
            }
            callback.onResult(result);
        }
    }
}
