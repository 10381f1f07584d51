/*
 * Holds the car position reply: an outer object with one GPSDataBean under GPS_Data. GPSDataBean
 * carries latitude and longitude plus a place name and a full address, with getters only.
 */
package com.ixvavia.car.bean;

/**
 * /gps/getPositionGPS 返回的车辆位置
 */
public class CarLocationBean {

    /**
     * GPS_Data : {"Latitude":0.0,"Longitude":0.0,"Place":"","Address":""}
     */

    private GPSDataBean GPS_Data;

    public GPSDataBean getGPS_Data() {
        return GPS_Data;
    }

    public static class GPSDataBean {

        /**
         * These are primitive doubles, so a coordinate that was never set reads as 0.0.
         */
        private double Latitude;
        private double Longitude;
        //地点名称
        private String Place;
        //详细地址
        private String Address;

        public double getLatitude() {
            return Latitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        public String getPlace() {
            return Place;
        }

        public String getAddress() {
            return Address;
        }
    }
}
