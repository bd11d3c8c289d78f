package com.welrerel.coffeegrinder.modules.common_responses;

import com.welrerel.coffeegrinder.modules.BaseResponse;

import java.util.List;

public class BaseArrayResponse<T> extends BaseResponse<List<T>> {

    public BaseArrayResponse(List<T> value) {
        super(value);
    }

    public BaseArrayResponse() {
        super();
    }

    /**
     * Same list as getValue, under a plural name for list responses.
     */
    public List<T> getValues() {
        return super.getValue();
    }

    @Override
    public boolean isEmpty() {
        // Empty means the list holds no elements; a failed response, with no list, is empty too.
        return this.getValue() == null || this.getValue().isEmpty();
    }
}
