package com.zalnorex.promocode.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

/**
 * A store category with its stores, shown as one tab of the stores screen. Gson fills it from JSON
 * and Parceler passes it between Android components through the generated wrapper.
 */
@Parcel
public class StoreCategory {
    @Expose
    String name;
    @SerializedName("name_en")
    String nameEn;
    @Expose
    List<Store> stores;

    public StoreCategory() {
    }

    /**
     * A nameless category holding the given stores, such as the favourites tab.
     */
    public StoreCategory(List<Store> stores) {
        this.stores = stores;
    }

    /**
     * Only "ar" returns name; every other code returns nameEn, and a null code throws.
     */
    public String getName(String languageCode) {
        if(languageCode.equals("ar")){
            return name;
        }else {
            return nameEn;
        }
    }

    public List<Store> getStores() {
        return stores;
    }
}
