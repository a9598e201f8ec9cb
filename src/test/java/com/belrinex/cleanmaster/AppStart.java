package com.belrinex.cleanmaster;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: App as process com.calendar.lazy, then MainActivity from the launcher intent, as a
 * tap on the launcher icon after the agreement was accepted in an earlier run; the main looper
 * runs until the app is idle. It checks nothing: run it by name (mvn -B test -Dtest=AppStart).
 */
public class AppStart extends AppTestBase {
  @Test
  public void start() throws Exception {
    ShadowLog.stream = System.out;
    App app = start(MAIN, false);
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Robolectric.buildActivity(MainActivity.class, launcher).setup();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
  }
}
