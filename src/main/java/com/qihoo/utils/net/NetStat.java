package com.qihoo.utils.net;

/**
 * The active network's ConnectivityManager type and its subtype.
 */
public class NetStat {
    public final int type;
    public final int subType;

    public NetStat(int type, int subType) {
        this.type = type;
        this.subType = subType;
    }
}
