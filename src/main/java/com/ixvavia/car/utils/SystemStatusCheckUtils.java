/*
 * Static checks of the phone's Bluetooth and network state, read fresh on every call with nothing
 * cached; the network check delegates to CommonUtils.
 */
package com.ixvavia.car.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * 手机蓝牙、网络状态检查
 */
public class SystemStatusCheckUtils {

    /**
     * 手机蓝牙是否已打开（不支持蓝牙时为 false）
     */
    public static boolean isBleOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isNetworkConnected(Context context) {
        return CommonUtils.isNetWorkAvailable(context);
    }
}
