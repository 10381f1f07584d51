package com.ixvavia.car.ble;

import java.util.UUID;

/**
 * 设备固件空中升级（TI OAD）使用的服务：升级模式下设备只提供这些服务
 */
public class BLEGattInfo {

    /**
     * OAD 服务：镜像识别、镜像数据块两个特征
     */
    public static final UUID OAD_SERVICE_UUID = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");

    /**
     * 连接控制服务：升级时调整连接参数
     */
    public static final UUID CC_SERVICE_UUID = UUID.fromString("f000ccc0-0451-4000-b000-000000000000");
}
