package com.zalnorex.promocode.api.data.responses.search_products;

import com.google.gson.annotations.Expose;
import com.zalnorex.promocode.api.data.Product;

import java.util.List;

/**
 * One page of search results; the products of the page are the list under "data".
 */
public class Products {

    @Expose
    private List<Product> data;

    /**
     * @return The data
     */
    public List<Product> getData() {
        return data;
    }

}
