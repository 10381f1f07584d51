/*
 * Sends vehicle-setting requests for the signed-in user to the backend over HTTP POST. Each method
 * builds a fresh HashMap of request fields and passes it to the shared HttpRequestProxy, together
 * with the ServerKeys host, a path under /carsetting, a string label and the caller's
 * AHttpCallBack. Nothing is returned, so the response is left to the callback. Most methods read
 * UserId and Token from the SessionManager user and the Mac from the connected device, so that
 * session state must be set before they are called. The class holds no fields, so any instance
 * behaves the same.
 */
package com.ixvavia.car.api;

import android.text.TextUtils;

import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.util.HashMap;
import java.util.Map;

public class CarSettingApi {

    /**
     * 获取品牌信息
     */
    public void getCarBrand(int id,AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("Id", id);
        // This is the one request here that does not need a session. The user type is added only
        // when SessionManager reports a login, so an anonymous call sends just the Id.
        if(SessionManager.getInstance().isLogin())
            params.put("UserType",SessionManager.getInstance().getUserInfo().getUserType());
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/carsetting/getCarType","login",params,null,callBack,1);
    }

    /**
     * 搜索商家
     */
    public void searchSSSS(String keyWord,AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        // Unlike the device settings below, the store search identifies the user by id, token and
        // phone and sends no Mac, so it reads no connected device.
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Phone",SessionManager.getInstance().getUserInfo().getPhone());
        params.put("KeyWord",keyWord);


        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/carsetting/searchStore","searchSSSS",params,null,callBack,1);
    }

    /**
     * 绑定车辆
     */
    public void bondCar(String brand, int brandId, String type, int typeId, String year,int yearId,String name,String vin,int fourS,AHttpCallBack callBack)
    {
        // Identity and the target device go at the top level. The car description is gathered in a
        // second map nested under the CarInfo key.
        Map<String, Object> dataMap = new HashMap<>();
        Map<String, Object> carInfo = new HashMap<>();
        dataMap.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        dataMap.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        dataMap.put("Mac", SessionManager.getInstance().getConnectDevice().getMac());
        carInfo.put("Brand", brand);
        carInfo.put("BrandId", brandId);
        carInfo.put("Type", type);
        carInfo.put("TypeId", typeId);
        carInfo.put("Year", year);
        carInfo.put("YearId",yearId);
        carInfo.put("Name",name);
        carInfo.put("VIN", vin);
        carInfo.put("FourS",fourS);
        dataMap.put("CarInfo",carInfo);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/carsetting/bondCar","bondCar",dataMap,null,callBack,1);
    }

    /**
     * 设置空调
     */
    public void airSetting(int runTempSense,int runTempTarget,AHttpCallBack callBack)
    {
        // Both air-conditioning values go in one request to the runSetting endpoint. lowPower and
        // timingStartSetting post to the same endpoint, each with its own set of run* fields.
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac", SessionManager.getInstance().getConnectDevice().getMac());
        params.put("runTempSense",runTempSense);
        params.put("runTempTarget",runTempTarget);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/carsetting/runSetting","airSetting",params,null,callBack,1);

    }


    /**
     * 低电量保护
     */
    public void lowPower(int runLowPower,AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac", SessionManager.getInstance().getConnectDevice().getMac());
        params.put("runLowPower",runLowPower);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/carsetting/runSetting","lowPower",params,null,callBack,1);

    }

    /**
     * 定时启动设置
     */
    public void timingStartSetting(int runWorkDay,int runMonday,int runTuesday,int runWednesday,int runThursday,int runFriday,int runSaturday,int runSunday,
                                   String runTimeOne,String runTimeTwo,AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac", SessionManager.getInstance().getConnectDevice().getMac());
        params.put("runWorkDay",runWorkDay);
        // Weekday values are sent as zero-padded two-character strings while runWorkDay stays an
        // integer. For example, 1 becomes "01", 12 stays "12", and -1 is formatted as "-1".
        params.put("runMonday",String.format("%02d",runMonday));
        params.put("runTuesday",String.format("%02d",runTuesday));
        params.put("runWednesday",String.format("%02d",runWednesday));
        params.put("runThursday",String.format("%02d",runThursday));
        params.put("runFriday",String.format("%02d",runFriday));
        params.put("runSaturday",String.format("%02d",runSaturday));
        params.put("runSunday",String.format("%02d",runSunday));
        // The two run times are passed through unchanged, so their format is whatever the caller
        // supplies.
        params.put("runTimeOne",runTimeOne);
        params.put("runTimeTwo",runTimeTwo);

        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/carsetting/runSetting","timingStartSetting",params,null,callBack,1);
    }


