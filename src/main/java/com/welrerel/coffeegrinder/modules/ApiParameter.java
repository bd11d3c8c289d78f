package com.welrerel.coffeegrinder.modules;

/**
 * Pairs a tag with a string value.
 */
public class ApiParameter {
    public String tag;
    public String parameter;

    public ApiParameter(String tag, String parameter) {
        this.tag = tag;
        this.parameter = parameter;
    }
}
