package com.zalnorex.promocode.api.data.responses.system_config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sort option from the config: the text shown for it (already in the language the config was
 * asked in), its name, and the request sent to the search when it is chosen. Gson writes it back
 * with the same keys when the sorts are saved.
 */
public class Sort {

    @SerializedName("display_name")
    private String displayName;

    @Expose
    private String name;

    @Expose
    private SortRequest request;

    public Sort() {
    }

    public Sort(String displayName, String name, SortRequest request) {
        this.displayName = displayName;
        this.name = name;
        this.request = request;
    }

    /**
     * @return The displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return The request
     */
    public SortRequest getRequest() {
        return request;
    }

}
