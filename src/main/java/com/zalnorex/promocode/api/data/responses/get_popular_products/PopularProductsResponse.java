package com.zalnorex.promocode.api.data.responses.get_popular_products;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of the popular products call: one group per category, as the list under "data".
 */
public class PopularProductsResponse {

    @Expose
    private List<PopularProductsContainer> data;

    /**
     * @return The data
     */
    public List<PopularProductsContainer> getData() {
        return data;
    }

}
