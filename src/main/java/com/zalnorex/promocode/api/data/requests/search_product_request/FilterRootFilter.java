/*
 * Plain holder for one list of NestedFilter; there is no no-argument constructor, so the list must
 * be supplied when it is created.
 */
package com.zalnorex.promocode.api.data.requests.search_product_request;

import java.util.ArrayList;

public class FilterRootFilter {

    /*
    Contains ArrayList of NestedFilter which itself is a list
     */
    ArrayList<NestedFilter> nestedFilters;

    public void setNestedFilters(ArrayList<NestedFilter> nestedFilters) {
        this.nestedFilters = nestedFilters;
    }

    public ArrayList<NestedFilter> getNestedFilters() {
        return nestedFilters;
    }

    /**
     * Stores the given list as is, without copying it, so later changes made by the caller show
     * through here.
     */
    public FilterRootFilter(ArrayList<NestedFilter> nestedFilters) {
        this.nestedFilters = nestedFilters;
    }
}
