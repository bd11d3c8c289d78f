package com.welrerel.coffeegrinder.modules;

/**
 * Pairs a tag with a string value; the constructor stores id as parameter.
 */
public class ApiParameter {
    public String tag;
    public String parameter;

    public ApiParameter(String tag, String id) {
        this.tag = tag;
        this.parameter = id;
    }
}
