/* Stand-in for the plugin framework's configuration: the event callbacks. */
package com.qihoo360.replugin;

public class RePluginConfig {
  private RePluginEventCallbacks eventCallbacks;

  public RePluginConfig setEventCallbacks(RePluginEventCallbacks callbacks) {
    eventCallbacks = callbacks;
    return this;
  }

  RePluginEventCallbacks getEventCallbacks() {
    return eventCallbacks;
  }
}
