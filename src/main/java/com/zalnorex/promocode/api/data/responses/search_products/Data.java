package com.zalnorex.promocode.api.data.responses.search_products;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Gson fills this from the search payload: the filter categories that apply to the results, and
 * one page of the products found.
 */
public class Data {

    @Expose
    private List<FilterCategory> filters;

    @Expose
    private Products products;

    /**
     * @return The filters
     */
    public List<FilterCategory> getFilters() {
        return filters;
    }

    /**
     * @return The products
     */
    public Products getProducts() {
        return products;
    }

}
