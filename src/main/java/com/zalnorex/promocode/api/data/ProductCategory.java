package com.zalnorex.promocode.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

/**
 * A product category: the one a product belongs to, and a top-level category shown as a tab with
 * its sub-categories. Gson fills it from JSON and Parceler passes it between Android components
 * through the generated wrapper.
 */
@Parcel
public class ProductCategory {
    @Expose
    String name;
    @SerializedName("name_en")
    String nameEn;
    @SerializedName("sub_categories")
    List<ProductSubCategory> subCategories;

    public ProductCategory() {
    }

    /**
     * A nameless category holding the given sub-categories, such as the favourites tab.
     */
    public ProductCategory(List<ProductSubCategory> subCategories) {
        this.subCategories = subCategories;
    }

    /**
     * Only "ar" returns name; every other code returns nameEn, and a null code throws.
     */
    public String getName(String languageCode) {
        if(languageCode.equals("ar")){
            return name;
        }else {
            return nameEn;
        }
    }

    public List<ProductSubCategory> getSubCategories() {
        return subCategories;
    }
}
