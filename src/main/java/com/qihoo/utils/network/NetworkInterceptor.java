package com.qihoo.utils.network;

import com.qihoo.utils.SafeModeUtils;

public class NetworkInterceptor {
    /** The app keeps off the network while safe mode is on (the agreement is not accepted yet). */
    public static boolean shouldInterceptInternet() {
        return SafeModeUtils.isSafeMode();
    }
}
