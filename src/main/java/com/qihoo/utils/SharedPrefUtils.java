/*
 * Opens a named preferences file in MODE_PRIVATE on every call instead of holding it. Writers go
 * through putValue, which lets put choose the editor method from the value's runtime type. Typed
 * getters ask the platform directly.
 */
package com.qihoo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * Reads and writes a named preferences file. Most members take the file name first; contains and
 * getAll take the context first.
 */
public class SharedPrefUtils {
    private static SharedPreferences prefs(String fileName, Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putValue(String fileName, Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(fileName, context).edit();
        put(editor, key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        editor.apply();
    }

    /**
     * Puts the value by its type: Boolean, Integer, Long, Float, a Set of Strings, or else its
     * String form. null removes the key.
     */
    @SuppressWarnings("unchecked")
    public static void put(SharedPreferences.Editor editor, String key, Object value) {
        // null deletes the key, so putValue with null acts like remove.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Any other type is stored as text, e.g. a Double 1.5 is kept as "1.5" and comes back
            // from getValue as a String.
            editor.putString(key, value.toString());
        }
    }

    /** The stored value as it was put, or defValue when the key is missing. */
    public static Object getValue(String fileName, Context context, String key, Object defValue) {
        // Going through getAll returns the value with the type it was stored as, without the
        // caller naming it.
        Object value = prefs(fileName, context).getAll().get(key);
        return value != null ? value : defValue;
    }

    public static void remove(String fileName, Context context, String key) {
        prefs(fileName, context).edit().remove(key).apply();
    }

    public static boolean contains(Context context, String fileName, String key) {
        return prefs(fileName, context).contains(key);
    }

    public static Map<String, ?> getAll(Context context, String fileName) {
        return prefs(fileName, context).getAll();
    }

    /**
     * Gives defValue when the key is missing; a key stored as another type makes the platform
     * throw ClassCastException.
     */
    public static boolean getBoolean(String fileName, Context context, String key, boolean defValue) {
        return prefs(fileName, context).getBoolean(key, defValue);
    }

    public static void setBoolean(String fileName, Context context, String key, boolean value) {
        // The boolean is boxed, so put writes it with putBoolean; setString, setInt and setLong
        // reach their put methods the same way.
        putValue(fileName, context, key, value);
    }

    public static String getString(String fileName, Context context, String key, String defValue) {
        return prefs(fileName, context).getString(key, defValue);
    }

    public static void setString(String fileName, Context context, String key, String value) {
        putValue(fileName, context, key, value);
    }

    public static int getInt(String fileName, Context context, String key, int defValue) {
        return prefs(fileName, context).getInt(key, defValue);
    }

    public static void setInt(String fileName, Context context, String key, int value) {
        putValue(fileName, context, key, value);
    }

    public static long getLong(String fileName, Context context, String key, long defValue) {
        return prefs(fileName, context).getLong(key, defValue);
    }

    public static void setLong(String fileName, Context context, String key, long value) {
        putValue(fileName, context, key, value);
    }
}
