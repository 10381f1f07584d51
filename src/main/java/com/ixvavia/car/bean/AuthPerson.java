/*
 * Holds one authorization granted to a secondary user of a device: who it is, the authorized time
 * span, a permission value and whether the location may be viewed. There are only getters, so once
 * the fields are filled their values do not change.
 */
package com.ixvavia.car.bean;

import java.io.Serializable;

/**
 * 副车主授权记录（/admin/getMachineLessUser 返回的 "User" 列表中的一项）。
 * Serializable，因为它作为Intent附加数据传给授权详情界面。
 */
public class AuthPerson implements Serializable {

    /**
     * Id : 1
     * UserName : 名称（微信授权为昵称）
     * Phone : 手机号，微信授权为空
     * AvatarUrl : 微信头像地址
     * StartTime : 授权开始时间（秒）
     * EndTime : 授权结束时间（秒）
     * Permission : 3 授权有效
     * PositionStatus : 1 允许查看位置
     */

    private int Id;
    private String UserName;
    private String Phone;
    private String AvatarUrl;
    /**
     * The value is in seconds, per the field notes, so multiply it by 1000 before building a
     * java.util.Date, which takes milliseconds.
     */
    private long StartTime;
    private long EndTime;
    private int Permission;
    private int PositionStatus;

    public int getId() {
        return Id;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPhone() {
        return Phone;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public long getStartTime() {
        return StartTime;
    }

    public long getEndTime() {
        return EndTime;
    }

    public int getPermission() {
        return Permission;
    }

    public int getPositionStatus() {
        return PositionStatus;
    }
}
