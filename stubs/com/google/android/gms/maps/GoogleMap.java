package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps GoogleMap (play-services-maps), whose real map is drawn by Google
 * Play services, which no machine here has. It draws nothing; it keeps the markers added and the
 * camera target so they can be read back.
 */
public class GoogleMap {
    private final List<MarkerOptions> markerOptions = new ArrayList<>();
    private LatLng cameraTarget;

    GoogleMap() {
    }

    public void addMarker(MarkerOptions options) {
        markerOptions.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    /**
     * The options of every marker added, in order.
     */
    public List<MarkerOptions> getMarkerOptions() {
        return markerOptions;
    }

    /**
     * Where the last moveCamera moved the camera, null before any move.
     */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }
}
