/*
 * Holds one parsed server reply: the cars the user may operate plus the co-owner grants still
 * waiting for an answer. There are no setters, so a JSON reader fills the fields by matching their
 * names exactly, capital letters included, and renaming a field breaks that match. Every class
 * here implements Serializable because the whole object travels as one serialized value, so any
 * type added to this object graph must be Serializable too.
 */
package com.ixvavia.car.bean;

import java.io.Serializable;
import java.util.List;

/**
 * /admin/getUserCar 返回的用户车辆列表。字段名与服务器JSON键一致。
 * Serializable，因为整个对象作为Intent的"data"传给MainActivity。
 */
public class UserCarBean implements Serializable {

    /**
     * Cars : [{"Id":1,"Name":"","Mac":"","MachineId":1,"UserName":"","Permission":2,"EndTime":"","CarNum":"","Brand":"","BrandId":1,"Type":"","TypeId":1,"Year":"","YearId":1,"CarTypePhoto":"","SetStatus":1,"ActionDelay":[3,3,3,3],"WindowControl":1,"UserState":0}]
     * Permissions : [{"ProvideId":1,"UserName":"","Time":86400,"CarNum":""}]
     */

    private List<CarsBean> Cars;
    //待处理的副车主授权
    private List<PermissionBean> Permissions;

    /**
     * The list has no initializer, so it is null rather than empty when the reply has no Cars key;
     * check it before looping.
     */
    public List<CarsBean> getCars() {
        return Cars;
    }

    /**
     * Follows the same null rule as the car list, since the field also has no initializer.
     */
    public List<PermissionBean> getPermissions() {
        return Permissions;
    }

    /**
     * Each car carries its own Mac and MachineId, which tie it to a Bluetooth device; the ID
     * fields are longs, while the flag fields are plain ints rather than booleans.
     */
    public static class CarsBean implements Serializable {

        private long Id;
        private String Name;
        private String Mac;
        private long MachineId;
        //车主名称
        private String UserName;
        //权限 2车主 3授权用户
        private int Permission;
        //授权结束时间 "EEE, dd MMM yyyy HH:mm:ss 'GMT'"
        private String EndTime;
        private String CarNum;
        private String Brand;
        private long BrandId;
        private String Type;
        private long TypeId;
        private String Year;
        private long YearId;
        private String CarTypePhoto;
        //硬件参数是否已设置 1已设置
        private int SetStatus;
        //遥控冷却时间（秒）
        private int[] ActionDelay;
        //是否支持车窗控制 1支持
        private int WindowControl;
        //副车主用车状态 1正在用车
        private int UserState;

        public long getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getMac() {
            return Mac;
        }

        public long getMachineId() {
            return MachineId;
        }

        public String getUserName() {
            return UserName;
        }

        public int getPermission() {
            return Permission;
        }

        public String getEndTime() {
            return EndTime;
        }

        public String getCarNum() {
            return CarNum;
        }

        public String getBrand() {
            return Brand;
        }

        public long getBrandId() {
            return BrandId;
        }

        public String getType() {
            return Type;
        }

        public long getTypeId() {
            return TypeId;
        }

        public String getYear() {
            return Year;
        }

        public long getYearId() {
            return YearId;
        }

        public String getCarTypePhoto() {
            return CarTypePhoto;
        }

        public int getSetStatus() {
            return SetStatus;
        }

        /**
         * Returns the stored array itself, so a caller that writes into it changes this bean; the
         * server example holds four entries of 3 seconds each.
         */
        public int[] getActionDelay() {
            return ActionDelay;
        }

        public int getWindowControl() {
            return WindowControl;
        }

        public int getUserState() {
            return UserState;
        }
    }

    /**
     * A grant offered by another user that still waits for this user's answer.
     */
    public static class PermissionBean implements Serializable {

        //授权记录ID，接受或拒绝时回传
        private int ProvideId;
        //授权人名称
        private String UserName;
        //授权时长（秒）
        private long Time;
        private String CarNum;

        public int getProvideId() {
            return ProvideId;
        }

        public String getUserName() {
            return UserName;
        }

        /**
         * In seconds: the server example 86400 equals 24 × 60 × 60, which is one day.
         */
        public long getTime() {
            return Time;
        }

        public String getCarNum() {
            return CarNum;
        }
    }
}
