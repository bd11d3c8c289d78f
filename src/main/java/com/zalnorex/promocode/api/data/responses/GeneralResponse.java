package com.zalnorex.promocode.api.data.responses;

import com.google.gson.annotations.Expose;

/**
 * Reply of calls that only report success; status 1 means the server did what was asked. An empty
 * instance (no reply) has status 0.
 */
public class GeneralResponse {

    @Expose
    private int status;

    /**
     * @return The status
     */
    public int getStatus() {
        return status;
    }

}
