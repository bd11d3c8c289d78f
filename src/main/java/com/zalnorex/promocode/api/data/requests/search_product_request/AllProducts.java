package com.zalnorex.promocode.api.data.requests.search_product_request;

import com.zalnorex.promocode.api.data.ProductParcelableFilter;

import org.parceler.Parcel;

/**
 * Filter for every product: its search carries no filter, and its title is the given text in any
 * language.
 */
@Parcel
public class AllProducts implements ProductParcelableFilter {
    String title;

    public AllProducts() {
    }

    public AllProducts(String title) {
        this.title = title;
    }

    @Override
    public ProductsSearchRequest getProductsSearchRequest() {
        return new ProductsSearchRequest();
    }

    @Override
    public String getTitle(String currentLanguage) {
        return title;
    }
}
