/*
 * Enumerates the five permission kinds a request can name.
 */
package com.welrerel.coffeegrinder.runtime_permissions;

public enum PERMISSION {
    READ_PHONE_STATE,
    WRITE_EXTERNAl_STORAGE,
    LOCATION,
    CAMERA,
    CALL_PHONE
}
