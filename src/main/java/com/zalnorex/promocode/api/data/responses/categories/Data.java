package com.zalnorex.promocode.api.data.responses.categories;

import com.google.gson.annotations.SerializedName;
import com.zalnorex.promocode.api.data.ProductCategory;
import com.zalnorex.promocode.api.data.StoreCategory;

import java.util.List;

/**
 * Gson fills this from the categories payload: the top-level product categories with their
 * sub-categories, and the store categories with their stores.
 */
public class Data {

    @SerializedName("product_categories")
    private List<ProductCategory> productCategories;

    @SerializedName("store_categories")
    private List<StoreCategory> storeCategories;

    /**
     * @return The productCategories
     */
    public List<ProductCategory> getProductCategories() {
        return productCategories;
    }

    /**
     * @return The storeCategories
     */
    public List<StoreCategory> getStoreCategories() {
        return storeCategories;
    }

}
