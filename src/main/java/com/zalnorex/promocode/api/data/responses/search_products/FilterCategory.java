package com.zalnorex.promocode.api.data.responses.search_products;

import com.google.gson.annotations.Expose;
import com.zalnorex.promocode.api.data.Filter;

import java.util.List;

/**
 * A titled group of filter values that can narrow a product search, such as its stores.
 */
public class FilterCategory {

    @Expose
    private String title;

    @Expose
    private List<Filter> values;

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return The values
     */
    public List<Filter> getValues() {
        return values;
    }

    /**
     * True when one of the values equals the filter, by Filter.equals (the request's cond, attr
     * and value); a null filter is never contained.
     */
    public boolean contains(Filter filter) {
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).equals(filter))
                return true;
        }
        return false;
    }

    /**
     * Marks the request of every value equal to the filter as default, so it stays in the search
     * whatever the user selects.
     */
    public void setDefault(Filter filter) {
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).equals(filter))
                values.get(i).getRequest().setDefault(true);
        }
    }

}
