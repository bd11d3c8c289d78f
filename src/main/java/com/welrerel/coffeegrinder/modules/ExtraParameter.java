/*
 * Pairs a string tag with a Serializable value, so the pair as a whole can be serialized.
 */
package com.welrerel.coffeegrinder.modules;

import java.io.Serializable;

public class ExtraParameter<T extends Serializable> implements Serializable {
    public T parameter;
    public String tag;

    public ExtraParameter(String tag, T parameter) {
        this.tag = tag;
        this.parameter = parameter;
    }
}
