package com.belrinex.cleanmaster.ipc.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.net.NetUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tells the plugins that asked for it the new net type when connectivity changes: a broadcast
 * of ACTION_NET_STATUS_CHANGED to each package, with the type under KEY_NET_STATUS_RESULT.
 */
public class NetStatusManager {
    public static final String ACTION_NET_STATUS_CHANGED = "com.calendar.lazy.action.NET_STATUS_CHANGED";

    private static volatile NetStatusManager instance;
    private final Set<String> packages = new CopyOnWriteArraySet<>();
    private boolean registered;

    public static NetStatusManager getInstance() {
        if (instance == null) {
            synchronized (NetStatusManager.class) {
                if (instance == null) {
                    instance = new NetStatusManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addListener(String packageName) {
        packages.add(packageName);
        if (!registered) {
            ContextUtils.getContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int netType = NetUtils.getNetType(true);
                    for (String pkg : packages) {
                        context.sendBroadcast(new Intent(ACTION_NET_STATUS_CHANGED).setPackage(pkg)
                                .putExtra("KEY_NET_STATUS_RESULT", netType));
                    }
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void removeListener(String packageName) {
        packages.remove(packageName);
    }
}
