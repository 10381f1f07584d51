/*
 * Plain holder that LocationUtil fills from one AMap location result; lat and lng are in degrees.
 */
package com.ixvavia.car.location;

/**
 * 一次定位的结果
 */
public class LocationModel {
    /**
     * 城市名，不带末尾的"市"
     */
    public String city;
    public String address;
    public String desc;
    public String country;
    public double lat;
    public double lng;
}
