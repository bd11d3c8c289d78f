package com.zalnorex.promocode.api.data.responses.get_popular_products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalnorex.promocode.api.data.Product;
import com.welrerel.coffeegrinder.modules.BaseStructure;

import java.util.List;

/**
 * One group of popular products: the category's name and its products.
 */
public class PopularProductsContainer extends BaseStructure {

    @Expose
    private String name;

    @SerializedName("name_en")
    private String nameEn;

    @Expose
    private List<Product> products;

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

    /**
     * @return The products
     */
    public List<Product> getProducts() {
        return products;
    }

}
