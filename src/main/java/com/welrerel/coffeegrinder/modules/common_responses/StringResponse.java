package com.welrerel.coffeegrinder.modules.common_responses;

import com.welrerel.coffeegrinder.modules.BaseResponse;

public class StringResponse extends BaseResponse<String> {
    @Override
    public boolean isEmpty() {
        // Only the exact empty string, or no value, counts as empty; whitespace does not.
        return getValue() == null || getValue().equals("");
    }
}
