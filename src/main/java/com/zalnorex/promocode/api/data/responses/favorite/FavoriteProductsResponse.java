package com.zalnorex.promocode.api.data.responses.favorite;

import com.google.gson.annotations.SerializedName;
import com.zalnorex.promocode.api.data.Product;

import java.util.List;

/**
 * Reply listing the device's favourite products, as the list under "data".
 */
public class FavoriteProductsResponse {

    @SerializedName("data")
    private List<Product> products;

    /**
     * @return The products
     */
    public List<Product> getProducts() {
        return products;
    }

}
