package com.qihoo.client.info;

import com.qihoo.device.ServerConfig;

public class HostConfig {
    /** WebP decodes on every Android version the app runs on. */
    public static boolean supportWebp = true;
    public static String testHost = ServerConfig.testBaoheUrl;
    public static String testCommentHost = ServerConfig.testCommentUrl;

    public static boolean isTestHost() {
        return ServerConfig.testMode;
    }
}
