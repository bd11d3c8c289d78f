package com.yariksoffice.lingver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

/**
 * Stand-in for Lingver (com.yariksoffice.lingver), which is not served here. setLocale makes the
 * language the default locale and the locale of the application's resources, and of every activity
 * created afterwards, whose title it then reads from its label in that language.
 */
public class Lingver {
    private static Lingver instance;
    private Locale locale;
    private Application application;

    public static Lingver getInstance() {
        if (instance == null)
            instance = new Lingver();
        return instance;
    }

    public void setLocale(Context context, String language) {
        locale = new Locale(language);
        Locale.setDefault(locale);
        Application app = (Application) context.getApplicationContext();
        applyLocale(app.getResources());
        // Registered once per application; a new application (as in each Robolectric test) is
        // registered again.
        if (application != app) {
            application = app;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    applyLocale(activity.getResources());
                    // The title was read from the label before the locale applied: read it again.
                    try {
                        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
                        activity.setTitle(info.labelRes != 0 ? info.labelRes : info.applicationInfo.labelRes);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    private void applyLocale(Resources resources) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
