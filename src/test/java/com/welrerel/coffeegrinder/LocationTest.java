/*
 * Runs runtime-permission and location requests through two minimal subclasses, one of each
 * BaseActivity family, and drives both through the same helpers so each test loops over the two
 * types. Robolectric's shadow location manager switches providers on or off and injects fixes. The
 * main looper is idled after every step so posted callbacks have run before anything is asserted.
 * Each outcome is appended to the shared log, as "response provider" from the location callback
 * and "start"/"end" from the loading listener, and the tests compare the log's toString. The calls
 * must come in order: screen() sets providers and initialises the helper, then requestLocation,
 * then fixes or permission and dialog answers.
 */
package com.welrerel.coffeegrinder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.welrerel.coffeegrinder.callbacks.OnLoadingListener;
import com.welrerel.coffeegrinder.callbacks.OnPermissionRequestedListener;
import com.welrerel.coffeegrinder.mvc.activities.BaseActivity;
import com.welrerel.coffeegrinder.mvp.bases.BasePresenter;
import com.welrerel.coffeegrinder.runtime_permissions.PERMISSION;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * L3: runtime permissions and location through callers' small subclasses of the mvc and mvp
 * BaseActivity, with Robolectric's location manager as the device.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /**
     * Layout 0 and an empty initInterface leave only the base class's behaviour to test.
     */
    public static class MvcScreen extends BaseActivity {
        @Override public int getLayout() { return 0; }
        @Override public void initInterface() { }
    }

    /**
     * Returns a new BasePresenter on each call, so the screen uses whatever presenter the base
     * obtains through this method.
     */
    public static class MvpScreen extends com.welrerel.coffeegrinder.mvp.bases.BaseActivity<BasePresenter> {
        @Override public int getLayout() { return 0; }
        @Override public void initInterface() { }
        @Override public BasePresenter getPresenter() { return new BasePresenter(); }
    }

    /**
     * Cleared at the start of every loop iteration so each activity type's expected string starts
     * empty.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * Adds "start" and "end" to the same log as the location results, so the asserts also check
     * their order against the result.
     */
    private final OnLoadingListener loading = new OnLoadingListener() {
        @Override public void onLoadingStart() { log.add("start"); }
        @Override public void onLoadingEnd() { log.add("end"); }
    };

    /** Starts the screen with the given location providers on, optionally granted, helper added. */
    private Activity screen(Class<? extends Activity> type, boolean granted, boolean gps, boolean network) {
        // The grant is made on the application before the activity is built, so the activity sees
        // it from setup on.
        if (granted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Both providers are set after setup but before initLocationHelper and any request.
        locationManager(activity).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        locationManager(activity).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        // Any type other than MvcScreen is cast to MvpScreen, so only these two types may be
        // passed.
        if (activity instanceof MvcScreen) ((MvcScreen) activity).initLocationHelper();
        else ((MvpScreen) activity).initLocationHelper();
        // Runs whatever the helper's initialisation posted before the test goes on.
        idle();
        return activity;
    }

    /**
     * The callback logs the response and the fix's provider; string concatenation turns a null
     * provider into "null", as in "[PERMISSION_DENIED null]".
     */
    private void requestLocation(Activity activity) {
        if (activity instanceof MvcScreen)
            ((MvcScreen) activity).requestLocation((response, location) -> log.add(response + " " + provider(location)), loading);
        else
            ((MvpScreen) activity).requestLocation((response, location) -> log.add(response + " " + provider(location)), loading);
        idle();
    }

    /**
     * A null location gives null rather than failing, for the answers that come without a fix.
     */
    private static String provider(Location location) {
        return location == null ? null : location.getProvider();
    }

    private static ShadowLocationManager locationManager(Activity activity) {
        return shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE));
    }

    /**
     * The coordinates only give the fix a position; the tests read only its provider, and the idle
     * delivers it to any listener that is registered.
     */
    private static void fix(Activity activity, String provider) {
        Location location = new Location(provider);
        location.setLatitude(24.7);
        location.setLongitude(46.7);
        locationManager(activity).simulateLocation(location);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the pending permission request the way the system's permission screen does. */
    private static void answerPermission(Activity activity, int result) {
        // The permission request shows up as an activity started for a result, and its intent
        // carries the requested names.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Gives every requested name the same answer; one name with PERMISSION_DENIED gives the
        // results array [PERMISSION_DENIED].
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    /**
     * Clicks a button on the most recently shown dialog, so a request must already have shown one.
     */
    private static void pressOnLocationDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void requestLocationDeliversTheFirstFixOfEachRequest() {
        for (Class<? extends Activity> type : new Class[]{MvcScreen.class, MvpScreen.class}) {
            log.clear();
            Activity activity = screen(type, true, true, false);
            requestLocation(activity);
            // The second fix at 125 adds nothing, so the expected log holds one result and one
            // "end" per request.
            fix(activity, LocationManager.GPS_PROVIDER);
            fix(activity, LocationManager.GPS_PROVIDER);
            assertEquals(type.getSimpleName(), "[LOCATION_GRANTED gps, end]", log.toString());
            // A new request on the same activity takes the next fix and logs a second pair.
            requestLocation(activity);
            fix(activity, LocationManager.GPS_PROVIDER);
            assertEquals(type.getSimpleName(), "[LOCATION_GRANTED gps, end, LOCATION_GRANTED gps, end]", log.toString());
        }
    }

    private static void requestPermission(Activity activity, PERMISSION permission, OnPermissionRequestedListener listener) {
        if (activity instanceof MvcScreen)
            ((MvcScreen) activity).requestPermission(permission, listener);
        else
            ((MvpScreen) activity).requestPermission(permission, listener);
    }

    @Test
    public void permissionAnswersGoToTheirOwnListener() {
        for (Class<? extends Activity> type : new Class[]{MvcScreen.class, MvpScreen.class}) {
            log.clear();
            Activity activity = Robolectric.buildActivity(type).setup().get();
            // Each answer goes to the listener of the request pending when it arrives: camera
            // granted, then call denied.
            requestPermission(activity, PERMISSION.CAMERA, granted -> log.add("camera " + granted));
            answerPermission(activity, PackageManager.PERMISSION_GRANTED);
            requestPermission(activity, PERMISSION.CALL_PHONE, granted -> log.add("call " + granted));
            answerPermission(activity, PackageManager.PERMISSION_DENIED);
            // Asked again: the answer goes to the new listener.
            requestPermission(activity, PERMISSION.CAMERA, granted -> log.add("camera again " + granted));
            answerPermission(activity, PackageManager.PERMISSION_DENIED);
            // Already granted: answered at once, without asking.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            requestPermission(activity, PERMISSION.READ_PHONE_STATE, granted -> log.add("phone " + granted));
            assertEquals(type.getSimpleName(), "[camera true, call false, camera again false, phone true]", log.toString());
        }

        for (Class<? extends Activity> type : new Class[]{MvcScreen.class, MvpScreen.class}) {
            log.clear();
            // Both providers are on but the permission is not granted, so the request first asks
            // for ACCESS_FINE_LOCATION.
            Activity refused = screen(type, false, true, true);
            requestLocation(refused);
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                    shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
            answerPermission(refused, PackageManager.PERMISSION_DENIED);
            // A denied permission logs PERMISSION_DENIED with no fix and no "start" or "end".
            assertEquals(type.getSimpleName(), "[PERMISSION_DENIED null]", log.toString());
        }
    }

    @Test
    public void locationOffAsksTheUserToTurnItOn() {
        for (Class<? extends Activity> type : new Class[]{MvcScreen.class, MvpScreen.class}) {
            // Declined in the dialog.
            log.clear();
            // With both providers off, the request shows a dialog asking the user to turn location
            // on.
            Activity activity = screen(type, true, false, false);
            requestLocation(activity);
            pressOnLocationDialog(DialogInterface.BUTTON_NEGATIVE);
            assertEquals(type.getSimpleName(), "[LOCATION_NOT_GRANTED null]", log.toString());

            // Settings opened, back with location still off.
            log.clear();
            activity = screen(type, true, false, false);
            requestLocation(activity);
            pressOnLocationDialog(DialogInterface.BUTTON_POSITIVE);
            // The positive button starts the location source settings for a result.
            ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
            // Location is still off when the settings return, so the answer is
            // LOCATION_NOT_GRANTED.
            shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            idle();
            assertEquals(type.getSimpleName(), "[LOCATION_NOT_GRANTED null]", log.toString());

            // Settings opened, network location turned on there.
            log.clear();
            activity = screen(type, true, false, false);
            requestLocation(activity);
            pressOnLocationDialog(DialogInterface.BUTTON_POSITIVE);
            settings = shadowOf(activity).getNextStartedActivityForResult();
            // The result code is RESULT_CANCELED here as well, so only the enabled network
            // provider turns this outcome into a location.
            locationManager(activity).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            idle();
            fix(activity, LocationManager.NETWORK_PROVIDER);
            // Only this path logs "start" before the result.
            assertEquals(type.getSimpleName(), "[start, LOCATION_GRANTED network, end]", log.toString());
        }
    }
}
