package com.qihoo.plugin;

import com.qihoo360.replugin.RePlugin;

public class PluginUtils {
    public static boolean isPluginInstalled(String name) {
        return RePlugin.isPluginInstalled(name);
    }

    public static int getPluginVersionCode(String name) {
        return RePlugin.getPluginVersion(name);
    }
}
