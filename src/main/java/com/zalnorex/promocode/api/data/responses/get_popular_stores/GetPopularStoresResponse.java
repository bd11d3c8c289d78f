package com.zalnorex.promocode.api.data.responses.get_popular_stores;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of the popular stores call: one group per store category, as the list under "data".
 */
public class GetPopularStoresResponse {

    @Expose
    private List<PopularStoresContainer> data;

    /**
     * @return The data
     */
    public List<PopularStoresContainer> getData() {
        return data;
    }

}
