/*
 * Static endpoint settings and a domain list for the app's servers, with debugBuild resolved once
 * when the class loads. The public URL fields and testMode are not final, so any code can change
 * them at run time.
 */
package com.qihoo.device;

import com.qihoo.utils.AppUtils;
import com.qihoo.utils.ContextUtils;

public class ServerConfig {
    /**
     * Evaluated during class initialization, so its value depends on the context that ContextUtils
     * holds at that moment and does not change afterwards.
     */
    public static final boolean debugBuild = AppUtils.isDebuggable(ContextUtils.getContext());

    public static String openboxUrl = "https://openbox.mobilem.appstore.example/";
    public static String openboxBackupUrl = "https://openbox.mobilem.appstore.example/";
    // *************************recommend相关*************************//
    public static String recommendUrl = "https://recommend.api.sj.appstore.example/";
    public static String testBaoheUrl = "http://test1.baohe.mobilem.appstore.example/";
    // *************************comment相关*************************//
    public static String testCommentUrl = "http://test.comment.mobilem.appstore.example/";
    private static String commentUrl = "https://comment.mobilem.appstore.example/";
    public static boolean testMode = false;
    public static boolean isDebugBuild() {
        return debugBuild;
    }
    public static final String[] trustedDomains = {"appstore.example", "appstore-global.example", "appstore-pay.example",
            "api.pay.apo.helper.example", "apopay.sj.appstore.example"};
}
