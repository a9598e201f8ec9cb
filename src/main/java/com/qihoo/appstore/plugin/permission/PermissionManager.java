package com.qihoo.appstore.plugin.permission;

import android.content.Context;
import android.os.RemoteException;

import com.qihoo.appstore.plugin.authguider.AuthGuiderClient;

/**
 * The host side of the permission guide, through the authguider plugin's client. The guide's
 * outcome goes to the callback: result 1 with errorCode 0 when the guide started, else 0 and -1;
 * errorDetail names the plugin's message for that outcome.
 */
public class PermissionManager {
    private static volatile PermissionManager instance;
    private final AuthGuiderClient client;
    private IPermissionCallback callback;

    private PermissionManager(Context context, boolean debug) {
        client = AuthGuiderClient.getInstance(context.getPackageName(), context, debug);
    }

    /** The title is not used; the first call's context and debug flag make the one instance. */
    public static PermissionManager getInstance(String title, Context context, boolean debug) {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager(context, debug);
                }
            }
        }
        return instance;
    }

    public void setCallback(IPermissionCallback callback) {
        this.callback = callback;
    }

    public int queryAuthStatus(int permissionId) {
        return client.queryAuthStatus(permissionId);
    }

    public boolean jumpToGuide(int permissionId) {
        boolean started = client.startAuthGuide(permissionId);
        if (callback != null) {
            try {
                callback.onResult(started ? 1 : 0, started ? 0 : -1,
                        started ? "auth_guide_started" : "auth_guide_failed");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return started;
    }

    public String getPermissionMessage(String key) {
        return client.getXmlValue(key);
    }
}
