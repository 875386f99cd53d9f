// Stand-in for Aliyun one-key login's click callback for a view added to the auth page (vendor AAR).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
