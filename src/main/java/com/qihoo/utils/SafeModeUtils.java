package com.qihoo.utils;

/**
 * Safe mode is the stored "SAFE_MODE" flag. It is on until the user accepts the agreement, when
 * App's exit-safe-mode receiver stores false.
 */
public class SafeModeUtils {
    public static boolean isSafeMode() {
        return SharedPrefUtils.getBoolean(PrefUtils.fileName(), ContextUtils.getContext(), "SAFE_MODE", true);
    }
}
