package com.belrinex.cleanmaster.keepalive;

import android.content.Context;
import android.content.Intent;

public class KeepAliveManager {
    /** Starts the keep-alive service, which runs in the com.calendar.lazy:daemon process. */
    public static void start(Context context) {
        context.startService(new Intent(context, KeepAliveService.class));
    }
}