    /**
     * 自动锁车后窗户关闭设置
     */
    public void autoSettingWindowOff(int autoWindowOff,AHttpCallBack callBack)
    {
        // The autoSwitchSetting endpoint is shared by the window, distance, lock, volume,
        // maintenance-reminder and engine-off methods. Each of them sends only its own field
        // beside the identity and Mac.
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac", SessionManager.getInstance().getConnectDevice().getMac());
        params.put("autoWindowOff",autoWindowOff);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/carsetting/autoSwitchSetting","autoSetting",params,null,callBack,1);
    }

    /**
     * 自动解锁设置
     */
    public void autoSettingDistance(int autoDistance,AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac", SessionManager.getInstance().getConnectDevice().getMac());
        params.put("autoDistance",autoDistance);
        // autoUnlock is derived from the distance: 0 gives 0 and any other value, including a
        // negative one, gives 1. So a distance of 50 sends autoDistance=50 and autoUnlock=1.
        params.put("autoUnlock",autoDistance==0?0:1);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/carsetting/autoSwitchSetting","autoSetting",params,null,callBack,1);
    }

    /**
     * 自动锁车设置
     */
    public void autoSettingLock(int autoUnlock,AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac", SessionManager.getInstance().getConnectDevice().getMac());

        // Writes the same autoUnlock key that autoSettingDistance derives, but takes the value
        // directly and sends no distance.
        params.put("autoUnlock",autoUnlock);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/carsetting/autoSwitchSetting","autoSetting",params,null,callBack,1);
    }


    /**
     * 音量设置
     */
    public void volumeSetting(int volumeSwitch,AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac", SessionManager.getInstance().getConnectDevice().getMac());
        params.put("volumeSwitch",volumeSwitch);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/carsetting/autoSwitchSetting","volumeSetting",params,null,callBack,1);
    }

    /**
     * 维保智能提醒设置
     */
    public void maintainSwitch(int maintainSwitch,AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac", SessionManager.getInstance().getConnectDevice().getMac());
        params.put("maintainSwitch",maintainSwitch);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/carsetting/autoSwitchSetting","volumeSetting",params,null,callBack,1);
    }


    /**
     * 自动熄火设置
     */
    public void autoEngineOffTime(int autoEngineOffTime,AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac", SessionManager.getInstance().getConnectDevice().getMac());
        params.put("autoEngineOffTime",autoEngineOffTime);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/carsetting/autoSwitchSetting","autoEngineOffTime",params,null,callBack,1);
    }

    /**
     * 修改车辆信息
     */
    public void updateCarInfo(String carName,String carNumber,UserCar brand,Long id,AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac", SessionManager.getInstance().getConnectDevice().getMac());
        // The Long id is stored as given; a null id is still put, because HashMap accepts null
        // values.
        params.put("CarId", id);
        // The brand, type and year fields are sent as a block only when a UserCar is supplied.
        // They use lowercase keys, unlike the capitalised keys in bondCar.
        if(brand!=null) {
            params.put("brand", brand.getBrand());
            params.put("brandId", brand.getBrandId());
            params.put("type", brand.getType());
            params.put("typeId", brand.getTypeId());
            params.put("year", brand.getYear());
            params.put("yearId", brand.getYearId());
        }
        // TextUtils.isEmpty is true for both null and "", so an empty name or plate is left out of
        // the request instead of being sent blank. Leaving every optional argument empty sends
        // just the identity, Mac and CarId.
        if(!TextUtils.isEmpty(carName))
            params.put("name",carName);
        if(!TextUtils.isEmpty(carNumber))
            params.put("carNum", carNumber);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/carsetting/updateCarInfo","updateCarInfo",params,null,callBack,1);

    }


    /**
     * 获取车辆所有设置参数
     */
    public void getCarSetting(AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        // This fetch request carries only the identity and Mac; the stored settings are delivered
        // to the callback.
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac",SessionManager.getInstance().getConnectDevice().getMac());
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/carsetting/getDefaultSetting","volumeSetting",params,null,callBack,1);
    }


}
