/*
 * Reports whether runtime permissions are missing. It checks against the application context taken
 * in the constructor, so the helper does not keep the passed Activity alive.
 */
package com.ixvavia.car.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionCheckUtils {

    private Context mContext;
    public PermissionCheckUtils(Context context){
        mContext = context.getApplicationContext();
    }

    /**
     * Returns true as soon as one permission is denied. An empty argument list returns false.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext,
                permission) == PackageManager.PERMISSION_DENIED;
    }
}
