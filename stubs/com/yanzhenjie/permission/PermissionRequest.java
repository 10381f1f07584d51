// Plain replacement for AndPermission's runtime request (not the library itself). It does not ask
// the user: start() checks each permission with ContextCompat.checkSelfPermission and calls
// onGranted with all of them if every one is held, otherwise onDenied with those not held.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {
    private final Context context;
    private String[] permissions = new String[0];
    private Action<List<String>> onGranted;
    private Action<List<String>> onDenied;

    PermissionRequest(Context context) {
        this.context = context;
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> action) {
        onGranted = action;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> action) {
        onDenied = action;
        return this;
    }

    public void start() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (onGranted != null) {
                onGranted.onAction(new ArrayList<>(Arrays.asList(permissions)));
            }
        } else if (onDenied != null) {
            onDenied.onAction(denied);
        }
    }
}
