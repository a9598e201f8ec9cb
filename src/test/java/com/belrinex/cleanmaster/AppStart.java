package com.belrinex.cleanmaster;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: App as process com.calendar.lazy, then MainActivity from the launcher intent, as a
 * tap on the launcher icon; the main looper runs until the app is idle. It checks nothing: run it
 * by name (mvn -B test -Dtest=AppStart) and read the log.
 */
public class AppStart extends AppTestBase {
  @Test
  public void start() throws Exception {
    ShadowLog.stream = System.out;
    App app = start(MAIN, true);
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Robolectric.buildActivity(MainActivity.class, launcher).setup();
    shadowOf(Looper.getMainLooper()).runToEndOfTasks();
  }
}
