/*
 * Plain holder for a list of FilterRootFilter groups. It carries no Gson or Parceler annotations,
 * unlike ProductsSearchRequest.
 */
package com.zalnorex.promocode.api.data.requests.search_product_request;

import java.util.ArrayList;

public class FilterProductRequest {



    public FilterProductRequest() {

    }

    /**
     * Starts empty, but the setter or the constructor can replace it with null.
     */
    ArrayList<FilterRootFilter> filterRootFilters = new ArrayList<>();

    public FilterProductRequest(ArrayList<FilterRootFilter> filterRootFilters) {
        this.filterRootFilters = filterRootFilters;
    }

    public ArrayList<FilterRootFilter> getFilterRootFilters() {
        return filterRootFilters;
    }

    public void setFilterRootFilters(ArrayList<FilterRootFilter> filterRootFilters) {
        this.filterRootFilters = filterRootFilters;
    }
}
