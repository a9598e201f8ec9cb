package com.qihoo.appstore.stat;

import com.qihoo.appstore.stats.StatUtils;
import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo.utils.ContextUtils;

import java.util.HashMap;

public class StatHelper {
    public static int startType;
    public static int pushId;
    public static String startFrom;

    /** Adds the action and M2 to params and sends the event to the stats agent. */
    public static void onEvent(String eventId, String action, HashMap<String, String> params) {
        StatUtils.addAction(eventId, action, params);
        StatUtils.normalizeParams(params);
        QHStatAgent.onEvent(ContextUtils.getContext(), eventId, params);
    }
}
