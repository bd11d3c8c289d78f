package com.zalnorex.promocode.api.data.responses.categories;

import com.google.gson.annotations.Expose;

/**
 * Reply of the categories call; the payload sits under "data". An empty instance (no reply) has
 * null data.
 */
public class CategoriesResponse {

    @Expose
    private Data data;

    /**
     * @return The data
     */
    public Data getData() {
        return data;
    }

}
