// Plain replacement for AndPermission's runtime request (not the library itself). start() calls
// onGranted with all the permissions when every one is held. Otherwise it asks the user for the
// missing ones, as the library does, through a headless fragment added to the asking screen, and
// calls onGranted or onDenied (with those still not held) from the user's answer. A context that
// is no FragmentActivity cannot be asked from: onDenied is called at once.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
        List<String> missing = missing();
        // A plain Context or an activity that is no FragmentActivity gets onDenied at once in this
        // stub, while AndPermission asks through its own activity from any context.
        if (missing.isEmpty() || !(context instanceof FragmentActivity)) {
            answer();
            return;
        }
        AskFragment ask = new AskFragment();
        ask.request = this;
        ask.missing = missing.toArray(new String[0]);
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(ask, AskFragment.class.getName()).commitNowAllowingStateLoss();
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void answer() {
        List<String> denied = missing();
        if (denied.isEmpty()) {
            if (onGranted != null) {
                onGranted.onAction(new ArrayList<>(Arrays.asList(permissions)));
            }
        } else if (onDenied != null) {
            onDenied.onAction(denied);
        }
    }

    /** Asks the system for the missing permissions once added, answers the request, then leaves. */
    public static class AskFragment extends Fragment {
        private PermissionRequest request;
        private String[] missing;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // Recreated by the system without its request: nothing to answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.answer();
        }
    }
}
