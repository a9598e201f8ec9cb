package com.qihoo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {
    public static boolean isDebuggable(Context context) {
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
