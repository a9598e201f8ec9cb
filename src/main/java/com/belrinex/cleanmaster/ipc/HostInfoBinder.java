/*
 * Serves host information to plugins over a binder interface, with each request chosen by a
 * method-name string. call dispatches to a handler that packs its answer into a new Bundle.
 * METHOD_GET_REALTIME_INFO adds a second level of dispatch, keyed by a string inside extras. The
 * answers come from static state in shared utilities: client and device fields, the activity
 * tracker, statistics values, log flags and configured hosts. Empty or unknown requests, and
 * several stub handlers, give an empty Bundle rather than null, so callers must treat every key as
 * possibly missing.
 */
package com.belrinex.cleanmaster.ipc;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.calendar.lazy.R;
import com.qihoo.appstore.stat.StatHelper;
import com.qihoo.appstore.prefs.ActivityTracker;
import com.qihoo.client.info.ClientInfo;
import com.qihoo.client.info.HostConfig;
import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.DeviceUtils;
import com.qihoo.utils.LauncherUtils;
import com.qihoo.utils.LogUtils;
import com.qihoo.utils.RomUtils;
import com.qihoo360.appstore.aidl.IHostInfoBinder;

import org.json.JSONException;
import org.json.JSONObject;

public class HostInfoBinder extends IHostInfoBinder.Stub {
  @Override
  public Bundle call(String method, String arg, Bundle extras) throws RemoteException {
    if (!TextUtils.isEmpty(method)) {
      // extras goes through BundleUtils.prepare before any handler reads it.
      BundleUtils.prepare(extras);
      switch (method) {
        case "METHOD_GET_CLIENT_INFO":
          return getClientInfo();
        case "METHOD_IS_MAIN_ACTIVITY_EXIST":
          return isMainActivityExist();
        case "METHOD_GET_REALTIME_INFO":
          return getRealtimeInfo(arg, extras);
        case "METHOD_GET_HOST_URL":
          return getHostUrl();
        case "METHOD_GET_INIT_DRAWEE_VIEW_ATTRS":
          return getInitDraweeViewAttrs(arg);
        case "METHOD_CHECK_LAUNCHER_TOP":
          return getLauncherTop();
        default:
          break;
      }
    }
    return new Bundle();
  }

  private Bundle getLauncherTop() {
    Bundle b = new Bundle();
    b.putInt("KEY_LAUNCHER_TOP", LauncherUtils.checkLauncherTop());
    return b;
  }

