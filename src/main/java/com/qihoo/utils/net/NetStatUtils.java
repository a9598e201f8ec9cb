package com.qihoo.utils.net;

import android.net.NetworkInfo;

public class NetStatUtils {
    /** null when there is no active network. */
    public static NetStat getNetStat() {
        NetworkInfo info = NetUtils.getNetworkInfo(true);
        return info == null ? null : new NetStat(info.getType(), info.getSubtype());
    }
}
