/* Stand-in for the anti-spam SDK's configuration: the fields the app fills. */
package com.qihoo.antispam.holmes.config;

public class HolmesConfig {
  public boolean mDebugMode;
  public String mAppkey;
  public String mChannel;
}
