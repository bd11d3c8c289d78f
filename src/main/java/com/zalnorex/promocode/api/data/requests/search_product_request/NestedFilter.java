/*
 * Plain holder for a list of FilterRequest entries. There is no no-argument constructor, so the
 * list is supplied up front.
 */
package com.zalnorex.promocode.api.data.requests.search_product_request;

import com.zalnorex.promocode.api.data.responses.search_products.FilterRequest;

import java.util.List;

public class NestedFilter {

    List<FilterRequest> filterRequestList;

    public void setFilterRequestList(List<FilterRequest> filterRequestList) {
        this.filterRequestList = filterRequestList;
    }

    public List<FilterRequest> getFilterRequestList() {
        return filterRequestList;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so the caller and this object share
     * one list.
     */
    public NestedFilter(List<FilterRequest> filterRequestList) {
        this.filterRequestList = filterRequestList;
    }
}
