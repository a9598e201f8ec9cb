/*
 * Forwards analytics calls from another process to QHStatAgent: events, status events, page start
 * and end, resume and pause, plus a getM2 lookup. Page enter and leave also record the current and
 * previous page ids in static fields, which the two page-id getters read back. Because the fields
 * are static, every instance in the process shares them, and they hold whatever the latest page
 * call set.
 */
package com.belrinex.cleanmaster.ipc;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.LogUtils;
import com.qihoo360.appstore.aidl.IStatBridge;

import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

public class StatBridge extends IStatBridge.Stub {
    /**
     * Generated once when the class loads, so every event from this process carries the same id
     * for the life of the process.
     */
    private static final String uniqueId = UUID.randomUUID().toString();

    @Override
    public Bundle invoke(String method, String uniqueKey, Bundle args) throws RemoteException {
        Bundle ret = new Bundle();
        if (!TextUtils.isEmpty(method)) {
            BundleUtils.sanitize(args);
            switch (method) {
                case "METHOD_ON_EVENT":
                    ret = onEvent(args);
                    break;
                case "METHOD_ON_STATUS_EVENT":
                    ret = onStatusEvent(args);
                    break;
                case "METHOD_ON_ENTER":
                    ret = onPageEnter(args);
                    break;
                case "METHOD_ON_LEAVE":
                    ret = onPageLeave(args);
                    break;
                case "METHOD_GET_PAGEID":
                    // The two page-id lookups ignore args and only read the static fields.
                    ret = getPageId();
                    break;
                case "METHOD_GET_PRE_PAGEID":
                    ret = getPrePageId();
                    break;
                case "METHOD_ON_RESUME":
                    ret = onResume(args);
                    break;
                case "METHOD_ON_PAUSE":
                    ret = onPause();
                    break;
                case "METHOD_GET_M2":
                    ret = getM2();
                    break;
            }
        }
        return ret;
    }

    public Bundle onEvent(Bundle args) {
        if (args != null) {
            String eventId = args.getString("KEY_ARGS_ID");
            Bundle values = args.getBundle("KEY_ARGS_BUNDLE");
            // An absent KEY_ARGS_ACC counts as 1.
            int acc = args.getInt("KEY_ARGS_ACC", 1);
            if (!TextUtils.isEmpty(eventId)) {
                HashMap<String, String> map = new HashMap<String, String>();
                if (values != null) {
                    // Written into the incoming bundle before the copy, so any "uniqueid" value
                    // the caller sent is overwritten by this process id.
                    values.putString("uniqueid", uniqueId);
                    Set<String> keys = values.keySet();
                    for (String key : keys) {
                        // Bundle.getString returns null for a non-String value, so a number sent
                        // in the bundle reaches the agent as null under its key.
                        map.put(key, values.getString(key));
                    }
                }
                // With no values bundle the event is still reported, with an empty map.
                QHStatAgent.onEvent(ContextUtils.getContext(), eventId,
                        map, acc);
            }
        }
        return new Bundle();
    }

    public Bundle onStatusEvent(Bundle args) {
        if (args != null) {
            String eventId = args.getString("KEY_ARGS_ID");
            // An absent KEY_ARGS_STATUS is reported as 0.
            int status = args.getInt("KEY_ARGS_STATUS", 0);
            if (!TextUtils.isEmpty(eventId)) {
                QHStatAgent.onStatusEvent(ContextUtils.getContext(), eventId, status);
            }
        }
        return new Bundle();
    }

    public Bundle onPageEnter(Bundle args) {
        if (args != null) {
            String pageId = args.getString("KEY_ARGS_PAGEID");
            if (!TextUtils.isEmpty(pageId)) {
                QHStatAgent.onPageStart(ContextUtils.getContext(),
                        pageId);
                // Recorded only after a non-empty page id was reported; an enter without an id
                // leaves the stored value as it was.
                setPageId(pageId);
            }
        }
        return new Bundle();
    }

    public Bundle onPageLeave(Bundle args) {
        if (args != null) {
            String pageId = args.getString("KEY_ARGS_PAGEID");
            String refer = args.getString("KEY_ARGS_REFER");
            if (!TextUtils.isEmpty(pageId)) {
                QHStatAgent.onPageEnd(ContextUtils.getContext(),
                        pageId, refer);
                // The page that ended becomes the previous page: enter A, leave A, enter B leaves
                // pageId as B and prePageId as A; pageId is not cleared on leave.
                setPrePageId(pageId);
            }
        }
        return new Bundle();
    }

    private Bundle onResume(Bundle args) {
        if (args != null) {
            String className = args.getString("KEY_CLASS_NAME");
            if (!TextUtils.isEmpty(className)) {
                QHStatAgent.onResume(ContextUtils.getContext(), className);
            }
        }
        return new Bundle();
    }

    private Bundle onPause() {
        // Runs without any argument check, even when args is null.
        QHStatAgent.onPause(ContextUtils.getContext());
        return new Bundle();
    }

    /**
     * Both start as null, so a page-id lookup before any page event returns KEY_RETURN_RESULT
     * holding null.
     */
    private static String pageId = null;
    private static String prePageId = null;

    public static void setPageId(String pageId) {
        StatBridge.pageId = pageId;
        if (LogUtils.isDebug()) {
            LogUtils.log("StatImp", "setPageId.pageId = " + StatBridge.pageId);
        }
    }

    public static void setPrePageId(String prePageId) {
        StatBridge.prePageId = prePageId;
        if (LogUtils.isDebug()) {
            LogUtils.log("StatImp", "setPrePageId.lastPageId = " + StatBridge.prePageId);
        }
    }

    public Bundle getPageId() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_RETURN_RESULT", pageId);
        return bundle;
    }

    public Bundle getPrePageId() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_RETURN_RESULT", prePageId);
        return bundle;
    }

    private Bundle getM2() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_RETURN_RESULT", QHStatAgent.getM2(ContextUtils.getContext()));
        return bundle;
    }
}
