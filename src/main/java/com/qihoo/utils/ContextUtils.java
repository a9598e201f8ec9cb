package com.qihoo.utils;

import android.app.Application;
import android.content.Context;

public class ContextUtils {
    private static Application application;

    public static void init(Context context, Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
