/*
 * Application subclass that stores itself in the static thisApp field once created. After every
 * configuration change it re-applies a fixed locale to its resources.
 */
package com.welrerel.coffeegrinder.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class BaseApplication extends Application {
    public static Context thisApp;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // getLocale() returns "en" here, and overriding it changes which locale is forced back
        // after a change such as a device language switch.
        configuration.locale = new Locale(getLocale());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thisApp = this;
    }

    public String getLocale() {
        return "en";
    }

    /**
     * Empty hook, and nothing in this class calls it.
     */
    public void handleUncaughtException(Thread thread, Throwable e) {

    }
}
