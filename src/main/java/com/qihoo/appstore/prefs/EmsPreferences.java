package com.qihoo.appstore.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.common.preferences.MultiProcessesSharedPreferences;
import com.qihoo.utils.ContextUtils;

/**
 * 应用程序持久数据的SharedPreferences类
 */
public class EmsPreferences {
    private SharedPreferences prefs;
    private static volatile EmsPreferences instance = null;
    /**
     * Reads and writes the multi-process preferences file "MINI360EMS" in MODE_PRIVATE, using the
     * context ContextUtils holds when the first instance is built.
     */
    private EmsPreferences(){
        prefs = MultiProcessesSharedPreferences.getSharedPreferences(ContextUtils.getContext(), "MINI360EMS", Context.MODE_PRIVATE);
    }

    /**
     * Built lazily, only once. The second null check inside the lock stops two threads that both
     * passed the first check from each creating an instance.
     */
    public static EmsPreferences getInstance() {
        if (instance == null) {
            synchronized (EmsPreferences.class) {
                if(instance == null){
                    instance = new EmsPreferences();
                }
            }
        }
        return instance;
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * The put and remove methods use apply(), which does not wait for the write to finish and
     * gives no success result.
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
