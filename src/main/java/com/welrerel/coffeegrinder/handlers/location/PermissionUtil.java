/*
 * Static checks for Android runtime permissions, covering both the results handed back after a
 * request and the activity's current grants.
 */
package com.welrerel.coffeegrinder.handlers.location;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public abstract class PermissionUtil {

    /**
     * Returns true for an empty array, since no entry can fail.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasSelfPermission(Activity c, String[] permissions) {
        // Below API 23 (Marshmallow), permissions are granted at install time, so the check is
        // skipped and every permission counts as held.
        if (!isMNC()) return true;
        for (String permission : permissions)
            if (c.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }

    public static boolean hasSelfPermission(Activity c, String permission) {
        if (!isMNC()) return true;
        return c.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isMNC() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
