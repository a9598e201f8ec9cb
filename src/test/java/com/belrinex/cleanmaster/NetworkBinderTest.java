/*
 * Tests the network binder, which reports the active connection's type, raw type and NetworkInfo,
 * and broadcasts status changes to the packages registered as listeners. setNetwork replaces the
 * active NetworkInfo on Robolectric's shadow ConnectivityManager, so each answer can be checked
 * against a chosen network. Answers come back in Bundles. told() reads the recorded
 * ACTION_NET_STATUS_CHANGED broadcasts back as "package=status" strings.
 */
package com.belrinex.cleanmaster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.belrinex.cleanmaster.ipc.net.NetStatusManager;
import com.qihoo360.appstore.aidl.INetworkBinder;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.stream.Collectors;

public class NetworkBinderTest extends AppTestBase {
  /**
   * Both fields are set by startOn, which must run before setNetwork or told use app.
   */
  private App app;
  private INetworkBinder binder;

  private void startOn(int type, int subType) throws Exception {
    app = start(MAIN, false);
    binder = INetworkBinder.Stub.asInterface(hostBinder("NetworkBinder"));
    setNetwork(type, subType);
  }

  private void setNetwork(int type, int subType) {
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A negative type stands for no active network; otherwise the network is connected and marked
    // available (the true argument).
    shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
  }

  private int netType(Bundle extras) throws Exception {
    return binder.call("METHOD_GET_NET_TYPE", null, extras).getInt("KEY_NET_STATUS_RESULT");
  }

  @Test
  public void netTypeOfTheActiveNetwork() throws Exception {
    startOn(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
    assertEquals(4, netType(bundle("KEY_IS_REAL_TIME", true)));
    setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR);
    // Non-real-time reads can lag: after the switch to NR the default query still answers 4 (LTE),
    // while only the real-time query sees 5.
    assertEquals(4, netType(bundle("KEY_IS_REAL_TIME", false)));
    assertEquals(5, netType(bundle("KEY_IS_REAL_TIME", true)));
    setNetwork(ConnectivityManager.TYPE_WIFI, 0);
    assertEquals(1, netType(bundle("KEY_IS_REAL_TIME", true)));
    setNetwork(-1, 0);
    assertEquals(0, netType(bundle("KEY_IS_REAL_TIME", true)));
    // Null extras do not give the real-time answer for no network (0); they give 1, the wifi value
    // seen earlier.
    assertEquals(1, netType(null));
  }

  @Test
  public void netStatAndNetworkInfo() throws Exception {
    startOn(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
    Bundle stat = binder.call("METHOD_GET_NET_STAT_TYPE", null, null);
    assertEquals(ConnectivityManager.TYPE_MOBILE, stat.getInt("key_net_stat_type"));
    assertEquals(TelephonyManager.NETWORK_TYPE_UMTS, stat.getInt("key_net_stat_sub_type"));
    // The NetworkInfo itself crosses the binder as a Parcelable.
    NetworkInfo info = binder.call("METHOD_GET_NETWORK_INFO", null, null).getParcelable("key_network_info");
    assertEquals(TelephonyManager.NETWORK_TYPE_UMTS, info.getSubtype());

    setNetwork(-1, 0);
    // With no active network the stat and info methods give empty Bundles, while an unknown or
    // empty method gives null.
    assertTrue(binder.call("METHOD_GET_NET_STAT_TYPE", null, null).isEmpty());
    assertTrue(binder.call("METHOD_GET_NETWORK_INFO", null, null).isEmpty());
    assertNull(binder.call("METHOD_NONE", null, null));
    assertNull(binder.call("", null, null));
  }

  private List<String> told() {
    return shadowOf(app).getBroadcastIntents().stream()
        .filter(i -> NetStatusManager.ACTION_NET_STATUS_CHANGED.equals(i.getAction()))
        .map(i -> i.getPackage() + "=" + i.getIntExtra("KEY_NET_STATUS_RESULT", -1)).collect(Collectors.toList());
  }

  @Test
  public void statusListenersAreToldOfChanges() throws Exception {
    startOn(ConnectivityManager.TYPE_WIFI, 0);
    binder.call("METHOD_ADD_NET_STATUS_LISTENER", "com.example.plugin", null);
    // The empty package name gets no broadcast, so only com.example.plugin is told; its status 1
    // is the wifi type from startOn.
    binder.call("METHOD_ADD_NET_STATUS_LISTENER", "", null);
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    idle();
    assertEquals(List.of("com.example.plugin=1"), told());

    binder.call("METHOD_REMOVE_NET_STATUS_LISTENER", "", null);
    binder.call("METHOD_REMOVE_NET_STATUS_LISTENER", "com.example.plugin", null);
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    idle();
    // Still one intent in total: the earlier one stays recorded, and nothing new was sent once the
    // listener was removed.
    assertEquals(1, told().size());
  }
}
