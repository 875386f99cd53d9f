/*
 * Static helpers that read the active network from ConnectivityManager. One reports whether a
 * usable network exists; the other maps the connection to a small code from 0 to 4. System
 * services are looked up by names resolved through XpJni.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.welvinix.sdk.XpJni;

public abstract class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo;
        // Returns false for a null context, when there is no active network, or when the network
        // reports itself unavailable.
        return (context == null || (activeNetworkInfo = ((ConnectivityManager) context.getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))).getActiveNetworkInfo()) == null || !activeNetworkInfo.isAvailable()) ? false : true;
    }

    /**
     * Unlike isNetworkAvailable, this does not check the context, so it needs a non-null context.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return 0;
        }
        // Type 1 (Wi-Fi) gives 1. No active network, or any type other than mobile (0), gives 0.
        int type = activeNetworkInfo.getType();
        if (type == 1) {
            return 1;
        }
        if (type != 0) {
            return 0;
        }
        int subtype = activeNetworkInfo.getSubtype();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // LTE (subtype 13) gives 4 only when not roaming. While roaming it falls through the later
        // checks and ends as 2.
        if (subtype == 13 && !telephonyManager.isNetworkRoaming()) {
            return 4;
        }
        // UMTS (3) and HSDPA (8) give 3 even when roaming; EVDO_0 (5) gives 3 only when not
        // roaming. Every other mobile subtype, including CDMA (4), gives 2.
        if (subtype == 3 || subtype == 8 || (subtype == 5 && !telephonyManager.isNetworkRoaming())) {
            return 3;
        }
        if (subtype == 4) {
            telephonyManager.isNetworkRoaming();
        }
        return 2;
    }
}
