package com.zalnorex.promocode.api.data.responses.favorite;

import com.google.gson.annotations.SerializedName;
import com.zalnorex.promocode.api.data.ProductSubCategory;

import java.util.List;

/**
 * Reply listing the device's favourite sub-categories, as the list under "data".
 */
public class FavoriteProductCategoriesResponse {

    @SerializedName("data")
    private List<ProductSubCategory> productSubCategories;

    /**
     * @return The productSubCategories
     */
    public List<ProductSubCategory> getProductSubCategories() {
        return productSubCategories;
    }

}
