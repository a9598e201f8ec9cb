/* Stand-in for the plugin framework's service client: starts a service of an installed plugin. */
package com.qihoo360.replugin.component.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.RePlugin;

public class PluginServiceClient {
  public static ComponentName startService(Context context, Intent intent) {
    ComponentName component = intent.getComponent();
    if (component == null || !RePlugin.isPluginInstalled(component.getPackageName())) {
      return null;
    }
    return context.startService(intent);
  }
}
