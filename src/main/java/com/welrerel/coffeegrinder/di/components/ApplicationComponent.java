/*
 * Injection component interface whose only method exposes a Context.
 */
package com.welrerel.coffeegrinder.di.components;

import android.content.Context;

public interface ApplicationComponent {
    Context exposeContext();
}
