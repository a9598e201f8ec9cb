/*
 * Stand-in for the QoS SDK with its MSA device-id service: the oaid is an id made once per install
 * and kept in the app's preferences; after disableMsaSdk there is none.
 */
package com.qihoo360.qos;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class QosSdk {
  private static boolean msaDisabled;
  private static boolean logEnabled;

  public static void disableMsaSdk() {
    msaDisabled = true;
  }

  public static void enableLog(boolean enable) {
    logEnabled = enable;
  }

  public static String getOaid(Context context) {
    if (msaDisabled || context == null) {
      return null;
    }
    SharedPreferences prefs = context.getSharedPreferences("qos_msa", Context.MODE_PRIVATE);
    String oaid = prefs.getString("oaid", null);
    if (oaid == null) {
      oaid = UUID.randomUUID().toString();
      prefs.edit().putString("oaid", oaid).apply();
      if (logEnabled) {
        Log.d("QosSdk", "new oaid " + oaid);
      }
    }
    return oaid;
  }
}
