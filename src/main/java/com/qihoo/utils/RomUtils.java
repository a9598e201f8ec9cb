package com.qihoo.utils;

import android.os.Build;

public class RomUtils {
    /** Whether the device runs 360's own OS, which names 360 as its brand or maker. */
    public static boolean is360Os() {
        return "360".equalsIgnoreCase(Build.BRAND) || "360".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
