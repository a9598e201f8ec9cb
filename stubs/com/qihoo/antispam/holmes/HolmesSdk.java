/* Stand-in for the anti-spam SDK: init is written to the log under the tag "HolmesSdk". */
package com.qihoo.antispam.holmes;

import android.content.Context;
import android.util.Log;

import com.qihoo.antispam.holmes.config.HolmesConfig;

public class HolmesSdk {
  public static void init(Context context, HolmesConfig config) {
    Log.i("HolmesSdk", "init channel=" + config.mChannel + " debug=" + config.mDebugMode);
  }
}
