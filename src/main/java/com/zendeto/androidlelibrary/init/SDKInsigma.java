package com.zendeto.androidlelibrary.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Start-up settings of the library. The app calls init from its Application.onCreate; the library's
 * singletons (Language, LanguageUtils) take the application context from here.
 */
public final class SDKInsigma {
    private static Context context;
    private static boolean debug;

    private SDKInsigma() {}

    /**
     * Keeps the application context; debug (logging of passwords and SQL) follows the app's
     * debuggable flag.
     */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return debug;
    }
}
