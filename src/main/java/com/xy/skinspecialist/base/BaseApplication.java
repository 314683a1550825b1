/*
 * Stores the application context in a static field during onCreate so code without a Context can
 * reach it; getAppContext returns null before then.
 */
package com.xy.skinspecialist.base;

import android.app.Application;
import android.content.Context;

/**
 * 全局Application基类, 持有应用上下文
 */
public class BaseApplication extends Application {

    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
