package com.qihoo.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.qihoo.utils.ContextUtils;

public class NetUtils {
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    public static final int NET_5G = 5;

    private static NetworkInfo lastInfo;
    private static boolean read;

    /**
     * The active network, connected or not; null when there is none. It is read now when realtime
     * is true or nothing was read yet, else the last value read is given.
     */
    public static NetworkInfo getNetworkInfo(boolean realtime) {
        if (realtime || !read) {
            ConnectivityManager cm = (ConnectivityManager) ContextUtils.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            lastInfo = cm.getActiveNetworkInfo();
            read = true;
        }
        return lastInfo;
    }

    /** The type code of the active network: none, wifi or a mobile generation. */
    public static int getNetType(boolean isRealTime) {
        NetworkInfo info = getNetworkInfo(isRealTime);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_5G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NET_4G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NET_3G;
            default:
                return NET_2G;
        }
    }
}
