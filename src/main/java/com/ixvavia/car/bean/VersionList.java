/*
 * One version entry with only an id, a name and a release time, all filled by the JSON reader.
 */
package com.ixvavia.car.bean;

/**
 * 版本列表中的一项（/system_setting/getNewVersion 的 "NewAppVersion"、"NewDeviceVersion"、"NewBluetoothVersion"，
 * 以及 /system_setting/getVersionList）
 */
public class VersionList {

    /**
     * id : 1
     * name : 版本名称
     * creat_time : 发布时间
     */

    private int id;
    private String name;
    /**
     * Spelled like the server's key; changing the spelling would leave the field unfilled.
     */
    private String creat_time;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreat_time() {
        return creat_time;
    }
}
