// Stand-in for the Play Install Referrer library (com.android.installreferrer:installreferrer, served only as an AAR):
// there is no Play Store service to bind to, so the connection is reported unavailable, as the library does then.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

public abstract class InstallReferrerClient {

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract void endConnection();

    public abstract ReferrerDetails getInstallReferrer() throws RemoteException;

    public static final class InstallReferrerResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int DEVELOPER_ERROR = 3;
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient() {
                @Override
                public void startConnection(InstallReferrerStateListener listener) {
                    Log.i("InstallReferrerClient", "startConnection: service unavailable");
                    new Handler(Looper.getMainLooper()).post(
                            () -> listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE));
                }

                @Override
                public void endConnection() {
                }

                @Override
                public ReferrerDetails getInstallReferrer() throws RemoteException {
                    throw new RemoteException("not connected");
                }
            };
        }
    }
}
