/*
 * Command strings sent to the device and the reply texts expected back, together with default user
 * and admin passwords, battery thresholds and a reminder interval. Most commands have a matching
 * reply constant, such as AUTO_CLOSE_WIN with AUTO_CLOSE_WIN_OK or SETDISTANCE with SETDISTANCEOK
 * and SETDISTANCEER.
 */
package com.ixvavia.car.ble;

public interface ConstantValues {
    String NET_VERSION_SINGLE = "NetVersion=0";//单车
    String NET_VERSION_NETWORK = "NetVersion=1";//网络模式
    String AUTOUNLOCK = "useautokey";
    String REPLYAUTOUNLOCK = "SET AUTO KEY OK";
    String OAD="goimagea";
    String OADPASSWORD="131";

    /**
     * Version and battery units differ only by case: lowercase "v" and uppercase "V".
     */
    String VERSIONUNIT="v";
    String BATTERYUNIT="V";


    String DEVICE_DEFAULT_PWD_ADMIN="131676";//管理员密码
    String DEVICE_DEFAULT_PWD_USER="131670";//用户密码

    String DEFAULTSETTING="reset";
    String REPLYDEFAULTSETTING="RESET OK";

    String GETBLESETTING="getsetstate";
    String DISCON="discon";
    String GET_DEV_VERSION="getversion";
    String GET_DEV_POWER="get_v";

    String SET_PASSWORD_OK="SET PASS OK";
    String KEYNUMEROK="SET BOND NUM OK";

    String AUTO_CLOSE_WIN="autoclosewin";
    String AUTO_CLOSE_WIN_OK="auto win ok";
    String NO_AUTO_CLOSE_WIN="noautoclosewin";
    String NO_AUTO_CLOSE_WIN_OK="no auto win ok";
    String NETP_OK="netp ok";
    String NETP_ERR="netp err";

    String SETDISTANCE="setdistance";
    String SETDISTANCEOK="SETDISTANCE OK";
    String SETDISTANCEER="SETDISTANCE ER";
    double DISCONNBATTERY=0.03;
    double CONNBATTERY=0.13;
    long BATTERYMAX=1000000;

    int BATTERY_COMMON=32;
    int BATTERY_LOW=30;
    int BATTERY_Lower=31;
    int BATTERY_SUFFICIENT=33;

    /**
     * In seconds, so 3600 is one hour.
     */
    long REMINDINTERVALTIME=3600;//单位：s


    String MAC = "MAC";
}
