/*
 * Stand-in for the stats SDK's configuration: each call is written to the log under the tag
 * "QHStatAgent".
 */
package com.qihoo.sdk.report;

import android.content.Context;

public class QHConfig {
  public static void setDefaultSafeModel(Context context, boolean safeMode) {
    QHStatAgent.log("setDefaultSafeModel", safeMode);
  }

  public static void openAutoCollectNativeCrash() {
    QHStatAgent.log("openAutoCollectNativeCrash");
  }
}