  /**
   * Builds one JSON object of package, client, device, channel and statistics fields and returns
   * it as a string under KEY_HOST_RESULT. If a put throws, the fields added before it are kept and
   * the partial object is still returned.
   */
  public Bundle getClientInfo() {
    JSONObject obj = new JSONObject();
    try {
      obj.put("pkgName", ContextUtils.getContext().getPackageName());
      obj.put("version_code", ClientInfo.get(6));
      obj.put("version_name", ClientInfo.get(5));
      obj.put("imei", ClientInfo.get(3));
      obj.put("imei2", ClientInfo.get(4));
      obj.put("oaid", DeviceUtils.getOaid());
      obj.put("model", ClientInfo.get(1));
      obj.put("brand", ClientInfo.get(13));
      obj.put("os", ClientInfo.get(17));
      obj.put("channel", ClientInfo.get(8));
      obj.put("sn", ClientInfo.get(14));
      obj.put("apkChannel", ClientInfo.get(21));
      obj.put("cpu", ClientInfo.get(12));
      obj.put("abi", DeviceUtils.getAbi());
      obj.put("abi2", DeviceUtils.getAbi2());
      obj.put("screenSize", ClientInfo.get(7));
      obj.put("is360Os", RomUtils.is360Os());
      obj.put("isSupportWebp", HostConfig.supportWebp);
      obj.put("startType", StatHelper.startType);
      obj.put("pushId", StatHelper.pushId);
      obj.put("isTestHost", HostConfig.isTestHost());
      obj.put("status2", ClientInfo.get(9));
      obj.put("vid", ClientInfo.get(10));
      obj.put("pid", ClientInfo.get(11));
      obj.put("lcdSize", ClientInfo.get(15));
      obj.put("androidId", ClientInfo.get(20));
      obj.put("apkName", ContextUtils.getContext().getString(R.string.app_name));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Bundle b = new Bundle();
    b.putString("KEY_HOST_RESULT", obj.toString());
    return b;
  }

  public Bundle getInitDraweeViewAttrs(String arg) {
    return new Bundle();
  }

  public Bundle isMainActivityExist() {
    // Reports whether the ActivityTracker has a visible activity; host activities such as
    // MainActivity track and untrack themselves in it.
    boolean result = ActivityTracker.hasVisibleActivity();
    Bundle b = new Bundle();
    b.putBoolean("KEY_HOST_RESULT", result);
    return b;
  }

  /**
   * arg is ignored here. The item comes from GET_REALTIME_INFO_ITEM_KEY in extras, and a null
   * extras, an empty key or an unmatched key each give an empty Bundle.
   */
  public Bundle getRealtimeInfo(String arg, Bundle extras) {
    if (extras != null) {
      String key = extras.getString("GET_REALTIME_INFO_ITEM_KEY");
      if (!TextUtils.isEmpty(key)) {
        switch (key) {
          case "REALTIME_KEY_DOWNLOAD_OR_UPDATE_NOTIFY":
            return getNotifyRealtime();
          case "REALTIME_KEY_LOG":
            return getLogRealtime();
          case "REALTIME_KEY_START_TYPE":
            return getStartTypeRealtime();
          case "REALTIME_KEY_PUSH_ID":
            return getPushIdRealtime();
          case "REALTIME_KEY_IS_USER_AGREE_SHOW":
            return getAgreeRealtime();
          case "REALTIME_KEY_START_FROM":
            return getStartFromRealtime();
        }
      }
    }
    return new Bundle();
  }

  /**
   * Returns an empty Bundle, so a caller reading a key here gets that key type's default value.
   */
  private Bundle getNotifyRealtime() {
    return new Bundle();
  }

  private Bundle getLogRealtime() {
    Bundle b = new Bundle();
    // Gives plugins the host's current logging flags, so their logging can follow the host's.
    b.putBoolean("REALTIME_KEY_LOG_IS_DEBUG", LogUtils.isDebug());
    b.putBoolean("REALTIME_KEY_LOG_CAN_LOG", LogUtils.canLog());
    b.putBoolean("REALTIME_KEY_LOG_WRITE_FILE", LogUtils.isWriteFile());
    return b;
  }

  /**
   * Returns the configured test hosts from HostConfig; either string may be null if HostConfig has
   * none set.
   */
  private Bundle getHostUrl() {
    Bundle bundle = new Bundle();
    bundle.putString("GET_HOST_KEY_HOST_TEST", HostConfig.testHost);
    bundle.putString("GET_HOST_KEY_HOST_COMMENT_TEST", HostConfig.testCommentHost);
    return bundle;
  }

  private Bundle getStartTypeRealtime() {
    Bundle bundle = new Bundle();
    bundle.putInt("REALTIME_KEY_START_TYPE", StatHelper.startType);
    return bundle;
  }

  private Bundle getPushIdRealtime() {
    Bundle bundle = new Bundle();
    bundle.putInt("REALTIME_KEY_PUSH_ID", StatHelper.pushId);
    return bundle;
  }

  /**
   * Also an empty Bundle, so any agreement flag a caller reads falls back to its default.
   */
  private Bundle getAgreeRealtime() {
    return new Bundle();
  }

  private Bundle getStartFromRealtime() {
    Bundle bundle = new Bundle();
    bundle.putString("REALTIME_KEY_START_FROM", StatHelper.startFrom);
    return bundle;
  }
}
