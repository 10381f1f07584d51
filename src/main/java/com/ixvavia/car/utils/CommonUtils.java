/*
 * Static helpers that pick a car out of server or local car lists, by MAC, by list position, or by
 * expiry and update time. Also builds the intent filter for bluetooth connection broadcasts and
 * checks the network. MAC lookups ignore case, so upper- and lower-case forms of the same MAC
 * match. All lookups return null on null or empty input instead of throwing.
 */
package com.ixvavia.car.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.UserCarBean;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.library.utils.TimeZoneUtils;

import java.util.List;

public class CommonUtils {

    /**
     * 服务器车辆列表中没有连接记录时使用的车辆：列表中最后一辆
     */
    public static UserCarBean.CarsBean getLastUserCar(List<UserCarBean.CarsBean> cars) {
        if (cars == null || cars.size() == 0) {
            return null;
        }
        // Relies on the server's list order. An empty list gives null rather than an index error.
        return cars.get(cars.size() - 1);
    }

    /**
     * 服务器车辆列表中MAC与最后连接设备相同的车辆，没有时为 null
     */
    public static UserCarBean.CarsBean getLastConnectCar(List<UserCarBean.CarsBean> cars, String mac) {
        if (cars == null || TextUtils.isEmpty(mac)) {
            return null;
        }
        for (UserCarBean.CarsBean car : cars) {
            // mac is the receiver of equalsIgnoreCase, so a car with a null MAC fails to match
            // instead of throwing.
            if (mac.equalsIgnoreCase(car.getMac())) {
                return car;
            }
        }
        return null;
    }

    /**
     * 本地车辆列表中MAC与最后连接设备相同的车辆，没有时为 null
     */
    public static UserCar getLastConnectUserCar(List<UserCar> userCars, String mac) {
        if (userCars == null || TextUtils.isEmpty(mac)) {
            return null;
        }
        for (UserCar car : userCars) {
            if (mac.equalsIgnoreCase(car.getMac())) {
                return car;
            }
        }
        return null;
    }

    /**
     * 权限未过期的车辆中最近更新的一辆；都已过期时为 null。
     * 副车主（权限3）的到期时间已过即过期，与切换车辆列表的判断相同；其他权限设置了到期时间且已过时也算过期
     */
    public static UserCar getRecentUserCar(List<UserCar> userCars) {
        if (userCars == null) {
            return null;
        }
        UserCar recent = null;
        // Read once, so every car is judged against the same moment.
        long now = System.currentTimeMillis();
        for (UserCar car : userCars) {
            // Parsed for every car. For permission 3 the parsed value is used directly, with no
            // check on the string.
            long endTime = TimeZoneUtils.GMT2Date(car.getEndTime());
            boolean expired;
            if (car.getPermission() == 3) {
                expired = now > endTime;
            } else {
                // For other permissions, an empty string or a non-positive parsed time means no
                // expiry. Example: with endTime parsing to 1000 and now at 2000, both a permission
                // 3 car and a permission 2 car are skipped. With an empty endTime, the permission
                // 2 car stays.
                expired = !TextUtils.isEmpty(car.getEndTime()) && endTime > 0 && now > endTime;
            }
            if (expired) {
                continue;
            }
            // The comparison is strictly greater, so on equal update times the earlier car in the
            // list is kept.
            if (recent == null || car.getUpdateTime() > recent.getUpdateTime()) {
                recent = car;
            }
        }
        return recent;
    }

    /**
     * 绑定页关心的蓝牙连接过程广播和蓝牙开关广播
     */
    public static IntentFilter initGattUpdateIntentFilter() {
        // The filter holds only these six actions, so a receiver using it hears nothing else.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BLEService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(BLEService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(BLEService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(BLEService.ACTION_GATT_PASSWORD_OK);
        intentFilter.addAction(BLEService.ACTION_GATT_NET_VERSION_OK);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only the active network is checked. Null means there is none, and isConnected requires a
        // link that can pass data.
        return info != null && info.isConnected();
    }
}
