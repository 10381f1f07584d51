/*
 * Holds the user's two saved places, home and company, inside a SiteDateBean under the key
 * SiteDate. Each place has a name, an address and a longitude/latitude pair. Only the inner class
 * is Serializable; the outer wrapper is not.
 */
package com.ixvavia.car.bean;

import java.io.Serializable;

/**
 * /gps/getCommonSite 返回的常用地址（家、公司），键名与 /gps/updateCommonSite 的请求参数一致
 */
public class CommonSiteBean {

    /**
     * SiteDate : {"HomeName":"","HomeAddress":"","HomeLon":0.0,"HomeLat":0.0,"CompanyName":"","CompanyAddress":"","CompanyLon":0.0,"CompanyLat":0.0}
     */

    private SiteDateBean SiteDate;

    public SiteDateBean getSiteDate() {
        return SiteDate;
    }

    /**
     * Serializable，因为它作为Intent附加数据传给设置地址界面
     */
    public static class SiteDateBean implements Serializable {

        private String HomeName;
        private String HomeAddress;
        /**
         * Longitude comes before latitude in each pair. Both are primitive doubles, so a place
         * that was never set reads as 0.0, 0.0.
         */
        private double HomeLon;
        private double HomeLat;
        private String CompanyName;
        private String CompanyAddress;
        private double CompanyLon;
        private double CompanyLat;

        public String getHomeName() {
            return HomeName;
        }

        public String getHomeAddress() {
            return HomeAddress;
        }

        public double getHomeLon() {
            return HomeLon;
        }

        public double getHomeLat() {
            return HomeLat;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getCompanyAddress() {
            return CompanyAddress;
        }

        public double getCompanyLon() {
            return CompanyLon;
        }

        public double getCompanyLat() {
            return CompanyLat;
        }
    }
}
