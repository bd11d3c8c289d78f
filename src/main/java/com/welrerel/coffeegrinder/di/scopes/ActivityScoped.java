/*
 * Marker annotation with no members that is retained at runtime.
 */
package com.welrerel.coffeegrinder.di.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScoped {
}
