// Stand-in for the unavailable com.mdroid base library: Application base that keeps the app context
// for DBUtils, Toost and ImageLoader.
package com.mdroid.lib.core.base;

import android.app.Application;
import android.content.Context;

public abstract class BaseApp extends Application {
    private static BaseApp sApp;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
    }

    public static Context getContext() {
        return sApp;
    }

    public abstract boolean isDebug();
}
