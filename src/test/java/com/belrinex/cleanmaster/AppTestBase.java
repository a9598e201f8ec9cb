/*
 * Makes each test look like a new process. start empties static state by reflection, optionally
 * stores SAFE_MODE false, and runs a placeholder OS process under the wanted name. It gives that
 * process's pid to Robolectric and only then has Robolectric create App, which lazy loading defers
 * until first asked for. The other helpers read logs, install plugins, fetch host binders and
 * build Bundles.
 */
package com.belrinex.cleanmaster;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import com.qihoo.appstore.plugin.authguider.AuthGuiderClient;
import com.qihoo.appstore.plugin.permission.PermissionManager;
import com.qihoo.appstore.prefs.ActivityTracker;
import com.qihoo.appstore.prefs.EmsPreferences;
import com.qihoo.device.DeviceInfo;
import com.qihoo360.mobilesafe.report.ReportClient;
import com.qihoo360.replugin.RePlugin;
import com.belrinex.cleanmaster.ipc.PluginBinderRegistry;
import com.belrinex.cleanmaster.ipc.net.NetStatusManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Collectors;

/** Starts App from the manifest in a process of the given name; each test is a new process. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class AppTestBase {
  public static final String MAIN = "com.calendar.lazy";
  private Process process;

  /** safeMode false: the agreement was accepted in an earlier run. */
  protected App start(String processName, boolean safeMode) throws Exception {
    // Reset before anything else so App's start sees no singletons or registry entries from an
    // earlier test.
    resetProcessState();
    if (!safeMode) {
      // The file lands in the temporary data directory named after MAIN, so SafeModeUtils finds
      // SAFE_MODE false; with safeMode true nothing is written and its default of true applies.
      Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists(MAIN + "-dataDir").resolve("shared_prefs");
      Files.createDirectories(prefs);
      Files.writeString(prefs.resolve(MAIN + "_preferences.xml"),
          "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map><boolean name=\"SAFE_MODE\" value=\"false\" /></map>");
    }
    // exec -a gives cat the process name as its argv[0]; cat waits on stdin, so it lives until
    // stopProcess destroys it.
    process = new ProcessBuilder("bash", "-c", "exec -a " + processName + " cat").start();
    // cmdline is NUL-separated, and the loop below polls it until the name appears, since exec may
    // still be pending when start returns.
    File cmdline = new File("/proc/" + process.pid() + "/cmdline");
    while (!new String(Files.readAllBytes(cmdline.toPath())).startsWith(processName + "\0")) Thread.sleep(10);
    ShadowProcess.setPid((int) process.pid());
    // With lazy loading, App is created here, after the pid and preferences are set.
    App app = (App) RuntimeEnvironment.getApplication();
    set(DeviceInfo.class, "appContext", app);
    return app;
  }

  /** Sets back what a new process of the app would start without. */
  protected static void resetProcessState() throws Exception {
    // Each of these classes keeps a static singleton in a field named instance; null makes the
    // next use build a new one.
    for (Class<?> c : new Class<?>[]{AuthGuiderClient.class, PermissionManager.class, EmsPreferences.class, NetStatusManager.class}) {
      set(c, "instance", null);
    }
    set(MainActivity.class, "firstLaunch", true);
    set(ReportClient.class, "iNewsStat", null);
    set(RePlugin.class, "hostBinderFetcher", null);
    set(DeviceInfo.class, "cache", new SparseArray<String>());
    for (Object map : new Object[]{get(PluginBinderRegistry.class, "binders"), get(RePlugin.class, "pluginBinders"),
        get(ActivityTracker.class, "activityRefs")}) {
      ((Map<?, ?>) map).clear();
    }
  }

  @After
  public void stopProcess() {
    // process stays null when start was never called.
    if (process != null) process.destroy();
  }

  private static Field field(Class<?> c, String name) throws Exception {
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  private static Object get(Class<?> c, String name) throws Exception {
    return field(c, name).get(null);
  }

  private static void set(Class<?> c, String name, Object value) throws Exception {
    field(c, name).set(null, value);
  }

  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** What the stats stand-in was told, one call a line. */
  protected static String statLog() {
    return ShadowLog.getLogsForTag("QHStatAgent").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
  }

  protected static long count(String log, String line) {
    // Matches by prefix, so text after the given start of a line does not stop it counting.
    return log.lines().filter(l -> l.startsWith(line)).count();
  }

  /** A plugin file installed through the plugin framework, as the plugin manager would. */
  protected static void installPlugin(String name) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".apk");
    Files.writeString(file.toPath(), name);
    RePlugin.install(file.getPath());
  }

  protected static IBinder hostBinder(String name) {
    return RePlugin.fetchHostBinder(name);
  }

  protected static Bundle bundle(Object... keyValues) {
    Bundle b = new Bundle();
    // keyValues alternates key and value; values other than Bundle or String are cast to
    // Serializable, e.g. bundle("n", 3) stores an Integer with putSerializable.
    for (int i = 0; i < keyValues.length; i += 2) {
      Object v = keyValues[i + 1];
      String k = (String) keyValues[i];
      if (v instanceof Bundle) b.putBundle(k, (Bundle) v);
      else if (v instanceof String) b.putString(k, (String) v);
      else b.putSerializable(k, (java.io.Serializable) v);
    }
    return b;
  }
}
