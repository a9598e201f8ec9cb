/* Stand-in for the plugin framework: what the host hands it to answer plugins' binder queries. */
package com.qihoo360.replugin;

import android.os.IBinder;

public interface IHostBinderFetcher {
  IBinder query(String name);
}
