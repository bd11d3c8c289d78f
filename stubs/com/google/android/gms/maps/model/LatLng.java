package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps LatLng (play-services-maps): a point by latitude and longitude.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
