package com.belrinex.cleanmaster.ipc;

import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host binders that plugins fetch, by name: the binder classes' simple names.
 */
public class PluginBinderRegistry {
    private static final Map<String, IBinder> binders = new ConcurrentHashMap<>();

    public static synchronized void init() {
        if (binders.isEmpty()) {
            for (IBinder binder : new IBinder[]{new HostInfoBinder(), new NetworkBinder(), new PermissionBinder(),
                    new PreferenceBridge(), new RequestBridge(), new StatBridge()}) {
                binders.put(binder.getClass().getSimpleName(), binder);
            }
        }
    }

    public static IBinder get(String name) {
        return name == null ? null : binders.get(name);
    }
}
