package com.zalnorex.promocode;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.ApiServer;
import standin.BillingPortal;

/**
 * The host's part for tests and the start: runs the API and billing stand-ins of stubs/ on
 * loopback once per JVM, points the app's settings at them, gives the device an id, and lets the
 * main looper run while answers come in.
 */
public class StandIns {

    public static final String DEVICE_ID = "device-1";

    public static void start() {
        if (System.getProperty("promocode.api.url") == null) {
            System.setProperty("promocode.api.url", ApiServer.start(0).url());
            System.setProperty("promocode.portal.url", BillingPortal.start(0).url());
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    /**
     * After start(): launches the app as the launcher does, lets the splash's two seconds pass and
     * starts the activity it opens.
     */
    public static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not reached in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
