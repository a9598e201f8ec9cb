/*
 * Tests the permission binder and AuthGuiderClient, which pass permission queries and guide
 * requests on to the auth-guider plugin found through RePlugin. A fake plugin registered under
 * IAuthGuiderInterfaceImpl records each call and returns fixed results. The tests can therefore
 * check both what the host sends and how it maps the answers. When the plugin is not installed, or
 * safe mode is on, the host must answer with defaults and never reach the plugin.
 */
package com.belrinex.cleanmaster;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.qihoo.appstore.plugin.authguider.AuthGuiderCallback;
import com.qihoo.appstore.plugin.authguider.AuthGuiderClient;
import com.qihoo.appstore.plugin.authguider.AuthGuiderInterface;
import com.qihoo.appstore.plugin.authguider.AuthStatusListener;
import com.qihoo.utils.PrefUtils;
import com.qihoo360.appstore.aidl.permission.IPermissionBinder;
import com.qihoo360.replugin.RePlugin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PermissionTest extends AppTestBase {
  private static final String AUTHGUIDER = "com.qihoo360.mobilesafe.authguider";

  /**
   * Fake auth-guider plugin: keeps the listener given to init and records each call as "method
   * arg".
   */
  private static class Plugin extends AuthGuiderInterface.Stub {
    AuthStatusListener listener;
    final List<String> calls = new ArrayList<>();

    @Override
    public void init(boolean isDebug, AuthStatusListener listener, AuthGuiderCallback callback) {
      this.listener = listener;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
      calls.add(method + " " + arg);
      Bundle result = new Bundle();
      if (method.equals("queryAuthStatus")) result.putInt("result", 3);
      if (method.equals("startAuthGuide")) result.putBoolean("result", true);
      // The string holds a literal backslash followed by n, not a newline. The toast check shows
      // that the host turns it into a real line break, while getXmlValue hands it back unchanged.
      if (method.equals("getStringXmlValue")) result.putString("result", arg + ":\\nopen settings");
      return result;
    }
  }

  private Plugin plugin;

  private IPermissionBinder startWithPlugin(boolean installed, boolean safeMode) throws Exception {
    start(MAIN, safeMode);
    plugin = new Plugin();
    if (installed) {
      installPlugin(AUTHGUIDER);
      RePlugin.registerPluginBinder(AUTHGUIDER, "IAuthGuiderInterfaceImpl", plugin);
    }
    return IPermissionBinder.Stub.asInterface(hostBinder("PermissionBinder"));
  }

  @Test
  public void queryAndGuideGoThroughThePlugin() throws Exception {
    IPermissionBinder binder = startWithPlugin(true, false);
    Bundle code = bundle("KEY_PERMISSION_CODE", 7);
    // The int code 7 reaches the plugin as the string arg "7", and the plugin's 3 comes back under
    // KEY_PERMISSION_RESULT.
    assertEquals(3, binder.call("METHOD_QUERY_AUTHSTATUS", "title", code).getInt("KEY_PERMISSION_RESULT"));
    binder.call("METHOD_JUMPTO_PERMISSION_GUID", "title", code);
    // The toast appears asynchronously, so this polls up to 200 times at 10 ms (about two
    // seconds), idling between sleeps, until one shows.
    for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
      Thread.sleep(10);
      idle();
    }
    assertEquals("auth_guide_started:\nopen settings", ShadowToast.getTextOfLatestToast());
    // Plugin call order: the query, the guide start, then the lookup of the toast text keyed by
    // auth_guide_started.
    assertEquals(List.of("queryAuthStatus 7", "startAuthGuide 7", "getStringXmlValue auth_guide_started"), plugin.calls);
    // The check-permission and stat methods both answer with empty Bundles.
    assertTrue(binder.call("METHOD_CHECK_PERMISSION", "title", code).isEmpty());
    assertTrue(binder.call("METHOD_AUTHGUIDER_STAT", "title", code).isEmpty());

    AuthGuiderClient client = AuthGuiderClient.getInstance(MAIN, RuntimeEnvironment.getApplication(), false);
    List<String> changes = new ArrayList<>();
    client.addListener(new AuthStatusListener.Stub() {
      @Override
      public void onAuthStatusChanged(int version, int result, String pkg) {
        changes.add(version + " " + result + " " + pkg);
      }
    });
    // Status changes that the plugin reports through the listener it got in init are passed on to
    // listeners added to the client.
    plugin.listener.onAuthStatusChanged(2, 1, "com.example");
    assertEquals(List.of("2 1 com.example"), changes);
    assertEquals("key:\\nopen settings", client.getXmlValue("key"));
  }

  private void assertDefaults(IPermissionBinder binder) throws Exception {
    // A default of -1 means the binder must put an explicit 0 under KEY_PERMISSION_RESULT.
    assertEquals(0, binder.call("METHOD_QUERY_AUTHSTATUS", "t", bundle("KEY_PERMISSION_CODE", 1)).getInt("KEY_PERMISSION_RESULT", -1));
    AuthGuiderClient client = AuthGuiderClient.getInstance(MAIN, RuntimeEnvironment.getApplication(), false);
    assertFalse(client.startAuthGuide(1));
    assertNull(client.getXmlValue("key"));
    // A null listener shows that init was never called on the fake.
    assertNull(plugin.listener);
  }

  @Test
  public void defaultsWithoutThePluginOrInSafeMode() throws Exception {
    IPermissionBinder binder = startWithPlugin(false, false);
    assertDefaults(binder);

    // The same binder is checked again after the process state is reset and SAFE_MODE is turned
    // on. The plugin is installed and registered this time, so safe mode alone must keep every
    // call away from it.
    resetProcessState();
    installPlugin(AUTHGUIDER);
    RePlugin.registerPluginBinder(AUTHGUIDER, "IAuthGuiderInterfaceImpl", plugin);
    PrefUtils.putValue("SAFE_MODE", true);
    assertDefaults(binder);
    // No call of any kind reached the plugin in either case.
    assertTrue(plugin.calls.isEmpty());
  }
}
