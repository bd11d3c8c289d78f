package com.zalnorex.promocode.api.data.responses.search_products;

import com.google.gson.annotations.Expose;

/**
 * Reply of the product search; the payload sits under "data".
 */
public class SearchProductsResponse {

    @Expose
    private Data data;

    /**
     * @return The data
     */
    public Data getData() {
        return data;
    }

}
