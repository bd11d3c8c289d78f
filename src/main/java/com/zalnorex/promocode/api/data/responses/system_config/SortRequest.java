package com.zalnorex.promocode.api.data.responses.system_config;

import com.google.gson.annotations.Expose;

/**
 * The order a product search asks for; sent as JSON, for example
 * {"direction":"desc","field":"products.percent"}.
 */
public class SortRequest {

    @Expose
    private String direction;

    @Expose
    private String field;

    public SortRequest() {
    }

    public SortRequest(String direction, String field) {
        this.direction = direction;
        this.field = field;
    }

}
