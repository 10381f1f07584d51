/*
 * UUID strings for the device's data service, its single characteristic, and the standard
 * descriptor that switches on notifications.
 */
package com.ixvavia.car.ble;

/**
 * 车载设备蓝牙透传服务的 UUID 字符串。设备只有一个可写、可通知的特征，发送（TX）和接收（RX）都用它。
 */
public class BLEGattAttrs {

    public static final String BLE_SHIELD_SERVICE = "fc9de0e3-c62d-4d07-b50e-2ff5af27a337";

    public static final String BLE_SHIELD_TX = "fc9de0e4-c62d-4d07-b50e-2ff5af27a337";

    /**
     * An alias of TX, so writes and notification subscriptions target the same characteristic.
     */
    public static final String BLE_SHIELD_RX = BLE_SHIELD_TX;

    /**
     * 标准的客户端特征配置描述符（0x2902），写入后开启通知
     */
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
