/*
 * Starts the clean plugin's splash activity from the host's launcher activity, or shows an
 * agreement dialog first while in safe mode. On each resume outside safe mode the launch is
 * attempted: the first launch in the process is delayed by 500 ms, and later launches run at once.
 * A LaunchTask that holds the activity weakly retries failed launches on the shared main-thread
 * handler, and onDestroy removes any pending run.
 */
package com.belrinex.cleanmaster;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calendar.lazy.R;
import com.belrinex.cleanmaster.startup.AgreementDialog;
import com.belrinex.cleanmaster.startup.PluginInstaller;
import com.qihoo.appstore.prefs.ActivityTracker;
import com.qihoo.utils.SafeModeUtils;
import com.qihoo360.replugin.RePlugin;

import java.lang.ref.WeakReference;

public class MainActivity extends Activity implements DialogInterface.OnClickListener, AgreementDialog.UrlOpener {
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Static, so the 500 ms delay applies only once per process, not once per activity instance.
   */
  private static boolean    firstLaunch = true;
  private        LaunchTask launchTask;
  private        AgreementDialog agreementDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("NotificationService", "宿主 MainActivity onCreate()... begin");

    launchTask = new LaunchTask(this);
    ActivityTracker.track(this);
    setContentView(R.layout.activity_main);

    Log.d("NotificationService", "宿主 MainActivity onCreate()... end");
  }

  @Override
  protected void onResume() {
    Log.d("NotificationService", "宿主 MainActivity onResume()... begin");

    super.onResume();
    if (SafeModeUtils.isSafeMode()) {
      // A single dialog is built lazily and kept for later resumes; it is shown only if it is not
      // already showing.
      if (agreementDialog == null){
        agreementDialog = new AgreementDialog(this);
        agreementDialog.setOnButtonClickListener(this);
        agreementDialog.setActivity(this);
        agreementDialog.setUrlOpener(this);
      }
      if (!agreementDialog.isShowing()){
        agreementDialog.show();
      }
    } else {
      launchCleanPlugin();
    }

    Log.d("NotificationService", "宿主 MainActivity onResume()... end");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ActivityTracker.untrack(this);
    // Removes any delayed or retry run of the launch task, so it cannot fire after this activity
    // is destroyed.
    mainHandler.removeCallbacks(launchTask);
  }

  private boolean launchCleanPlugin() {
    Log.d("NotificationService", "启动 clean 插件");

    if (firstLaunch) {
      mainHandler.postDelayed(launchTask, 500);
      firstLaunch = false;
      return false;
    } else {
      launchTask.run();
      return true;
    }
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // A value of 0 installs the plugins and starts the launch; any other button finishes the
    // activity.
    if (which == 0) {
      PluginInstaller.install(getApplication());
      launchCleanPlugin();
    } else {
      finish();
    }
  }

  @Override
  public void openUrl(String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    startActivity(intent);
  }

  /**
   * Static and holding the activity through a WeakReference, so a pending post does not keep a
   * destroyed activity alive.
   */
  private static class LaunchTask implements Runnable {
    private int retryCount = 0;
    private WeakReference<Activity> activityRef;

    LaunchTask(Activity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
      Log.d("NotificationService", "宿主 实际加载clean插件... begin");

      Activity activity = activityRef.get();
      // A collected or finishing activity ends the task without launching and without posting any
      // further retry.
      if (activity == null || activity.isFinishing()) {
        return;
      }
      Intent intent = new Intent();
      intent.setComponent(new ComponentName("com.belrinex.cleanmaster.plugin.clean", "com.belrinex.cleanmaster.plugin.clean.ui.SplashActivity"));
      intent.putExtra("launchFromLauncher", true);
      boolean result = RePlugin.startActivity(activity, intent,
              "com.belrinex.cleanmaster.plugin.clean", "com.belrinex.cleanmaster.plugin.clean.ui.SplashActivity");
      Log.d("NotificationService", "Plugin 加载结果: " + result);
      // Success finishes the host activity. Each failure adds one to retryCount and retries after
      // 1 s; the fourth failure makes retryCount 4, which is more than 3, so the activity finishes
      // after four attempts in all.
      if (result) {
        activity.finish();
      } else {
        retryCount++;
        if (retryCount > 3) {
          activity.finish();
          return;
        }
        mainHandler.postDelayed(this, 1000);
      }
      Log.d("NotificationService", "宿主 实际加载clean插件... end");
    }
  }
}
