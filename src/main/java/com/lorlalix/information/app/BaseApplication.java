package com.lorlalix.information.app;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * The manifest's application: keeps the instance for app-wide toasts and sets up Logger.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs, so getInstance() returns null only until this line has
        // run.
        instance = this;
        // Without an adapter Logger.d/w/e print nothing.
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}
