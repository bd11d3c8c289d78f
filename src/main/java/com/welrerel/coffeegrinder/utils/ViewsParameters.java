/*
 * Applies margins and paddings given in dp to a view, converting each side through DpToPxConverter
 * and truncating to whole pixels. Margins are written only into layout params of a supported type,
 * while padding goes straight onto the view.
 */
package com.welrerel.coffeegrinder.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ViewsParameters {

    /**
     * Changes the view's existing params object in place, in left, top, right, bottom order,
     * without calling setLayoutParams.
     */
    public static void setMargins(View v, float l, float t, float r, float b) {
        if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) v.getLayoutParams()).setMargins(
                    (int) DpToPxConverter.fromDpToPx(v.getContext(), l),
                    (int) DpToPxConverter.fromDpToPx(v.getContext(), t),
                    (int) DpToPxConverter.fromDpToPx(v.getContext(), r),
                    (int) DpToPxConverter.fromDpToPx(v.getContext(), b)
            );
        }
        // Params of neither type are left unchanged, and null layout params fail both instanceof
        // tests.
        if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) v.getLayoutParams()).setMargins(
                    (int) DpToPxConverter.fromDpToPx(v.getContext(), l),
                    (int) DpToPxConverter.fromDpToPx(v.getContext(), t),
                    (int) DpToPxConverter.fromDpToPx(v.getContext(), r),
                    (int) DpToPxConverter.fromDpToPx(v.getContext(), b)
            );
        }
    }

    /**
     * The int cast truncates: 1.5 dp at density 1.5 gives 2.25 px, applied as 2.
     */
    public static void setPaddings(View v, float l, float t, float r, float b) {
        v.setPadding(
                (int) DpToPxConverter.fromDpToPx(v.getContext(), l),
                (int) DpToPxConverter.fromDpToPx(v.getContext(), t),
                (int) DpToPxConverter.fromDpToPx(v.getContext(), r),
                (int) DpToPxConverter.fromDpToPx(v.getContext(), b)
        );
    }
}
