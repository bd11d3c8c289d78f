/*
 * Holds a result value of type T; a null value marks the response as failed, and subclasses decide
 * what counts as empty.
 */
package com.welrerel.coffeegrinder.modules;

public abstract class BaseResponse<T> extends BaseStructure {
    public T value;

    public BaseResponse(T value) {
        this.value = value;
    }

    public BaseResponse() {
        this.value = null;
    }

    public abstract boolean isEmpty();

    public T getValue() {
        return value;
    }

    public boolean isFailed() {
        return this.value == null;
    }

    public boolean isSuccess() {
        return this.value != null;
    }
}
