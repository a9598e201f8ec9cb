/*
 * Tests the host-info binder, which the app exposes by name through hostBinder, and the device,
 * server-config and display helpers behind its answers. Every binder call goes through
 * IHostInfoBinder.Stub.asInterface and call(method, arg, extras). A string picks the method, and
 * the answer is read from the returned Bundle. Each test calls start before touching any binder or
 * helper. The display tests pin the screen with Robolectric qualifiers so that sizes and densities
 * are fixed.
 */
package com.belrinex.cleanmaster;

import static org.junit.Assert.*;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.qihoo.device.DeviceInfo;
import com.qihoo.device.ServerConfig;
import com.qihoo360.appstore.aidl.IHostInfoBinder;
import com.qihoo360.display.util.DisplayUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class HostInfoBinderTest extends AppTestBase {
  /**
   * Calls a method with no arg and no extras; the binder is looked up again on every call rather
   * than kept in a field.
   */
  private Bundle call(String method) throws Exception {
    return IHostInfoBinder.Stub.asInterface(hostBinder("HostInfoBinder")).call(method, null, null);
  }

  /**
   * All realtime items go through the one method METHOD_GET_REALTIME_INFO, and the
   * GET_REALTIME_INFO_ITEM_KEY extra picks the item.
   */
  private Bundle realtime(String key) throws Exception {
    return IHostInfoBinder.Stub.asInterface(hostBinder("HostInfoBinder"))
        .call("METHOD_GET_REALTIME_INFO", null, bundle("GET_REALTIME_INFO_ITEM_KEY", key));
  }

  @Test
  @Config(qualifiers = "w360dp-h640dp-mdpi")
  public void clientInfoDescribesTheAppAndDevice() throws Exception {
    start(MAIN, false);
    // The client info comes back as JSON text under KEY_HOST_RESULT, not as separate Bundle
    // entries.
    JSONObject info = new JSONObject(call("METHOD_GET_CLIENT_INFO").getString("KEY_HOST_RESULT"));
    assertEquals("com.calendar.lazy", info.getString("pkgName"));
    assertEquals("10611", info.getString("version_code"));
    assertEquals("1.6.11", info.getString("version_name"));
    assertEquals("LazyCalendar", info.getString("apkName"));
    assertEquals("&os=35", info.getString("os"));
    assertEquals(Build.MODEL, info.getString("model"));
    // At mdpi the density is 1.0, so pixels equal dp: the screen is 360*640 and lcdSize reads 1.0.
    assertEquals("360*640", info.getString("screenSize"));
    assertEquals("1.0", info.getString("lcdSize"));
    assertEquals("official", info.getString("channel"));
    assertFalse(info.getString("oaid").isEmpty());
    assertEquals("", info.getString("vid"));
  }

  @Test
  public void mainActivityExistsWhileItLives() throws Exception {
    start(MAIN, true);
    String exist = "METHOD_IS_MAIN_ACTIVITY_EXIST";
    // The second argument of start makes no activity exist yet, so the check is false until one is
    // set up and false again once it finishes.
    assertFalse(call(exist).getBoolean("KEY_HOST_RESULT"));
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertTrue(call(exist).getBoolean("KEY_HOST_RESULT"));
    activity.finish();
    assertFalse(call(exist).getBoolean("KEY_HOST_RESULT"));
  }

  @Test
  public void realtimeInfoAndHostUrlsAndLauncherTop() throws Exception {
    start(MAIN, false);
    Bundle log = realtime("REALTIME_KEY_LOG");
    // A default of true means this passes only when the key is present and set to false.
    assertFalse(log.getBoolean("REALTIME_KEY_LOG_IS_DEBUG", true));
    assertTrue(log.containsKey("REALTIME_KEY_LOG_CAN_LOG"));
    // A default of -1 makes these checks fail if the key is absent, instead of passing on an
    // implicit 0.
    assertEquals(0, realtime("REALTIME_KEY_START_TYPE").getInt("REALTIME_KEY_START_TYPE", -1));
    assertEquals(0, realtime("REALTIME_KEY_PUSH_ID").getInt("REALTIME_KEY_PUSH_ID", -1));
    assertTrue(realtime("REALTIME_KEY_START_FROM").containsKey("REALTIME_KEY_START_FROM"));
    assertTrue(realtime("UNKNOWN").isEmpty());

    Bundle urls = call("METHOD_GET_HOST_URL");
    assertEquals(ServerConfig.testBaoheUrl, urls.getString("GET_HOST_KEY_HOST_TEST"));
    assertEquals(ServerConfig.testCommentUrl, urls.getString("GET_HOST_KEY_HOST_COMMENT_TEST"));
    assertEquals(0, call("METHOD_CHECK_LAUNCHER_TOP").getInt("KEY_LAUNCHER_TOP", -1));
    // An empty or unknown method gives an empty Bundle, not null; the network binder answers null
    // in the same case.
    assertTrue(call("").isEmpty());
    assertTrue(call("METHOD_NONE").isEmpty());
  }

  @Test
  public void deviceInfoIsComputedOnceThenCached() throws Exception {
    start(MAIN, false);
    assertEquals("&os=35", DeviceInfo.getInfo(17));
    assertEquals(Build.MODEL, DeviceInfo.getInfo(12));
    // An id with no item, such as 99, gives an empty string.
    assertEquals("", DeviceInfo.getInfo(99));
    String ram = DeviceInfo.getInfo(11);
    // assertSame rather than assertEquals: the second read must return the very same String
    // object, which shows the value was kept after the first computation.
    assertSame(ram, DeviceInfo.getInfo(11));
  }

  @Test
  public void serverConfigIsTheReleaseConfig() throws Exception {
    start(MAIN, false);
    assertFalse(ServerConfig.isDebugBuild());
    assertTrue(ServerConfig.testBaoheUrl.startsWith("http://test1.baohe."));
    assertEquals(5, ServerConfig.trustedDomains.length);
  }

  @Test
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void displayMetricsDensityAndDiagonal() throws Exception {
    App app = start(MAIN, false);
    DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(app);
    // At xhdpi the density is 2.0, so 360dp wide becomes 720 pixels.
    assertEquals(720, metrics.widthPixels);
    assertEquals(2.0f, DisplayUtils.getDensity(app), 0f);
    assertTrue(DisplayUtils.getLcdDensity() >= 0);
    // Worked case at 480 dpi in both directions: 1080/480 = 2.25 and 1920/480 = 4.0 inches, and
    // sqrt(2.25² + 4²) = sqrt(21.0625) ≈ 4.589, which is within 0.01 of 4.59.
    assertEquals(4.59, DisplayUtils.getDiagonalInches(1080, 1920, 480, 480), 0.01);
  }
}
