package com.zalnorex.promocode.api.data.responses.system_config;

import com.google.gson.annotations.Expose;

/**
 * Reply of the config call; the payload sits under "data". An empty instance (no reply) has null
 * data.
 */
public class SystemConfigResponse {

    @Expose
    private Data data;

    /**
     * @return The data
     */
    public Data getData() {
        return data;
    }

}
