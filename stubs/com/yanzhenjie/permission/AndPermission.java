// Plain replacement for AndPermission (not the library itself): AndPermission.with(context)
// .runtime() starts a runtime-permission request (see PermissionRequest).
package com.yanzhenjie.permission;

import android.content.Context;

public class AndPermission {
    private final Context context;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public PermissionRequest runtime() {
        return new PermissionRequest(context);
    }
}
