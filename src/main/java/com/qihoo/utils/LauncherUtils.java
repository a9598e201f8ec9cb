/*
 * Decides whether the home screen is in front by comparing the package of the top running task's
 * activity with the package that resolves the home intent; any missing piece gives 0.
 */
package com.qihoo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class LauncherUtils {
    /** 1 when the home screen is the top task, else 0. */
    public static int checkLauncherTop() {
        Context context = ContextUtils.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        ResolveInfo home = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null || home == null) {
            return 0;
        }
        // Only packages are compared, so any activity of the launcher's package on top counts as
        // 1.
        return tasks.get(0).topActivity.getPackageName().equals(home.activityInfo.packageName) ? 1 : 0;
    }
}
