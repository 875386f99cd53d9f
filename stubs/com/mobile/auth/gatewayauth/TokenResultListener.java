// Stand-in for Aliyun one-key login's TokenResultListener (vendor AAR): a token request's outcome, as JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
