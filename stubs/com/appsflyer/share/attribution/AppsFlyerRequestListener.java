// Stand-in for the AppsFlyer SDK's AppsFlyerRequestListener (served only as an AAR), in the package the code names.
package com.appsflyer.share.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}
