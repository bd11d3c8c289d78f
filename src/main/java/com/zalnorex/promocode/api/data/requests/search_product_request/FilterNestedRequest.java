/*
 * Holds one group of FilterRequest entries for a product search; Gson serializes the exposed list
 * and Parceler carries it between Android components. getSelectedFilters and getMe narrow the
 * group to the entries that are selected or default.
 */
package com.zalnorex.promocode.api.data.requests.search_product_request;

import com.google.gson.annotations.Expose;
import com.zalnorex.promocode.api.data.responses.search_products.FilterRequest;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class FilterNestedRequest {


    public FilterNestedRequest() {

    }
    @Expose
    ArrayList<FilterRequest> nested_filters = new ArrayList<>();

    public FilterNestedRequest(ArrayList<FilterRequest> nested_filters) {
        this.nested_filters = nested_filters;
    }


    /**
     * Behaves the same as addNestedFilter; both append to the shared list and return the list's
     * add result.
     */
    public boolean addFilterRequest(FilterRequest request) {        //This is to be used to add a filter request to children filters list
        return nested_filters.add(request);
    }

    public boolean addNestedFilter(FilterRequest request) {
        return nested_filters.add(request);
    }

    public ArrayList<FilterRequest> getNested_filters() {
        return nested_filters;
    }

    /**
     * Keeps the original order. For example, [A selected, B neither, C default] gives [A, C]. A
     * null list throws here.
     */
    public ArrayList<FilterRequest> getSelectedFilters() {
        ArrayList<FilterRequest> selectedRequests = new ArrayList<>();
        for (int i = 0; i < nested_filters.size(); i++) {
            if(nested_filters.get(i).isSelected()||nested_filters.get(i).isDefault())
                selectedRequests.add(nested_filters.get(i));
        }
        return selectedRequests;
    }

    public void setNested_filters(ArrayList<FilterRequest> nested_filters) {
        this.nested_filters = nested_filters;
    }

    /**
     * Copies the list but shares the same FilterRequest objects, so changing one through the copy
     * changes the original.
     */
    public FilterNestedRequest getMe(){
        return new FilterNestedRequest(getSelectedFilters());
    }
}
