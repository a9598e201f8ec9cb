/*
 * Static helpers that prepare event parameter maps. They add action and label entries, or
 * normalize a map by dropping its event-id key and setting M2 from DeviceInfo.
 */
package com.qihoo.appstore.stats;

import android.text.TextUtils;

import com.qihoo.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class StatUtils {

    public static int statMode = 1;
    public static int statCounter;
    public static String statSource;

    public static void addAction(String eventId, String action, HashMap<String, String> paramsMap) {
        addActionWithLabel(eventId, action, null, paramsMap);
    }

    public static void addActionWithLabel(String eventId, String action, String label, HashMap<String, String> paramsMap) {
        if (null == paramsMap) {
            paramsMap = new HashMap<String, String>();
        }
        paramsMap.put("action", action);
        // A null or empty label adds no label entry.
        if (!TextUtils.isEmpty(label)) {
            paramsMap.put("label", label);
        }
    }

    public static void normalizeParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        params.remove("KEY_EVENT_ID");
        // Overwrites any existing M2 value. DeviceInfo caches type 4, so repeated calls reuse the
        // first lookup.
        params.put("M2", DeviceInfo.getInfo(4));
    }
}
