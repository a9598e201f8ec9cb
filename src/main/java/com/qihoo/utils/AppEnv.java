package com.qihoo.utils;

/**
 * The app's build constants, filled by App.initConstants before any helper starts.
 */
public class AppEnv {
    public static boolean debug;
    public static String packageName;
    public static String buildType;
    public static String appName;
    public static int versionCode;
    public static String versionName;
}
