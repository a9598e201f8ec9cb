/*
 * Connects the host app to an auth-guide plugin through a binder fetched by plugin name, then
 * forwards string-keyed requests and status events over it. The singleton constructor binds only
 * when the plugin is installed and network access is not being intercepted. Binding registers an
 * anonymous status listener that passes events on to the listeners queued through addListener. The
 * three query methods send a method name and a string argument through plugin.call and read the
 * "result" entry of the reply Bundle. When binding is skipped or fails, plugin stays null and each
 * query returns its default: 0, false or null.
 */
package com.qihoo.appstore.plugin.authguider;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.qihoo.plugin.PluginUtils;
import com.qihoo.utils.LogUtils;
import com.qihoo.utils.network.NetworkInterceptor;
import com.qihoo360.replugin.RePlugin;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AuthGuiderClient {
    /**
     * A concurrent queue, because status events can arrive on another thread while callers add
     * listeners. Duplicates are kept, so a listener added twice is called twice.
     */
    private Queue<AuthStatusListener> listeners;
    private AuthGuiderInterface plugin;//权限引导插件

    private String exportName;

    private volatile static AuthGuiderClient instance;

    private Context context;

    /**
     * Double-checked locking on the volatile field. Only the first call's arguments are used, so a
     * later call with another package name still gets the instance whose exportName came from the
     * first call.
     */
    public static AuthGuiderClient getInstance(String pkgName,Context context, boolean isDebug) {
        if (instance == null) {
            synchronized (AuthGuiderClient.class) {
                if (instance == null) {
                    instance = new AuthGuiderClient(pkgName, context,isDebug);
                }
            }
        }
        return instance;
    }

    private AuthGuiderClient(String pkgName, Context context, boolean isDebug) {
        exportName = pkgName + ".AuthGuiderExport";
        this.context = context;

        IBinder iBinder = null;
        // Created before binding, because init hands the plugin a listener whose callbacks reach
        // notifyListeners.
        listeners = new ConcurrentLinkedQueue<AuthStatusListener>();

        final boolean isPluginInstalled = PluginUtils.isPluginInstalled("com.qihoo360.mobilesafe.authguider");
        if (LogUtils.isDebug()) {
            LogUtils.debug("shouldInterceptInternet", "" + NetworkInterceptor.shouldInterceptInternet());
        }
        if (isPluginInstalled && !NetworkInterceptor.shouldInterceptInternet()) {
            try {
                iBinder = RePlugin.fetchBinder("com.qihoo360.mobilesafe.authguider", "IAuthGuiderInterfaceImpl");
                if (iBinder != null) {
                    plugin = AuthGuiderInterface.Stub.asInterface(iBinder);
                    plugin.init(isDebug, new AuthStatusListener.Stub() {
                        @Override
                        public void onAuthStatusChanged(int version, int result, String pkg) throws RemoteException {
                            notifyListeners(version, result, pkg);
                        }
                    }, new AuthGuiderCallback.Stub() {
                        @Override
                        public boolean isAvailable() throws RemoteException {
                            return false;
                        }

                        @Override
                        public byte[] fetchData(String hap, List<String> headers, long presetId) throws RemoteException {
                            return null;
                        }
                    });
                }
            } catch (Throwable e) {
                // Cleared so that a binding whose init threw is not used by the query methods.
                plugin = null;
                if (LogUtils.isDebug()) LogUtils.error(exportName, "AuthGuiderExport", e);
            }
        }
        if (LogUtils.isDebug()) LogUtils.debug(exportName, "AuthGuiderExport.isPluginInstalled = " + isPluginInstalled + ", pluginVersionCode = " + PluginUtils.getPluginVersionCode("com.qihoo360.mobilesafe.authguider") + ", mAuthGuiderPlugin = " + plugin + ", iBinder = " + iBinder);
    }

    public void addListener(AuthStatusListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners(int version, int result, String pkg) {
        // Iteration is weakly consistent, so a listener added during delivery may or may not get
        // this event. A RemoteException from one listener is printed and the remaining listeners
        // still run.
        for (AuthStatusListener listener : listeners) {
            try {
                listener.onAuthStatusChanged(version, result, pkg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * checkType travels as its decimal string, so 2 becomes "2". A null Bundle, a missing key or a
     * RemoteException all yield 0.
     */
    public int queryAuthStatus(int checkType) {
        int result = 0;
        if (plugin != null) {
            try {
                Bundle bundle = plugin.call("queryAuthStatus", String.valueOf(checkType), null);
                if (bundle != null) {
                    result = bundle.getInt("result", 0);
                }
            } catch (RemoteException e) {
                if (LogUtils.isDebug()) LogUtils.error(exportName, "queryAuthStatus", e);
            }
        }
        return result;
    }

    public boolean startAuthGuide(int checkType) {
        boolean result = false;
        try {
            if (plugin != null) {
                Bundle bundle = plugin.call("startAuthGuide", String.valueOf(checkType), null);
                if (bundle != null) {

                    result = bundle.getBoolean("result", false);

                }
            }
        } catch (RemoteException e) {
            if (LogUtils.isDebug()) LogUtils.error(exportName, "startAuthGuide", e);
        }
        return result;
    }

    public String getXmlValue(String value) {
        String result = null;
        if (plugin != null) {
            try {
                // The caller's string is passed through unchanged as the call argument. The result
                // is null if the plugin is absent, the reply is null or the call fails.
                Bundle bundle = plugin.call("getStringXmlValue", value, null);
                if (bundle != null) {
                    result = bundle.getString("result");
                }
            } catch (RemoteException e) {
                if (LogUtils.isDebug()) LogUtils.error(exportName, "getStringXmlValue", e);
            }
        }
        return result;
    }
}
