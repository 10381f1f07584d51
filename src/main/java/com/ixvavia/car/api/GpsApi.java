/*
 * Manages the user's saved home and company locations and the device's rails through POST requests
 * to /gps endpoints. Each method builds a new parameter map with UserId and Token from
 * SessionManager and passes it, with the caller's AHttpCallBack, to HttpRequestProxy. The rail
 * methods also send the Mac returned by SessionManager's getLatestDeviceMac. Area and city rails
 * share the addRail endpoint and are told apart by the RailType value.
 */
package com.ixvavia.car.api;

import android.text.TextUtils;

import com.ixvavia.car.bean.Rail;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.util.HashMap;
import java.util.Map;

public class GpsApi {

    public void setCommonSite(String homeSite, String homeAddress, double homeLongitude, double homeLatitude
            , String CompanySite, String companyAddress, double companyLongitude, double companyLatitude
            , AHttpCallBack callBack )
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        // Each place is sent as a group only when its name is non-empty, and its address and
        // coordinates go with the name even if the address is null. For example, a home name of
        // "Home" with an empty company name sends only the four Home* keys, so either site can be
        // sent alone.
        if(!TextUtils.isEmpty(homeSite)) {
            params.put("HomeName", homeSite);
            params.put("HomeAddress",homeAddress);
            params.put("HomeLon",homeLongitude);
            params.put("HomeLat",homeLatitude);
        }
        if(!TextUtils.isEmpty(CompanySite)) {
            params.put("CompanyName", CompanySite);
            params.put("CompanyAddress",companyAddress);
            params.put("CompanyLon",companyLongitude);
            params.put("CompanyLat",companyLatitude);
        }
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/gps/updateCommonSite","setCommonSite",params,null,callBack,1);

    }


    public void getCommonSite(AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        // Reading the saved sites back sends only the user's identity, with no Mac.
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/gps/getCommonSite","getCommonSite",params,null,callBack,1);
    }

    /**
     * 获取防护栏列表
     * @param callBack
     */
    public void getRail(AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        // Rail requests take the Mac from getLatestDeviceMac, whereas the car-setting requests
        // read it from the connected device.
        params.put("Mac", SessionManager.getInstance().getLatestDeviceMac());
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/gps/getRail","getRail",params,null,callBack,1);
    }


    /**
     * 删除防护栏
     * @param id
     * @param callBack
     */
    public void deleteRail(int id,AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac",SessionManager.getInstance().getLatestDeviceMac());
        params.put("RailId",id);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/gps/deleteRail","deleteRail",params,null,callBack,1);
    }


    /**
     * 添加区域防护栏
     * @param lon
     * @param lat
     * @param radius
     * @param name
     * @param status
     * @param callBack
     */
    public void addAreaRail(double lon,double lat,int radius,String name,int status,AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac", SessionManager.getInstance().getLatestDeviceMac());
        params.put("Longitude", lon);
        params.put("Latitude", lat);
        params.put("Radius", radius);
        params.put("Name", name);
        params.put("Status", status);
        // RailType 1 marks an area rail, defined by a centre longitude and latitude and an integer
        // radius. addCityRail uses 2 and sends a Site instead of coordinates.
        params.put("RailType",1);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/gps/addRail","addAreaRail",params,null,callBack,1);
    }


    /**
     * 添加城市防护栏
     * @param name
     * @param site
     * @param status
     * @param callBack
     */
    public void addCityRail(String name,String site,int status,AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac", SessionManager.getInstance().getLatestDeviceMac());
        // A city rail is described by the Site string alone; no coordinates or radius are sent.
        params.put("Site",site);
        params.put("Name", name);
        params.put("Status", status);
        params.put("RailType",2);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/gps/addRail","addCityRail",params,null,callBack,1);
    }


    /*
    * 更新防护栏
    * */
    public void updateRail(Rail r,AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac", SessionManager.getInstance().getLatestDeviceMac());
        // r is dereferenced at once, so it must not be null. Every field of the Rail is sent
        // whatever its type, so an area rail also carries its Site and a city rail its coordinates
        // and radius, as held in the object.
        params.put("RailId",r.getId());
        params.put("Longitude", r.getLongitude());
        params.put("Latitude", r.getLatitude());
        params.put("Radius", r.getRadius());
        params.put("Name", r.getName());
        params.put("Status", r.getStatus());
        params.put("RailType",r.getRailtype());
        params.put("Site",r.getSite());

        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/gps/updateRail","addCityRail",params,null,callBack,1);
    }


    public void getUsingRail(AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        // Sends the same identity and Mac fields as getRail, posted to the getUsingRail path.
        params.put("Mac", SessionManager.getInstance().getLatestDeviceMac());
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/gps/getUsingRail","getUsingRail",params,null,callBack,1);
    }

}
