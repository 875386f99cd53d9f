/*
 * Abstract base whose constructor records device data from the CoreData context: a device string,
 * a network label, the current Unix time in seconds and a refer string. The network label comes
 * from the active connection: Wi-Fi, a group of mobile radio types, or no usable network. Each of
 * these is mapped to one of the NetworkType keys. Subclasses get the four public fields already
 * filled in.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.galrelia.sdk.core.CoreData;
import com.welvinix.sdk.XpJni;

import java.util.Date;

public abstract class DeviceInfo2 {
    public String dev;
    public String network;
    public String time;
    public String refer;

    public DeviceInfo2(){
        Context cxt = CoreData.getInstance().getContext();
        this.dev = DeviceInfo.getDev(cxt);

        String defaultNetwork = NetworkType.firstKey;
        // packageCount works as a network code: -1 means no network, 1 means Wi-Fi, 2, 4 and 8
        // stand for mobile radio groups, and 0 means unmatched or failed.
        int packageCount = 0;

        try {
            ConnectivityManager connectivityManager= (ConnectivityManager)cxt.getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // A null or unavailable NetworkInfo gives -1. Connection types other than Wi-Fi and
            // mobile, such as Ethernet, keep 0.
            if (info!=null && info.isAvailable()) {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    packageCount = 1;
                } else {
                    if (type == ConnectivityManager.TYPE_MOBILE) {
                        TelephonyManager telephonyManager = (TelephonyManager) cxt.getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));
                        switch (telephonyManager.getNetworkType()){
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                // Code 2 covers GPRS, EDGE, CDMA, 1xRTT and iDEN.
                                packageCount = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                // Code 4 covers the UMTS, EVDO, HSPA and eHRPD family.
                                packageCount = 4;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                packageCount = 8;
                                break;
                            // Radio types not listed above, including NR, keep code 0.
                            default:
                                break;
                        }

                    }
                }
            } else {
                packageCount = -1;
            }
        } catch (Exception e) {
            // Any exception is printed and leaves the code at 0, which maps to secondKey.
            e.printStackTrace();
        }

        // The mapping is -1 to firstKey, 1 to sixthKey, 2 to thirdKey, 4 to fifthKey, 8 to
        // fourthKey, and anything else to secondKey. For example, LTE gives 8 and so fourthKey.
        this.network = packageCount== -1? NetworkType.firstKey:(packageCount==1? NetworkType.sixthKey: packageCount == 2? NetworkType.thirdKey: packageCount == 4? NetworkType.fifthKey: packageCount == 8? NetworkType.fourthKey: NetworkType.secondKey);
        // Integer division drops the milliseconds, e.g. 1500 ms becomes "1".
        this.time = new Date().getTime() / 1000L + "";
        this.refer =  DeviceInfo.getRefer3(cxt);
    }
}
