/* Stand-in for the plugin framework's event callbacks, which the host overrides. */
package com.qihoo360.replugin;

import android.content.Context;

public class RePluginEventCallbacks {
  protected final Context mContext;

  public RePluginEventCallbacks(Context context) {
    mContext = context;
  }

  public void onLoadPluginFailed(String pluginName, String err) {
  }
}
