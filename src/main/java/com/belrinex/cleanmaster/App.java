/*
 * Boots the host application that loads and runs plugins, and sets up each of its processes.
 * attachBaseContext loads the secondary dex files and sets the global constants before the shared
 * utilities start. onCreate installs error handling, starts statistics and keep-alive, then runs a
 * set-up step chosen by the current process name. Plugins are installed and the Holmes SDK is
 * started only outside safe mode; otherwise a one-shot broadcast receiver does both once safe mode
 * is exited. createConfig adds a callback that reports plugin load failures as statistics events.
 */
package com.belrinex.cleanmaster;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.belrinex.cleanmaster.errorhandle.ErrorHandler;
import com.belrinex.cleanmaster.ipc.PluginBinderRegistry;
import com.belrinex.cleanmaster.keepalive.KeepAliveManager;
import com.belrinex.cleanmaster.startup.PluginInstaller;
import com.qihoo.antispam.holmes.HolmesSdk;
import com.qihoo.antispam.holmes.config.HolmesConfig;
import com.qihoo.appstore.stat.StatHelper;
import com.qihoo.common.preferences.MultiProcessesSharedPreferences;
import com.qihoo.sdk.report.QHConfig;
import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo.utils.AppEnv;
import com.qihoo.utils.ChannelUtils;
import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.LogUtils;
import com.qihoo.utils.PrefUtils;
import com.qihoo.utils.SafeModeUtils;
import com.qihoo360.appstore.aidl.HostBinderFetcher;
import com.qihoo360.mobilesafe.report.ReportClient;
import com.qihoo360.qos.QosSdk;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginConfig;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.component.service.PluginServiceClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

public class App extends RePluginApplication {

  @Override
  protected void attachBaseContext(Context base) {
    // Secondary dex files are installed before super, so classes in them can be loaded while the
    // rest of start-up runs.
    MultiDex.install(base);
    super.attachBaseContext(base);
    // The AppEnv constants are filled in before the context and log utilities are initialised.
    initConstants();
    ContextUtils.init(this, this);
    LogUtils.init(this);
    MultiProcessesSharedPreferences.setAuthority(getPackageName() + ".MultiprocessSharedPreferences");
  }

  private void onPreInit() {
  }

  private void initConstants() {
    AppEnv.debug = false;
    AppEnv.packageName = "com.calendar.lazy";
    AppEnv.buildType = "release";
    AppEnv.appName = "LazyCalendar";
    AppEnv.versionCode = 10611;
    AppEnv.versionName = "1.6.11";
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The error handler is installed first; its afterStatInit step runs only at the end of
    // initStats.
    ErrorHandler.install();
    onPreInit();
    boolean isSafeMode = SafeModeUtils.isSafeMode();
    //统计
    initStats(isSafeMode);
    // In safe mode, plugin install and Holmes set-up are deferred to the exit-safe-mode receiver
    // instead of running here.
    if (isSafeMode) {
      registerSafeModeReceiver();
    }
    //拉活
    KeepAliveManager.start(this);

    String packageName = getPackageName();
    String processName = getProcessName();
    // The main process runs under the package name itself and the daemon under a fixed ":daemon"
    // name. If getProcessName returns null, neither comparison matches and the other-process
    // branch runs.
    if (TextUtils.equals(packageName, processName)) {              // 主进程
      initMainProcess();
    } else if (TextUtils.equals("com.calendar.lazy:daemon", processName)) { //daemon
      initDaemonProcess();
    } else { //其他进程
      initOtherProcess();
    }
    if (!isSafeMode) {
      PluginInstaller.install(this);
    }
  }

  private void registerSafeModeReceiver() {
    IntentFilter filter = new IntentFilter("com.android.safemode.action.EXIT_SAFE_MODE");
    // Only senders holding the app's own EXIT_SAFE_MODE permission can deliver this broadcast.
    registerReceiver(new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
        // Clears the stored safe-mode flag and the stats SDK's safe mode, then does the plugin
        // install and Holmes set-up that onCreate skipped. The receiver then unregisters itself,
        // so this runs at most once for each registration.
        PrefUtils.putValue("SAFE_MODE", false);
        QHConfig.setDefaultSafeModel(ContextUtils.getContext(), false);
        PluginInstaller.install(App.this);
        initHolmes(App.this);
        unregisterReceiver(this);
      }
    }, filter, getPackageName() + ".permission.EXIT_SAFE_MODE", null);
  }

  private void initMainProcess() {
    PluginBinderRegistry.init();
    RePlugin.registerHostBinder(HostBinderFetcher.getInstance());

    // Events that ReportClient sends through iNewsStat are forwarded to QHStatAgent in the main
    // process only.
    ReportClient.iNewsStat = new ReportClient.INewsStat() {
      @Override
      public void onEvent(String eventCode, Map<String, String> map) {
        QHStatAgent.onEvent(App.this, eventCode, map);
      }
    };
  }

  private void initDaemonProcess() {
    PluginBinderRegistry.init();
    RePlugin.registerHostBinder(HostBinderFetcher.getInstance());
  }


  private void initOtherProcess() {
    // 副进程不需要放置任何代码
  }

  @Override
  protected RePluginConfig createConfig() {
    RePluginConfig c = super.createConfig();
    // Every plugin load failure becomes a "load_plugin_failed" event that carries the error text
    // and the plugin name.
    c.setEventCallbacks(new RePluginEventCallbacks(this) {
      @Override
      public void onLoadPluginFailed(String pluginName, String err) {
        HashMap<String, String> params = new HashMap<>();
        params.put("plugin", pluginName);
        StatHelper.onEvent("load_plugin_failed", err, params);
      }
    });
    return c;
  }

  public static void postStartUpdateService(Context context) {
    Handler handler = new Handler(context.getMainLooper());
    // Posting to the main looper lets callers on any thread start the plugin's update service from
    // the main thread.
    handler.post(() -> startUpdateService(context));
  }

  private static void startUpdateService(Context context) {
    Intent i = new Intent();
    i.setComponent(new ComponentName("com.qihoo.appstore.plugin.manager",
            "com.qihoo.appstore.plugin.manager.service.UpdateService"));
    PluginServiceClient.startService(context, i);
  }

  /**
   * The command line in /proc/<pid>/cmdline ends in NUL characters, and trim removes them because
   * they fall at or below a space. Any failure, including readLine returning null on an empty
   * file, is caught and gives null.
   */
  public static String getProcessName() {
    try {
      File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
      BufferedReader reader = new BufferedReader(new FileReader(file));
      String processName = reader.readLine().trim();
      reader.close();
      return processName;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private void initStats(boolean isSafeMode) {
    // Below Android M, QosSdk.disableMsaSdk is called before the stats SDK starts.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      QosSdk.disableMsaSdk();
    }
    QosSdk.enableLog(false);
    QHStatAgent.init(this);
    QHStatAgent.setLoggingEnabled(false);
    QHStatAgent.setChannel(this, ChannelUtils.getChannel(this));
    QHConfig.setDefaultSafeModel(this, isSafeMode);
    QHConfig.openAutoCollectNativeCrash();
    QHStatAgent.onError(this);
    if (!isSafeMode) {
      initHolmes(this);
    }
    ErrorHandler.afterStatInit();
  }

  private static void initHolmes(Context context) {
    HolmesConfig config = new HolmesConfig();
    config.mDebugMode = false;
    config.mAppkey = "YOUR_HOLMES_APP_KEY";
    config.mChannel = ChannelUtils.getChannel(context);
    HolmesSdk.init(context, config);
  }
}
