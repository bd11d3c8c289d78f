/*
 * Pairs a FilterRequest with a value string, exposed to Gson and marked for Parceler. Two filters
 * are equal when their requests match on cond, attr and value.
 */
package com.zalnorex.promocode.api.data;

import com.google.gson.annotations.Expose;
import com.zalnorex.promocode.api.data.responses.search_products.FilterRequest;

import org.parceler.Parcel;

@Parcel
public class Filter {
    @Expose
    FilterRequest request;
    @Expose
    String value;
    /**
     * Filter$$Parcelable.read builds instances through this no-argument constructor before filling
     * fields.
     */
    public Filter() {

    }
    public Filter(FilterRequest request, String value) {
        this.request = request;
        this.value = value;
    }

    public Filter(FilterRequest request) {
        this.request = request;
    }

    public FilterRequest getRequest() {
        return request;
    }

    public void setRequest(FilterRequest request) {
        this.request = request;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * The outer value field is not compared. Both filters need a non-null request whose cond, attr
     * and value are non-null, or a NullPointerException is thrown.
     */
    public boolean equals(Object object){
        if (object instanceof Filter){
            Filter filter = (Filter) object;
            if (filter.request.getCond().equals(this.request.getCond()) && filter.request.getAttr().equals(this.request.getAttr()) && filter.request.getValue().equals(this.request.getValue())){
                return true;
            }
        }

        return false;
    }
}
