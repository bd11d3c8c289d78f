/*
 * Keeps the view handed to start so subclasses can reach it through getView; it is null before
 * start.
 */
package com.welrerel.coffeegrinder.mvp.bases;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

public class BasePresenter<View extends BaseView> {
    @Nullable
    private View view;

    public View getView() {
        return view;
    }

    @CallSuper
    public void start(View view) {
        this.view = view;
    }
}
