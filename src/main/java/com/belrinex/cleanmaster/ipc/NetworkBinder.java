/*
 * Answers network queries from plugins over a binder interface. call dispatches on the method name
 * to handlers that read the network type, stats type or NetworkInfo from the net utilities, or
 * that add or remove a change listener for a plugin package in NetStatusManager. Unlike the other
 * host binders, an empty or unknown method gives null instead of an empty Bundle.
 */
package com.belrinex.cleanmaster.ipc;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.belrinex.cleanmaster.ipc.net.NetStatusManager;
import com.qihoo.utils.net.NetStat;
import com.qihoo.utils.net.NetStatUtils;
import com.qihoo.utils.net.NetUtils;
import com.qihoo360.appstore.aidl.INetworkBinder;

public class NetworkBinder extends INetworkBinder.Stub {
  @Override
  public Bundle call(String method, String arg, Bundle extras) throws RemoteException {
    if (!TextUtils.isEmpty(method)) {
      BundleUtils.prepare(extras);
      switch (method) {
        case "METHOD_GET_NET_TYPE":
          return getNetType(extras);
        case "METHOD_GET_NET_STAT_TYPE":
          return getNetStatType();
        case "METHOD_ADD_NET_STATUS_LISTENER":
          return addNetStatusListener(arg);
        case "METHOD_REMOVE_NET_STATUS_LISTENER":
          return removeNetStatusListener(arg);
        case "METHOD_GET_NETWORK_INFO":
          return getNetworkInfo(extras);
      }
    }
    return null;
  }

  public Bundle getNetType(Bundle extras) throws RemoteException {
    int netType;
    if (extras != null) {
      // A missing KEY_IS_REAL_TIME reads as false, so non-real-time lookup is the default whenever
      // extras is present.
      boolean isRealTime = extras.getBoolean("KEY_IS_REAL_TIME");
      netType = NetUtils.getNetType(isRealTime);
    } else {
      // Without extras, NetUtils is not called and the reported type is fixed at NET_WIFI (1).
      netType = NetUtils.NET_WIFI;
    }

    Bundle bundle = new Bundle();
    bundle.putInt("KEY_NET_STATUS_RESULT", netType);
    return bundle;
  }

  public Bundle getNetStatType() {
    NetStat netStat = NetStatUtils.getNetStat();
    Bundle bundle = new Bundle();
    // If no NetStat is available, an empty Bundle is returned and the caller reads its default
    // ints.
    if (netStat != null) {
      bundle.putInt("key_net_stat_type", netStat.type);
      bundle.putInt("key_net_stat_sub_type", netStat.subType);
    }
    return bundle;
  }

  public Bundle addNetStatusListener(String packageName) {
    // The listener is keyed by the package name passed in arg; an empty name is ignored, but the
    // reply is still an empty Bundle.
    if (!TextUtils.isEmpty(packageName)) {
      NetStatusManager.getInstance().addListener(packageName);
    }
    return new Bundle();
  }

  public Bundle removeNetStatusListener(String packageName) {
    if (!TextUtils.isEmpty(packageName)) {
      NetStatusManager.getInstance().removeListener(packageName);
    }
    return new Bundle();
  }

  private Bundle getNetworkInfo(Bundle extras) {
    boolean realtime;
    // A null extras means real time (true), but extras present without the key reads false; the
    // two defaults differ.
    if (extras != null) {
      realtime = extras.getBoolean("key_getnetwork_realtime");
    } else {
      realtime = true;
    }

    NetworkInfo info = NetUtils.getNetworkInfo(realtime);
    Bundle bundle = new Bundle();
    if (info != null) {
      // NetworkInfo is Parcelable, so it is sent whole; if it is null the key is left out.
      bundle.putParcelable("key_network_info", info);
    }
    return bundle;
  }
}
