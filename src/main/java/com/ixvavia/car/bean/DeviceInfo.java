/*
 * Holds the device record returned when a device is added: its numeric id, Bluetooth MAC, name,
 * and the admin and user passwords. There are getters only, and the id is an int, whereas
 * BLEDevice keeps it as a Long.
 */
package com.ixvavia.car.bean;

/**
 * /admin/addMachines 返回的 "Machine" 设备信息
 */
public class DeviceInfo {

    /**
     * Id : 1
     * Mac : 蓝牙MAC地址
     * Name : 设备名称
     * AdminPwd : 管理员密码
     * UserPwd : 用户密码
     */

    private int Id;
    private String Mac;
    private String Name;
    private String AdminPwd;
    private String UserPwd;

    public int getId() {
        return Id;
    }

    public String getMac() {
        return Mac;
    }

    public String getName() {
        return Name;
    }

    public String getAdminPwd() {
        return AdminPwd;
    }

    public String getUserPwd() {
        return UserPwd;
    }
}
