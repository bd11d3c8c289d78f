/*
 * Injection component interface with one method that injects into a BaseActivity.
 */
package com.welrerel.coffeegrinder.di.components;

import com.welrerel.coffeegrinder.mvc.activities.BaseActivity;

public interface AppMainComponent {
    void inject(BaseActivity activity);
}
