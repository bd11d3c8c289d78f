/*
 * Contract for items that can build a product search request and give a title in a chosen
 * language.
 */
package com.zalnorex.promocode.api.data;

import com.zalnorex.promocode.api.data.requests.search_product_request.ProductsSearchRequest;

public interface ProductParcelableFilter {
    ProductsSearchRequest getProductsSearchRequest();

    String getTitle(String currentLanguage);

}
