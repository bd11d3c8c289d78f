package com.zalnorex.promocode.api.data.responses.get_products;

import com.google.gson.annotations.Expose;

import org.parceler.Parcel;

/**
 * One image of a product, by its link. Gson fills it from JSON and Parceler passes it between
 * Android components through the generated wrapper.
 */
@Parcel
public class ProductMedia {
    @Expose
    String link;

    public ProductMedia() {
    }

    public String getLink() {
        return link;
    }
}
