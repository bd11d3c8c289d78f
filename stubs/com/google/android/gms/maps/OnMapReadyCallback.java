package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps OnMapReadyCallback (play-services-maps), whose real map needs
 * Google Play services, which no machine here has.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
