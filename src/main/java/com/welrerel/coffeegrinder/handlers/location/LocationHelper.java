/*
 * Headless fragment that the mvc and mvp BaseActivity add in initLocationHelper and that carries
 * requestLocation on once the location permission is granted. It needs GPS or network location
 * on: when either is, it listens to each one that is on through the platform LocationManager and
 * hands every fix to the activity's LocationCallback.onLocationChanged. When both are off it asks
 * the user to turn location on, under a request code from the activity's
 * getOnLocationOnResolutionRequestCodeAndAddToResult, and answers the activity's
 * onActivityResult with that code: RESULT_OK when location is on after the settings screen (the
 * activity then calls checkLocationAndInit), RESULT_CANCELED when the user declines or comes back
 * with location still off (the activity reports LOCATION_NOT_GRANTED).
 */
package com.welrerel.coffeegrinder.handlers.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import java.lang.reflect.Method;

public class LocationHelper extends Fragment implements LocationListener {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /**
     * Called by requestLocation once the permission is granted; the fragment must be attached by
     * then.
     */
    public void initAppAfterCheckingLocation() {
        checkLocationAndInit();
    }

    /**
     * Listens to every provider in PROVIDERS that is on, or asks for location when none is.
     */
    @SuppressLint("MissingPermission")
    public void checkLocationAndInit() {
        if (!isLocationOn()) {
            askToTurnLocationOn();
            return;
        }
        for (String provider : PROVIDERS) {
            if (getLocationManager().isProviderEnabled(provider)) {
                getLocationManager().requestLocationUpdates(provider, 0, 0, this);
            }
        }
    }

    private LocationManager getLocationManager() {
        return (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean isLocationOn() {
        for (String provider : PROVIDERS) {
            if (getLocationManager().isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }

    /**
     * OK opens the location settings, whose return lands in onActivityResult below; Cancel answers
     * the activity at once with RESULT_CANCELED. The dialog cannot be dismissed any other way.
     */
    private void askToTurnLocationOn() {
        final int requestCode = getResolutionRequestCode();
        new AlertDialog.Builder(getActivity())
                .setMessage("Location is off. Turn it on?")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LocationCallback) getActivity()).onLocationSettingsFailed();
                        sendResolutionResult(requestCode, Activity.RESULT_CANCELED);
                    }
                })
                .show();
    }

    private int getResolutionRequestCode() {
        if (getActivity() instanceof com.welrerel.coffeegrinder.mvp.bases.BaseActivity) {
            return ((com.welrerel.coffeegrinder.mvp.bases.BaseActivity) getActivity()).getOnLocationOnResolutionRequestCodeAndAddToResult();
        }
        return ((com.welrerel.coffeegrinder.mvc.activities.BaseActivity) getActivity()).getOnLocationOnResolutionRequestCodeAndAddToResult();
    }

    /**
     * The settings screen gives no answer of its own (it returns RESULT_CANCELED on back), so the
     * answer passed on is whether location is on now.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sendResolutionResult(requestCode, isLocationOn() ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    }

    /**
     * Runs the activity's own onActivityResult, which is protected in Activity and so is reached
     * by reflection.
     */
    private void sendResolutionResult(int requestCode, int resultCode) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(getActivity(), requestCode, resultCode, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        ((LocationCallback) getActivity()).onLocationChanged(location);
    }

    // Abstract in LocationListener before API 30, so they are kept for older devices.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLocationManager().removeUpdates(this);
    }

    /**
     * Implemented by the activity that holds this fragment.
     */
    public interface LocationCallback {
        void onLocationChanged(Location location);

        void onLocationSettingsFailed();
    }
}
