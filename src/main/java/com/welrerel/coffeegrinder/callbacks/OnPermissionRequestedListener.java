/*
 * Callback reporting as a boolean whether a requested permission was granted.
 */
package com.welrerel.coffeegrinder.callbacks;

public interface OnPermissionRequestedListener {
    void onUserRespone(boolean isGranted);
}
