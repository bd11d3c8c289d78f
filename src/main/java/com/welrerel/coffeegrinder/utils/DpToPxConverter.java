/*
 * Converts density-independent pixels to physical pixels using the given context's display
 * metrics.
 */
package com.welrerel.coffeegrinder.utils;

import android.content.Context;
import android.util.TypedValue;

public class DpToPxConverter {

    /**
     * Returns dp times density, unrounded: 10 dp at density 2.0 yields 20.0.
     */
    public static float fromDpToPx (Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}
