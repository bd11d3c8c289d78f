/*
 * Pairs one PERMISSION value with the OnPermissionRequestedListener meant to hear about it, in two
 * public mutable fields.
 */
package com.welrerel.coffeegrinder.runtime_permissions;

import com.welrerel.coffeegrinder.callbacks.OnPermissionRequestedListener;

public class PermissionRequest {
    public PERMISSION permission;
    public OnPermissionRequestedListener onPermissionRequestedListener;

    /**
     * Stores both arguments as given; neither is checked for null.
     */
    public PermissionRequest(PERMISSION permission, OnPermissionRequestedListener onPermissionRequestedListener) {
        this.permission = permission;
        this.onPermissionRequestedListener = onPermissionRequestedListener;
    }
}
