package com.belrinex.cleanmaster.startup;

import android.content.Context;
import android.util.Log;

import com.qihoo360.replugin.RePlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the plugins shipped in the app's assets under plugins/: each is copied to the app's
 * files and handed to RePlugin. Installing again replaces the copy.
 */
public class PluginInstaller {
    private static final String TAG = "PluginInstaller";

    public static void install(Context context) {
        try {
            String[] names = context.getAssets().list("plugins");
            File dir = new File(context.getFilesDir(), "plugins");
            dir.mkdirs();
            for (String name : names == null ? new String[0] : names) {
                File file = new File(dir, name);
                try (InputStream in = context.getAssets().open("plugins/" + name);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                Log.i(TAG, "installed " + RePlugin.install(file.getPath()) + " from " + name);
            }
        } catch (Exception e) {
            Log.e(TAG, "plugin install failed", e);
        }
    }
}
