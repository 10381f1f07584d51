/*
 * Checks whether the device can use Bluetooth Low Energy and, when it cannot, asks the user to
 * switch Bluetooth on. initBLE and check run the same chain of checks: an application context, the
 * BLE system feature, the Bluetooth system service, and an adapter that is present and enabled.
 * initBLE hands back the adapter or null, while check only reports a boolean. Both
 * requestOpenBLEIfDisabled overloads start the system enable dialog under REQUEST_ENABLE_BT, so
 * the calling activity receives the user's answer in onActivityResult under that request code.
 */
package com.ixvavia.car.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixvavia.library.utils.ApplicationUtils;

public class BLEPermission {

    private static final String TAG = BLEPermission.class.getSimpleName();

    /**
     * Constant to identify Bluetooth initializing requests.
     */
    public static final int REQUEST_ENABLE_BT = 1;

    /**
     * 初始化蓝牙
     */
    public static BluetoothAdapter initBLE() {
        Context context = ApplicationUtils.getApp();
        // Every later lookup needs a context, so without the application context no adapter can be
        // returned.
        if (context == null) {
            Log.e(TAG, "Context is null ...");
            return null;
        }

        // Verify BLE support
        boolean isBLESupport = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if (!isBLESupport) {
            return null;
        }

        // Initialize the Bluetooth Adapter.
        final BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bm == null) {
            return null;
        }

        BluetoothAdapter adapter = bm.getAdapter();
        // A present but switched-off adapter is treated like a missing one, so callers cannot tell
        // from a null result which check failed.
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }

        Log.d(TAG, ">>>> Init BluetoothAdapter success: " + adapter);
        return adapter;
    }

    /**
     * Same checks as initBLE, but only reports whether all of them passed instead of returning the
     * adapter.
     */
    public static boolean check() {
        Context context = ApplicationUtils.getApp();
        boolean isBLESupport = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if (!isBLESupport) {
            return false;
        }

        // Initialize the Bluetooth Adapter.
        final BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bm == null) {
            return false;
        }

        BluetoothAdapter adapter = bm.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * 判断 BLE 是否没有开启,并请求用户开启BLE功能
     */
    public static boolean requestOpenBLEIfDisabled(Activity activity, BluetoothAdapter adapter) {

        // Returns true only when the enable dialog was started; false means nothing was shown,
        // because an argument was null or Bluetooth is already on.
        if (activity == null || adapter == null) {
            return false;
        }
        if (!adapter.isEnabled()) {
            Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enable, REQUEST_ENABLE_BT);
            return true;
        }
        return false;
    }

    /**
     * 判断手机是否支持BLE功能，或者没有开启，并请求用户开启BLE功能
     */
    public static boolean requestOpenBLEIfDisabled(Activity activity) {

        if (activity == null) {
            return false;
        }
        // 需要判断系统是否允许蓝牙，以及用户开启蓝牙

        BluetoothAdapter adapter = initBLE();
        // initBLE returns null for any failed check, and in each such case the enable request is
        // started.
        if (adapter == null) {

            Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enable, REQUEST_ENABLE_BT);

            return true;
        }
        return false;
    }

    public static void noBLEPermissionTips(Activity activity, BluetoothAdapter adapter) {
    }
}
