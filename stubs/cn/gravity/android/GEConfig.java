// Stand-in for the Gravity Engine SDK's GEConfig (vendor-distributed AAR): the app id Gravity starts with.
package cn.gravity.android;

import android.content.Context;

import java.util.List;

public final class GEConfig {
    final String appId;

    private GEConfig(String appId) {
        this.appId = appId;
    }

    public static GEConfig getInstance(Context context, String appId) {
        return new GEConfig(appId);
    }

    public void enableAndroidId(boolean enable) {
    }

    public void enableOAID(boolean enable) {
    }

    public void enableIMEI(boolean enable) {
    }

    public void enableMAC(boolean enable) {
    }

    public void setClientIdPriorityOrder(List<ClientIdType> order) {
    }

    public enum ClientIdType {
        CLIENTID_OAID,
        CLIENTID_ANDROID_ID
    }
}
