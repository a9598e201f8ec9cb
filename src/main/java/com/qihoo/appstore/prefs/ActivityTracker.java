/*
 * Keeps a static map of weakly held activities, keyed by identity hash code so that equals
 * overrides do not matter, letting callers ask whether any tracked activity is still alive.
 */
package com.qihoo.appstore.prefs;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ActivityTracker {

    private static final Map<Integer, WeakReference<Activity>> activityRefs = new HashMap<Integer, WeakReference<Activity>>();

    /** Tracks the activity from its onCreate; untrack takes it out in its onDestroy. */
    public static void track(Activity activity) {
        activityRefs.put(System.identityHashCode(activity), new WeakReference<Activity>(activity));
    }

    public static void untrack(Activity activity) {
        activityRefs.remove(System.identityHashCode(activity));
    }

    /**
     * Returns true at the first entry whose activity is still reachable and not finishing. Entries
     * cleared by the garbage collector stay in the map but are skipped.
     */
    public static boolean hasVisibleActivity() {
        if (!activityRefs.isEmpty()) {
            for (Map.Entry<Integer, WeakReference<Activity>> entry : activityRefs.entrySet()) {
                final Activity activity = entry.getValue().get();
                if (activity != null && !activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }
}
