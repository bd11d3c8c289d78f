package com.zalnorex.promocode.api.data.responses.system_config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills this from the system config payload; storesNo and productsNo bind by their snake_case
 * keys.
 */
public class Data {

    /**
     * Primitive ints default to 0 when the key is absent.
     */
    @SerializedName("stores_no")
    private int storesNo;

    @SerializedName("products_no")
    private int productsNo;

    /**
     * Stays null when the sort key is absent, so callers see null rather than an empty list.
     */
    @Expose
    private List<Sort> sort;

    /**
     * @return The productsNo
     */
    public int getProductsNo() {
        return productsNo;
    }

    /**
     * @param productsNo The products_no
     */
    public void setProductsNo(int productsNo) {
        this.productsNo = productsNo;
    }

    /**
     * @return The sort
     */
    public List<Sort> getSort() {
        return sort;
    }

    /**
     * @param sort The sort
     */
    public void setSort(List<Sort> sort) {
        this.sort = sort;
    }

    /**
     * @return The storesNo
     */
    public int getStoresNo() {
        return storesNo;
    }

    /**
     * @param storesNo The stores_no
     */
    public void setStoresNo(int storesNo) {
        this.storesNo = storesNo;
    }

}
