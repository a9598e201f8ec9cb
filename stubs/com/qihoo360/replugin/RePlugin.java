/*
 * Stand-in for the plugin framework. A plugin is a file copied into the app's "plugins" folder
 * under its name; starting one of its activities or services hands the intent to Android. Binders
 * are kept in memory: the host's through its fetcher, each plugin's under the names it registers.
 */
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RePlugin {
  private static Context context;
  private static RePluginConfig config;
  private static IHostBinderFetcher hostBinderFetcher;
  private static final Map<String, IBinder> pluginBinders = new ConcurrentHashMap<>();

  static void init(Context appContext, RePluginConfig pluginConfig) {
    context = appContext;
    config = pluginConfig;
  }

  public static void registerHostBinder(IHostBinderFetcher fetcher) {
    hostBinderFetcher = fetcher;
  }

  /** What a plugin calls to reach a binder of the host. */
  public static IBinder fetchHostBinder(String name) {
    return hostBinderFetcher == null ? null : hostBinderFetcher.query(name);
  }

  /** What a plugin calls to offer one of its binders to the host. */
  public static void registerPluginBinder(String plugin, String name, IBinder binder) {
    pluginBinders.put(plugin + "/" + name, binder);
  }

  public static IBinder fetchBinder(String plugin, String name) {
    return isPluginInstalled(plugin) ? pluginBinders.get(plugin + "/" + name) : null;
  }

  /** Installs the plugin file at path; its name is the file's name without the extension. */
  public static String install(String path) {
    File source = new File(path);
    if (!source.isFile()) {
      return null;
    }
    String name = source.getName().replaceFirst("\\.[^.]*$", "");
    try (InputStream in = new FileInputStream(source);
         OutputStream out = new FileOutputStream(pluginFile(name))) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
    } catch (Exception e) {
      return null;
    }
    return name;
  }

  public static boolean isPluginInstalled(String name) {
    return name != null && pluginFile(name).isFile();
  }

  /** -1 when the plugin isn't installed, else the version code of its package (0 if unreadable). */
  public static int getPluginVersion(String name) {
    if (!isPluginInstalled(name)) {
      return -1;
    }
    PackageInfo info = context.getPackageManager().getPackageArchiveInfo(pluginFile(name).getPath(), 0);
    return info == null ? 0 : info.versionCode;
  }

  public static boolean startActivity(Context context, Intent intent, String plugin, String activity) {
    if (!isPluginInstalled(plugin)) {
      RePluginEventCallbacks callbacks = config == null ? null : config.getEventCallbacks();
      if (callbacks != null) {
        callbacks.onLoadPluginFailed(plugin, "plugin " + plugin + " is not installed");
      }
      return false;
    }
    context.startActivity(intent);
    return true;
  }

  private static File pluginFile(String name) {
    return new File(context.getDir("plugins", Context.MODE_PRIVATE), name + ".apk");
  }
}
