package com.zalnorex.promocode.api.data.responses.get_popular_stores;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalnorex.promocode.api.data.Store;
import com.welrerel.coffeegrinder.modules.BaseStructure;

import java.util.List;

/**
 * One group of popular stores: the store category's name and its stores.
 */
public class PopularStoresContainer extends BaseStructure {

    @Expose
    private String name;

    @SerializedName("name_en")
    private String nameEn;

    @Expose
    private List<Store> stores;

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

    /**
     * @return The stores
     */
    public List<Store> getStores() {
        return stores;
    }

}
