/*
 * Collects filter categories and turns them into a ProductsSearchRequest. getProductSearchRequest
 * builds one FilterNestedRequest per category from the values whose request is selected or
 * default, and isEmpty reports whether any such value exists. filterCategories has no default, so
 * it must be set before any method is used.
 */
package com.zalnorex.promocode.api.data.requests.search_product_request;

import com.zalnorex.promocode.api.data.responses.search_products.FilterCategory;
import com.zalnorex.promocode.api.data.responses.search_products.FilterRequest;

import java.util.ArrayList;
import java.util.List;

public class SelectedFilters {
    List<FilterCategory> filterCategories;

    /**
     * Throws if setFilterCategories has not been called, because the list starts out null.
     */
    public boolean addFilterCategory(FilterCategory filterCategory){
        return filterCategories.add(filterCategory);
    }

    public List<FilterCategory> getFilterCategories() {
        return filterCategories;
    }

    public void setFilterCategories(List<FilterCategory> filterCategories) {
        this.filterCategories = filterCategories;
    }

    /**
     * Every category yields a group, even an empty one; getFinalFilters removes the empty groups
     * later. For example, Color [red selected, blue not] with Size [none selected] gives [[red],
     * []].
     */
    public ProductsSearchRequest getProductSearchRequest(){
        ProductsSearchRequest productsSearchRequest = new ProductsSearchRequest();
        ArrayList<FilterNestedRequest> filterNestedRequests = new ArrayList<>();
        //Get through master list
        for (int i = 0; i < filterCategories.size(); i++) {
            // A fresh list per category keeps the groups independent of each other, while their
            // FilterRequest objects are shared with the categories.
            FilterNestedRequest filterNestedRequest = new FilterNestedRequest(new ArrayList<FilterRequest>());
            for (int j = 0; j <filterCategories.get(i).getValues().size(); j++) {
                if(filterCategories.get(i).getValues().get(j).getRequest().isSelected() || filterCategories.get(i).getValues().get(j).getRequest().isDefault() )
                    filterNestedRequest.addFilterRequest(filterCategories.get(i).getValues().get(j).getRequest());
            }
            filterNestedRequests.add(filterNestedRequest);
        }

        productsSearchRequest.setFinalFilters(filterNestedRequests);

        return productsSearchRequest;

    }

    /**
     * Uses the same selected-or-default test as getProductSearchRequest, so true means every group
     * would come out empty. It also returns true when there are no categories.
     */
    public boolean isEmpty(){
        //Get through master list
        for (int i = 0; i < filterCategories.size(); i++) {
            for (int j = 0; j <filterCategories.get(i).getValues().size(); j++) {
                if((filterCategories.get(i).getValues().get(j).getRequest().isSelected() || filterCategories.get(i).getValues().get(j).getRequest().isDefault())){
                    return false;
                }
            }
        }
        return true;
    }
}
