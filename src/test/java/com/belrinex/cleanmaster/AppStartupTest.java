/*
 * Starts App under different process names and safe-mode states, then checks which startup work
 * ran by reading the QHStatAgent and HolmesSdk logs, installed plugins, started services and host
 * binders. The safe-mode test also sends the exit broadcast and checks that the deferred work runs
 * once.
 */
package com.belrinex.cleanmaster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.belrinex.cleanmaster.keepalive.KeepAliveService;
import com.qihoo.utils.SafeModeUtils;
import com.qihoo360.mobilesafe.report.ReportClient;
import com.qihoo360.replugin.RePlugin;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppStartupTest extends AppTestBase {
  /**
   * Each entry under the HolmesSdk tag is counted as one start of that SDK.
   */
  private static int holmesStarts() {
    return ShadowLog.getLogsForTag("HolmesSdk").size();
  }

  @Test
  public void safeModeOffStartsEverythingInTheMainProcess() throws Exception {
    App app = start(MAIN, false);
    assertEquals(1, count(statLog(), "setDefaultSafeModel false"));
    assertEquals(1, holmesStarts());
    assertTrue(RePlugin.isPluginInstalled("sample"));
    // The keep-alive service has to be the first service started in the main process.
    assertEquals(new ComponentName(app, KeepAliveService.class), shadowOf(app).getNextStartedService().getComponent());
    assertNotNull(hostBinder("HostInfoBinder"));
    assertNull(hostBinder("NoSuchBinder"));
    // The main process installs this stats hook; an event passed to it must reach the stats log
    // with its map printed as {id=7}.
    ReportClient.iNewsStat.onEvent("news_click", Map.of("id", "7"));
    assertEquals(1, count(statLog(), "onEvent news_click {id=7}"));
  }

  @Test
  public void safeModeWaitsForTheExitBroadcastOnce() throws Exception {
    App app = start(MAIN, true);
    assertEquals(1, count(statLog(), "setDefaultSafeModel true"));
    assertEquals(0, holmesStarts());
    assertFalse(RePlugin.isPluginInstalled("sample"));
    // The same action sent from a context of another package must leave safe mode on; only the
    // app's own broadcast is honoured.
    PackageInfo other = new PackageInfo();
    other.packageName = "com.other";
    shadowOf(app.getPackageManager()).installPackage(other);
    app.createPackageContext("com.other", 0).sendBroadcast(new Intent("com.android.safemode.action.EXIT_SAFE_MODE"));
    idle();
    assertTrue(SafeModeUtils.isSafeMode());

    app.sendBroadcast(new Intent("com.android.safemode.action.EXIT_SAFE_MODE"));
    idle();
    assertFalse(SafeModeUtils.isSafeMode());
    // Leaving safe mode runs the deferred startup, so the safe-mode-off call and the HolmesSdk
    // start each appear once.
    assertEquals(1, count(statLog(), "setDefaultSafeModel false"));
    assertEquals(1, holmesStarts());
    assertTrue(RePlugin.isPluginInstalled("sample"));

    // A second exit broadcast must not start the deferred work again.
    app.sendBroadcast(new Intent("com.android.safemode.action.EXIT_SAFE_MODE"));
    idle();
    assertEquals(1, holmesStarts());
  }

  @Test
  public void daemonProcessRegistersTheBindersOnly() throws Exception {
    // The daemon process registers host binders but leaves the news stats hook unset.
    start(MAIN + ":daemon", false);
    assertNotNull(hostBinder("StatBridge"));
    assertNull(ReportClient.iNewsStat);
  }

  @Test
  public void otherProcessRegistersNothing() throws Exception {
    start(MAIN + ":push", false);
    assertNull(hostBinder("StatBridge"));
    assertNull(ReportClient.iNewsStat);
  }

  @Test
  public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
    List<Throwable> handedOn = new ArrayList<>();
    // The handler is set before start, and App's handler must log to ErrorHandler and then hand
    // the exception to this one.
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
    start(MAIN, false);
    Thread thread = new Thread(() -> {
      throw new IllegalStateException("boom");
    });
    thread.start();
    thread.join();
    assertEquals("boom", ShadowLog.getLogsForTag("ErrorHandler").get(0).throwable.getMessage());
    assertEquals("boom", handedOn.get(0).getMessage());
  }

  @Test
  public void updateServiceStartsOnlyWhenThePluginManagerIsInstalled() throws Exception {
    App app = start(MAIN, false);
    shadowOf(app).clearStartedServices();
    App.postStartUpdateService(app);
    idle();
    assertNull(shadowOf(app).getNextStartedService());

    installPlugin("com.qihoo.appstore.plugin.manager");
    App.postStartUpdateService(app);
    // The start is posted to the main looper, so no service appears until idle runs it.
    assertNull(shadowOf(app).getNextStartedService());
    idle();
    assertEquals("com.qihoo.appstore.plugin.manager.service.UpdateService",
        shadowOf(app).getNextStartedService().getComponent().getClassName());
  }

  @Test
  public void pluginThatFailsToLoadIsReported() throws Exception {
    App app = start(MAIN, false);
    assertFalse(RePlugin.startActivity(app, new Intent(), "com.example.missing", "Main"));
    // The M2 value is not fixed, so it is matched loosely while the rest must match exactly; the
    // found line becomes the failure message.
    String event = statLog().lines().filter(l -> l.startsWith("onEvent load_plugin_failed")).findFirst().get();
    assertTrue(event, event.matches("onEvent load_plugin_failed \\{M2=.*, action=plugin com.example.missing is not installed, plugin=com.example.missing\\}"));
  }
}
