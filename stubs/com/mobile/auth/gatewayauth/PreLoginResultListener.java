// Stand-in for Aliyun one-key login's pre-login listener (vendor AAR), the type accelerateLoginPage takes.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenFailed(String vendor, String result);
}
