/*
 * Holds one geofence's server fields plus a local viewType. Every field except id has a setter, so
 * an edited fence keeps the id it was loaded with. Which location fields apply depends on
 * railtype: longitude, latitude and radius for a circle, and site for a city.
 */
package com.ixvavia.car.bean;

import java.io.Serializable;

/**
 * 电子围栏（/gps/getUsingRail 的 "Rail"、/gps/getRail 的 "Rails" 列表中的一项）。
 * railtype 1 圆形区域（中心点和半径），2 城市（site 为城市名）。
 * Serializable，因为它作为Intent附加数据传给围栏详情界面。
 */
public class Rail implements Serializable {

    /**
     * id : 1
     * name : 围栏名称
     * status : 1 开启 0 关闭
     * railtype : 1
     * longitude : 0.0
     * latitude : 0.0
     * radius : 半径（米）
     * site : 城市名
     */

    private int id;
    private String name;
    /**
     * An int flag, 1 for on and 0 for off per the field notes; any other value is stored
     * unchanged.
     */
    private int status;
    /**
     * Nothing here checks that railtype is 1 or 2.
     */
    private int railtype;
    private double longitude;
    private double latitude;
    /**
     * The radius is in metres per the field notes, and as a double it keeps fractional values.
     */
    private double radius;
    private String site;
    //列表中的行类型 ElectronicFenceAdapter.VIEW_TYPE_*（本地状态）
    private int viewType;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRailtype() {
        return railtype;
    }

    public void setRailtype(int railtype) {
        this.railtype = railtype;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
