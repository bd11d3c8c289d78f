package com.welrerel.coffeegrinder.modules.common_responses;

import com.welrerel.coffeegrinder.modules.BaseResponse;

public class BooleanResponse extends BaseResponse<Boolean> {
    @Override
    public boolean isEmpty() {
        // A false or missing value counts as empty.
        return getValue() == null || getValue() == false;
    }
}
