/*
 * Static typed accessors for the single preferences file "BaoHe_only_pref", each reading or
 * writing through SharedPrefUtils with the context that ContextUtils supplies. Every read, write
 * and remove first calls checkMainProcess. That check acts only in debug builds, where a call from
 * any process other than the expected one throws. contains is the one accessor that skips the
 * check.
 */
package com.qihoo.appstore.prefs;

import android.content.Context;

import com.belrinex.cleanmaster.App;
import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.LogUtils;
import com.qihoo.utils.SharedPrefUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * BaoHe_only_pref 配置项的读写
 */
public class BaoHePreferences {


    // 调试模式下，不在 com.calendar.lazy 进程中调用时抛出异常
    private static void checkMainProcess() {
        // In release builds isDebug short-circuits the test, so no process lookup is made.
        if (LogUtils.isDebug() && !"com.calendar.lazy".equals(App.getProcessName())) {
            throw new RuntimeException("AppstoreSharePref not in main process!");
        }
    }

    private static void putValue(String prefKey, Context context, String key, Object value) {
        checkMainProcess();
        SharedPrefUtils.putValue(prefKey, context, key, value);
    }

    /**
     * 获取某个配置项的Object值
     *
     * @param key          配置项名称
     * @param context      所在的Context对象
     * @param defValue 若配置不存在，返回的默认数据
     */
    private static Object getValue(String prefKey, Context context, String key, Object defValue) {
        checkMainProcess();
        return SharedPrefUtils.getValue(prefKey, context, key, defValue);
    }

    /**
     * 移除某配置项
     *
     * @param key 配置项名称
     */
    public static void remove(String key) {
        checkMainProcess();
        SharedPrefUtils.remove("BaoHe_only_pref", ContextUtils.getContext(), key);
    }

    /***
     * 写入boolean值
     */
    public static void putBoolean(String key, boolean value) {
        putValue("BaoHe_only_pref", ContextUtils.getContext(), key, value);
    }

    /**
     * 读取boolean值
     */
    public static boolean getBoolean(String key, boolean defValue) {
        // The Object from getValue is cast and unboxed, so a null return throws
        // NullPointerException and a returned object of another type throws ClassCastException.
        // getInt and getLong behave the same way.
        return (Boolean) getValue("BaoHe_only_pref", ContextUtils.getContext(), key, defValue);
    }

    public static void putString(String key, String value) {
        putValue("BaoHe_only_pref", ContextUtils.getContext(), key, value);
    }

    public static String getString(String key, String defValue) {
        return (String) getValue("BaoHe_only_pref", ContextUtils.getContext(), key, defValue);
    }

    public static void putInt(String key, int value) {
        putValue("BaoHe_only_pref", ContextUtils.getContext(), key, value);
    }

    public static int getInt(String key, int defValue) {
        return (Integer) getValue("BaoHe_only_pref", ContextUtils.getContext(), key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return (Long) getValue("BaoHe_only_pref", ContextUtils.getContext(), key, defValue);
    }

    public static void putLong(String key, long value) {
        putValue("BaoHe_only_pref", ContextUtils.getContext(), key, value);
    }

    public static boolean contains(String key) {
        // SharedPrefUtils.contains takes the context before the file name, unlike the putValue,
        // getValue and remove calls above.
        return  SharedPrefUtils.contains(ContextUtils.getContext(), "BaoHe_only_pref", key);
    }

    private static String USER_GUIDE_VERSION_CODE_KEY = "pref_key_user_guide_version_code" ;
    private static String userGuideVersionCode = "300050055";
    private static Map<String, String> cache = new HashMap<>();


    public static String USER_AGREEMENT_DIALOG_SHOW_KEY = "key_user_agreement_dialog_show";

}
