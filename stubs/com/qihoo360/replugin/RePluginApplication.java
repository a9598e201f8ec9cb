/*
 * Stand-in for the plugin framework's Application: it starts the framework with the config that
 * createConfig gives, once.
 */
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

public class RePluginApplication extends Application {
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    RePlugin.init(this, createConfig());
  }

  protected RePluginConfig createConfig() {
    return new RePluginConfig();
  }
}
