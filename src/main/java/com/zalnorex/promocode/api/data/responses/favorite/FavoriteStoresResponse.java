package com.zalnorex.promocode.api.data.responses.favorite;

import com.google.gson.annotations.SerializedName;
import com.zalnorex.promocode.api.data.Store;

import java.util.List;

/**
 * Reply listing the device's favourite stores, as the list under "data".
 */
public class FavoriteStoresResponse {

    @SerializedName("data")
    private List<Store> stores;

    /**
     * @return The stores
     */
    public List<Store> getStores() {
        return stores;
    }

}
