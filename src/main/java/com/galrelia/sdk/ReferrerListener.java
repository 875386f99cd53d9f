/*
 * Receives the result of the Play install-referrer connection and passes a non-empty referrer
 * string to SdkLaunchUtil.applyConfig. It then records a boolean preference and closes the
 * connection.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.welvinix.sdk.XpJni;

public final class ReferrerListener implements InstallReferrerStateListener {
    public final InstallReferrerClient referrerClient;
    public final Context context;

    public ReferrerListener(InstallReferrerClient referrerClient, Context context) {
        this.referrerClient = referrerClient;
        this.context = context;
    }

    public final void onInstallReferrerSetupFinished(int responseCode) {
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                String referrer = referrerClient.getInstallReferrer().getInstallReferrer();
                // A null or empty referrer is skipped, which leaves the configuration unchanged.
                if (!TextUtils.isEmpty(referrer)) {
                    SdkLaunchUtil.applyConfig(referrer);
                }
            } catch (RemoteException ignored) {
            }
        }
        // Runs for every response code, including failures and a swallowed RemoteException, so the
        // flag marks that setup finished, not that a referrer was read.
        PreferenceStore.putBoolean(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), true);
        referrerClient.endConnection();
    }

    public final void onInstallReferrerServiceDisconnected() {
        // ignored
    }
}
