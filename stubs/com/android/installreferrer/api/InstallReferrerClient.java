// Stand-in for the Play Install Referrer client (com.android.installreferrer:installreferrer, served only as an AAR).
// There is no Play Store here: a connection answers that the service is unavailable, and the referrer is empty.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

public class InstallReferrerClient {
    private static final String TAG = "InstallReferrerClient";
    private static final int SERVICE_UNAVAILABLE = 1;

    InstallReferrerClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        Log.i(TAG, "startConnection: the install referrer service is unavailable");
        listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public void endConnection() {
        Log.i(TAG, "endConnection");
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        return new ReferrerDetails("");
    }

    public static final class Builder {
        Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static final class InstallReferrerResponse {
        public static final int OK = 0;

        private InstallReferrerResponse() {
        }
    }
}
