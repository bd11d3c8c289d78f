/*
 * Holds one search filter as an attribute, a condition and an optional integer value, plus two
 * flags, selected and isDefault, which both start false. The @Parcel annotation pairs it with
 * FilterRequest$$Parcelable, which reads and writes these package-private fields directly.
 */
package com.zalnorex.promocode.api.data.responses.search_products;

import com.google.gson.annotations.Expose;

import org.parceler.Parcel;

@Parcel
public class FilterRequest{

    @Expose
    String attr;

    @Expose
    String cond;

    @Expose
    Integer value;

    boolean selected = false;
    boolean isDefault = false;


    /**
     * Needed by FilterRequest$$Parcelable.read, which builds an empty instance before it fills in
     * the fields.
     */
    public FilterRequest() {
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getCond() {
        return cond;
    }

    public void setCond(String cond) {
        this.cond = cond;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public FilterRequest(String attr, String cond, Integer value) {
        this.attr = attr;
        this.cond = cond;
        this.value = value;
    }

    public FilterRequest(String attr, String cond, Integer value, boolean selected) {
        this.attr = attr;
        this.cond = cond;
        this.value = value;
        this.selected = selected;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
