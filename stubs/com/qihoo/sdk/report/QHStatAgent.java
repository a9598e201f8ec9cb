/*
 * Stand-in for the stats SDK's agent: each call is written to the log under the tag "QHStatAgent"
 * (the method and its values) instead of being sent to the stats server.
 */
package com.qihoo.sdk.report;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class QHStatAgent {
  static final String TAG = "QHStatAgent";

  static void log(String call, Object... values) {
    StringBuilder sb = new StringBuilder(call);
    for (Object value : values) {
      sb.append(' ').append(value instanceof Map ? new TreeMap<>((Map<?, ?>) value) : value);
    }
    Log.i(TAG, sb.toString());
  }

  public static void init(Context context) {
    log("init", context.getPackageName());
  }

  public static void setLoggingEnabled(boolean enabled) {
    log("setLoggingEnabled", enabled);
  }

  public static void setChannel(Context context, String channel) {
    log("setChannel", channel);
  }

  public static void onError(Context context) {
    log("onError");
  }

  public static void onEvent(Context context, String eventId, Map<String, String> params) {
    log("onEvent", eventId, params);
  }

  public static void onEvent(Context context, String eventId, Map<String, String> params, int acc) {
    log("onEvent", eventId, params, acc);
  }

  public static void onStatusEvent(Context context, String eventId, int status) {
    log("onStatusEvent", eventId, status);
  }

  public static void onPageStart(Context context, String page) {
    log("onPageStart", page);
  }

  public static void onPageEnd(Context context, String page, String refer) {
    log("onPageEnd", page, refer);
  }

  public static void onResume(Context context, String className) {
    log("onResume", className);
  }

  public static void onPause(Context context) {
    log("onPause");
  }

  /** The device id: an MD5 of the device's Android id, serial and model. */
  public static String getM2(Context context) {
    String ids = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
        + Build.SERIAL + Build.MODEL;
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(ids.getBytes("UTF-8"))) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (Exception e) {
      return null;
    }
  }
}
