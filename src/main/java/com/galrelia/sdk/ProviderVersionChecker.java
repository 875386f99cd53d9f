/*
 * On Android 10 and later, queries a content provider through ContentProviderClient.call and
 * reports the returned version string to the callback. Each failure is reported through onError:
 * an early API level, a missing provider, a null bundle, or a non-zero or empty result. The
 * callback must be a ResultCallback2.
 */
package com.galrelia.sdk;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.welvinix.sdk.XpJni;

public final class ProviderVersionChecker implements StateObserver {

    public final Context context;

    public ProviderVersionChecker(Context context) {
        this.context = context;
    }

    @Override
    public final void onResult(ResultCallback callback) {
        // isReady is false below Android 10, and the error is then reported without querying the
        // provider.
        if (!isReady()) {
            SdkException e = new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            ((ResultCallback2) callback).onError(e);
            return;
        }

        try {
            Uri uri = Uri.parse(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);

            if (client == null) {
                throw new SdkException("content provider not found");
            }

            Bundle result = client.call(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), null, null);

            // close() exists from API 24; earlier releases use release().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client.close();
            } else {
                client.release();
            }

            if (result == null) {
                throw new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            }

            // The value is only read when the provider reports code 0
            String versionName = null;
            if (result.getInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), -1) == 0) {
                versionName = result.getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            }

            // When the code is not 0 or the value is empty, another field from the bundle is added
            // to the exception message.
            if (versionName == null || versionName.length() == 0) {
                throw new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + result.getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            }

            String logMsg = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + versionName;
            logMsg.getClass();

            ((ResultCallback2) callback).onResult(versionName);

        } catch (Exception e) {
            e.toString();
            ((ResultCallback2) callback).onError(e);
        }
    }

    @Override
    public final boolean isReady() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
