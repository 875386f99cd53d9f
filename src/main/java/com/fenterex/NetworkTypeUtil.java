/*
 * Classifies the active connection from ConnectivityManager in two encodings: getNetworkType2
 * returns one of six decoded labels, and getNetworkType returns an int code. isNetworkAvailable
 * only reports whether an available active network exists. The two classifiers take the mobile
 * generation from different places: getNetworkType2 from TelephonyManager, getNetworkType from the
 * network info subtype. Each method catches exceptions and returns its own fallback.
 */
package com.fenterex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.decoder.StringDecoder;

public final class NetworkTypeUtil {

    /**
     * Labels that getNetworkType2 returns, built once at class load from decoded strings.
     */
    private static final String NETWORK_NONE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String NETWORK_UNKNOWN = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String NETWORK_WIFI = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String NETWORK_2G = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String NETWORK_3G = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String NETWORK_4G = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String getNetworkType2(Context context) {
        // Intermediate flag: 0 unknown, 1 wifi, 2, 4 and 8 for 2G, 3G and 4G, -1 for no network.
        // It stays 0 when an exception is thrown or no branch matches.
        int networkFlag = 0;
        try {
            ConnectivityManager connectivityManager = 
                (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The service name is decoded; a null service throws here, and the catch leaves the
            // flag at 0, giving the unknown label.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            
            if (networkInfo != null && networkInfo.isAvailable()) {
                int type = networkInfo.getType();
                // Types other than wifi and mobile keep flag 0 and report unknown.
                if (type == ConnectivityManager.TYPE_WIFI) {
                    networkFlag = 1;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager telephonyManager = 
                        (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Any mobile generation not listed below, NR included, hits default and
                    // reports unknown.
                    switch (telephonyManager.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            networkFlag = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            networkFlag = 4;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkFlag = 8;
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // A missing or unavailable active network maps to the none label.
                networkFlag = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        switch (networkFlag) {
            case 0:
            default:
                return NETWORK_UNKNOWN;
            case 1:
                return NETWORK_WIFI;
            case 2:
                return NETWORK_2G;
            case 4:
                return NETWORK_3G;
            case 8:
                return NETWORK_4G;
            case -1:
                return NETWORK_NONE;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable();
        } catch (Exception e) {
            return false;
        }
    }

    // 0 none, 1 wifi, 2 2G, 3 3G, 4 4G (the order CoreData.getNetWrokType names them)
    public static int getNetworkType(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // Unlike getNetworkType2, a missing network and an exception both give 0 here.
            if (info == null || !info.isAvailable()) return 0;
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
            // Every non-wifi network reaches this switch; any subtype not listed, unknown
            // included, gets 3.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 2;
                // NR counts as 4 here, while getNetworkType2 reports it as unknown.
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_NR:
                    return 4;
                default:
                    return 3;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
