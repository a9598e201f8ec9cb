package com.qihoo360.appstore.aidl;

import android.os.IBinder;

import com.belrinex.cleanmaster.ipc.PluginBinderRegistry;
import com.qihoo360.replugin.IHostBinderFetcher;

/**
 * Answers plugins' queries for host binders from PluginBinderRegistry; null for an unknown name.
 */
public class HostBinderFetcher implements IHostBinderFetcher {
    private static final HostBinderFetcher INSTANCE = new HostBinderFetcher();

    public static HostBinderFetcher getInstance() {
        return INSTANCE;
    }

    @Override
    public IBinder query(String name) {
        return PluginBinderRegistry.get(name);
    }
}
