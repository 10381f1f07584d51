/*
 * Shared constants for the BLE code: broadcast action and extra names, delays in milliseconds,
 * request codes, the shield service and characteristic UUIDs, an RSSI limit and pass flags. As
 * interface fields they are implicitly public, static and final. The two annotations have source
 * retention, so they exist only for compile-time checking and are absent at runtime.
 */
package com.ixvavia.car.ble;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.UUID;

public interface BLEProfile {

    /* 蓝牙状态*/
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface ACTION_BLE_STATE {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @interface PassFlag {
    }

    // 蓝牙状态的变化的广播
    String ACTION_BLE_DISABLED = "ACTION_BLE_DISABLED";
    String ACTION_BLE_ENABLED = "ACTION_BLE_ENABLED";

    String ACTION_START_DISCOVER = "ACTION_START_DISCOVER";
    // BLE连接状态的广播
    String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED"; // 连接蓝牙
    String ACTION_GATT_CONNECTING = "ACTION_GATT_CONNECTING"; // 连接蓝牙
    String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED"; // 蓝牙断开
    String ACTION_GATT_DISCONNECTING = "ACTION_GATT_DISCONNECTING";
    String ACTION_GATT_SERVICES_DISCOVERED = "ACTION_GATT_SERVICES_DISCOVERED"; // 发现服务
    /**
     * The action value is "ACTION_GATT_SERVICES_UPGRADE", not the constant's name, so anything
     * matching on the string must use this value.
     */
    String ACTION_GATT_SERVICES_DISCOVERED_upgrade = "ACTION_GATT_SERVICES_UPGRADE"; // 发现服务

    String ACTION_GATT_PASSWORD_OK = "ACTION_GATT_PASSWORD_OK"; // 密码校验ok
    String ACTION_GATT_RSSI = "ACTION_GATT_RSSI";
    String ACTION_GATT_NET_VERSION_OK = "ACTION_GATT_NET_VERSION_OK";

    String EXTRA_RX_RSSI_DATA = "EXTRA_RX_RSSI_DATA";
    String EXTRA_RX_MSG_DATA = "EXTRA_RX_MSG_DATA";

    /**
     * 搜索蓝牙的时间
     */
    long SCANNING_PERIOD_TIME = 3 * 1000;

    int BLUE_GATT_CONNECT_REQUEST = 1; // 连接蓝牙
    int BLUE_GATT_DISCOVER_SERVICE_REQUEST = 3;

    /**
     * The UUIDs are parsed once, when the interface is initialized; a malformed string in
     * BLEGattAttrs makes UUID.fromString throw IllegalArgumentException at that point.
     */
    UUID UUID_BLE_SHIELD_TX = UUID.fromString(BLEGattAttrs.BLE_SHIELD_TX);
    UUID UUID_BLE_SHIELD_RX = UUID.fromString(BLEGattAttrs.BLE_SHIELD_RX);
    UUID UUID_BLE_SHIELD_SERVICE = UUID.fromString(BLEGattAttrs.BLE_SHIELD_SERVICE);

    /**
     * 蓝牙安全连接时间间隔
     */
    long SAFE_CONNECT_TIME = 1 * 1000;

    /**
     * 蓝牙连接成功，打开通道的等待时间
     */
    long SUCCESS_CONNECT_TIME = 2 * 1000;

    /**
     * 重连的时间间隔
     */
    long RECONNECT_DELAY_TIME = 1 * 2000;
    /**
     * 1 * 5000 gives 5000 ms, the longer alternative to RECONNECT_DELAY_TIME's 2000 ms.
     */
    long RECONNECT_DELAY_TIME_LONG = 1 * 5000;

    /*限制范围 */
    int BLUE_GATT_RSSI_VALUE = -80;

    int RSSI_READ_TIME = 3;

    /**
     * 1 * 1000 gives 1000 ms.
     */
    long CLOSE_DELAY_TIME = 1 * 1000;


    int BATTERY_PASS = 3;
    int VERSION_PASS = 4;
}
