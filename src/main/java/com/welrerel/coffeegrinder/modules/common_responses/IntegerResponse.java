package com.welrerel.coffeegrinder.modules.common_responses;

import com.welrerel.coffeegrinder.modules.BaseResponse;

public class IntegerResponse extends BaseResponse<Integer> {
    @Override
    public boolean isEmpty() {
        // A value of zero, or no value, counts as empty.
        return getValue() == null || getValue() == 0;
    }
}
