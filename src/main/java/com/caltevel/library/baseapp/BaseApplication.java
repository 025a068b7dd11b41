/*
 * Keeps the Application in a static field, set in onCreate, as a Context for library utilities.
 */
package com.caltevel.library.baseapp;

import android.app.Application;
import android.content.Context;

/**
 * 基础Application：保存全局Context，供库内工具类使用
 */
public class BaseApplication extends Application {

    private static BaseApplication baseApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
    }

    public static Context getAppContext() {
        // Null until this class's onCreate has run.
        return baseApplication;
    }
}
