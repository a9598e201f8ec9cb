/*
 * Drives MainActivity through Robolectric to check the launch flow. With start(MAIN, true) an
 * agreement dialog comes first. Once the user agrees, or when that flag is false, the activity
 * starts the clean plugin's SplashActivity and finishes. Time passes only when advance idles the
 * main looper, so each delay and retry can be checked at exact millisecond points. Failed plugin
 * loads are counted from the stat log lines "onEvent load_plugin_failed".
 */
package com.belrinex.cleanmaster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.calendar.lazy.R;
import com.qihoo.utils.SafeModeUtils;
import com.qihoo360.replugin.RePlugin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MainActivityTest extends AppTestBase {
  private static final String SPLASH = "com.belrinex.cleanmaster.plugin.clean.ui.SplashActivity";

  /**
   * Uses the app's own launcher intent, so the activity starts as if from the home screen, and
   * runs it through create, start and resume.
   */
  private ActivityController<MainActivity> launch(App app) {
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return Robolectric.buildActivity(MainActivity.class, launcher).setup();
  }

  private static void advance(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private static Intent started(MainActivity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void agreementShowsOnceAndOpensLinks() throws Exception {
    ActivityController<MainActivity> controller = launch(start(MAIN, true));
    // Pausing and resuming must not show the dialog again: only one dialog has been shown after
    // the second resume.
    controller.pause().resume();
    assertEquals(1, ShadowDialog.getShownDialogs().size());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.findViewById(R.id.agreement_privacy_link).performClick();
    Intent view = started(controller.get());
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("https://lazycalendar.example/privacy_policy.html", view.getDataString());
  }

  @Test
  public void disagreeFinishes() throws Exception {
    MainActivity activity = launch(start(MAIN, true)).get();
    ShadowDialog.getLatestDialog().findViewById(R.id.agreement_disagree).performClick();
    assertTrue(activity.isFinishing());
    // Declining finishes the activity and leaves the app in safe mode.
    assertTrue(SafeModeUtils.isSafeMode());
  }

  @Test
  public void agreeEndsSafeModeInstallsAndLaunches() throws Exception {
    App app = start(MAIN, true);
    installPlugin("com.belrinex.cleanmaster.plugin.clean");
    MainActivity activity = launch(app).get();
    ShadowDialog.getLatestDialog().findViewById(R.id.agreement_agree).performClick();
    advance(500);
    assertFalse(SafeModeUtils.isSafeMode());
    // Agreeing also installs the plugin named sample, besides leaving safe mode.
    assertTrue(RePlugin.isPluginInstalled("sample"));
    assertEquals(SPLASH, started(activity).getComponent().getClassName());
    assertTrue(activity.isFinishing());

    // ShadowDialog.reset clears the earlier dialog, so a null here proves that a later launch of
    // the same app, after agreement, shows none.
    ShadowDialog.reset();
    launch(app);
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void firstLaunchWaits500MsThenStartsTheCleanPlugin() throws Exception {
    App app = start(MAIN, false);
    installPlugin("com.belrinex.cleanmaster.plugin.clean");
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).create().start();
    // Robolectric's clock does not move on its own, so the next line advances exactly 499 ms past
    // the time read before resume: one millisecond short of the 500 ms delay.
    long resumedAt = SystemClock.uptimeMillis();
    MainActivity activity = controller.resume().get();
    advance(resumedAt + 499 - SystemClock.uptimeMillis());
    assertNull(started(activity));
    advance(1);
    Intent intent = started(activity);
    assertEquals("com.belrinex.cleanmaster.plugin.clean/" + SPLASH, intent.getComponent().flattenToString());
    assertTrue(intent.getBooleanExtra("launchFromLauncher", false));
    assertTrue(activity.isFinishing());

    // Only the first launch waits: this second launch starts the splash without any time being
    // advanced.
    MainActivity later = launch(app).get();
    assertEquals(SPLASH, started(later).getComponent().getClassName());
  }

  @Test
  public void missingPluginIsTriedFourTimesThenFinishes() throws Exception {
    MainActivity activity = launch(start(MAIN, false)).get();
    // Timeline without the plugin: the first try is at 500 ms and retries follow every 1000 ms. By
    // 2500 ms three tries have failed; the fourth, at 3500 ms, is the last one and finishes the
    // activity. No more tries follow even after another 5000 ms.
    advance(500 + 2 * 1000);
    assertEquals(3, count(statLog(), "onEvent load_plugin_failed"));
    assertFalse(activity.isFinishing());
    advance(1000);
    assertEquals(4, count(statLog(), "onEvent load_plugin_failed"));
    assertTrue(activity.isFinishing());
    advance(5000);
    assertEquals(4, count(statLog(), "onEvent load_plugin_failed"));
  }

  @Test
  public void destroyDropsTheQueuedTry() throws Exception {
    // Destroying the activity before 500 ms drops the pending first try, so no failure is ever
    // logged.
    launch(start(MAIN, false)).pause().stop().destroy();
    advance(5000);
    assertEquals(0, count(statLog(), "onEvent load_plugin_failed"));
  }
}
