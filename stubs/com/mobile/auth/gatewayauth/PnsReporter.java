// Stand-in for Aliyun one-key login's reporter (vendor AAR), the type getReporter returns.
package com.mobile.auth.gatewayauth;

import android.util.Log;

public class PnsReporter {
    PnsReporter() {
    }

    public void setLoggerEnable(boolean enable) {
        Log.i("PnsReporter", "setLoggerEnable " + enable);
    }
}
