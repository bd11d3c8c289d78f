package com.zalnorex.promocode.api.data.responses.get_popular_stores;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A branch of a store and where it is on the map. Gson fills it from JSON and Parceler passes it
 * between Android components through the generated wrapper.
 */
@Parcel
public class Branch {
    @SerializedName("address_latitude")
    double addressLatitude;
    @SerializedName("address_longitude")
    double addressLongitude;

    public Branch() {
    }

    public double getAddressLatitude() {
        return addressLatitude;
    }

    public double getAddressLongitude() {
        return addressLongitude;
    }
}
