// Stand-in for Aliyun one-key login's auth page, LoginAuthActivity (vendor AAR). The stand-in helper never opens
// it; it is declared in the manifest like the real one.
package com.mobile.auth.gatewayauth;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
    public void hideLoadingDialog() {
    }
}
