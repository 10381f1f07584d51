/*
 * Posts account, login, SMS code, area, weather, store and violation-query requests. Each call
 * builds a fresh HashMap body and sends it to the host and port from ServerKeys plus a path under
 * /api, with a tag and the caller's callback. Most calls add UserId and Token only when
 * SessionManager reports a login, so the same call works logged in or out. getArea is the only
 * call that uses get instead of post.
 */
package com.ixvavia.car.api;

import android.text.TextUtils;

import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.util.HashMap;
import java.util.Map;

public final class ApiApi {

    /**
     * 电话获取验证码
     */
    public void sendSMS(String phone, int type, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("Type", type);
        requestBody.put("Phone", phone);
        // AppSource is always 1. The request tag here is a Chinese literal, not the method name.
        requestBody.put("AppSource", 1);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/api/smsCode", "获取验证码", requestBody, null, callBack, 1);
    }

    /**
     * 短信登录
     */
    public void loginPhone(int scrolly, String phone, String vailCode, String pushId, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        // -1 means no user id. Any other value, including 0, is sent as UserId, so 0 becomes
        // UserId 0 while -1 leaves the key out.
        if (scrolly != -1) {
            requestBody.put("UserId", scrolly);
        }
        requestBody.put("Phone", phone);
        requestBody.put("SmsCode", vailCode);
        requestBody.put("PushToken", pushId);
        // PhoneType is fixed to "android" in every login-style call in this class.
        requestBody.put("PhoneType", "android");
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/api/login_phone", "loginPhone", requestBody, null, callBack, 1);
    }

    /**
     * 验证验证码是否正确
     *
     * @param vailCode 短信验证码
     */
    public void checkPhoneCode(String vailCode, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        // When logged out, only Code is sent. There is no phone, because this overload takes the
        // phone from the session.
        if (SessionManager.getInstance().isLogin()) {
            requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
            requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());
            requestBody.put("Phone", SessionManager.getInstance().getUserInfo().getPhone());
        }
        requestBody.put("Code", vailCode);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/api/checkPhoneCode", "checkPhoneCode", requestBody, null, callBack, 1);
    }

    /**
     * 检测验证码
     *
     * @param phone    电话号码
     * @param vailCode 验证码
     */
    public void checkPhoneCode(String phone, String vailCode, AHttpCallBack callBack) {
        // The phone always comes from the caller. Logging in adds only id and token, never the
        // session's own phone.
        Map<String, Object> requestBody = new HashMap<>();
        if (SessionManager.getInstance().isLogin()) {
            requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
            requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        }
        requestBody.put("Phone", phone);
        requestBody.put("Code", vailCode);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/api/checkPhoneCode", "checkPhoneCode", requestBody, null, callBack, 1);
    }

    /**
     * 获取地址 省市县
     */
    public void getArea(int aId, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        // Sent with get, not post. The area id goes under the lowercase key "aid".
        requestBody.put("aid", aId);
        HttpRequestProxy.getInstance().get(ServerKeys.getHostAndPort() + "/api/Areas", "getArea", requestBody, null, callBack);
    }

    /**
     * 获取当前城市天气
     */
    public void getCurrentWeather(String mac, AHttpCallBack callBack) {
        // Shares its endpoint and tag with getCityWeather. This one asks by device mac.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("Mac", mac);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/api/getWeather", "getCurrentWeather", requestBody, null, callBack, 1);
    }

    /**
     * 获取根据城市天气
     */
    public void getCityWeather(String city, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        // A null or empty city sends an empty body, with no Mac and no City.
        if (!TextUtils.isEmpty(city))
            requestBody.put("City", city);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/api/getWeather", "getCurrentWeather", requestBody, null, callBack, 1);
    }

    /**
     * 手机注册
     */
    public void register(String phone, String pass, String vailCode, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("Phone", phone);
        requestBody.put("Code", vailCode);
        requestBody.put("Password", pass);
        // RegisterType 0 is sent by both register and password login.
        requestBody.put("RegisterType", 0);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/api/register", "register", requestBody, null, callBack, 1);
    }

    /**
     * 手机密码登录
     *
     * @param name     手机号
     * @param pwd      密码
     * @param pushId   推送token
     */
    public void login(String name, String pwd, String pushId, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("Phone", name);
        requestBody.put("RegisterType", 0);
        requestBody.put("Password", pwd);
        requestBody.put("PhoneType", "android");
        requestBody.put("PushToken", pushId);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/api/login", "login", requestBody, null, callBack, 1);
    }

    /**
     * 微信授权登录
     *
     * @param phoneType 推送token
     */
    public void wechatAuth(String apptag, String phoneType, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        // The code from apptag goes as Code, State is a fixed literal, and the value of the
        // phoneType parameter is sent as PushToken.
        requestBody.put("Code", apptag);
        requestBody.put("State", "13800000000");
        requestBody.put("PhoneType", "android");
        requestBody.put("PushToken", phoneType);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/api/wechat_auth", "微信登录", requestBody, null, callBack, 1);
    }

    /**
     * 改变手机号码
     *
     * @param newCode  新的手机号码验证码
     * @param newPhone 新的手机号码
     */
    public void changePhone(String newCode, String newPhone, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        // When logged out, only NewCode and NewPhone are sent.
        if (SessionManager.getInstance().isLogin()) {
            requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
            requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        }
        requestBody.put("NewCode", newCode);
        requestBody.put("NewPhone", newPhone);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/api/changePhone", "changePhone", requestBody, null, callBack, 1);
    }

    /**
     * 退出
     */
    public void logout(AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        if (SessionManager.getInstance().isLogin()) {
            requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
            requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        }
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/api/logout", "changePhone", requestBody, null, callBack, 1);
    }

    /**
     * 获取商店消息
     */
    public void getStoreInfo(AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        if (SessionManager.getInstance().isLogin()) {
            requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
            requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        }
        // Mac is added whether or not anyone is logged in, taken from the session's latest device.
        requestBody.put("Mac", SessionManager.getInstance().getLatestDeviceMac());
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/api/getStoreInfo", "getStoreInfo", requestBody, null, callBack, 1);
    }

    /**
     * 违章查询
     *
     * @param userId   用户id
     * @param token    token
     * @param PlateNo  车牌号
     * @param EngineNo 发动机号
     * @param ClassNo  车架号
     * @param callBack 返回结果回调
     */
    public void queryViolation(long userId, String token, String carType, String PlateNo, String EngineNo, String ClassNo, int Month, AHttpCallBack callBack) {
        // User id and token come from the arguments, not from the session, and Month is passed
        // through unchanged.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", userId);
        requestBody.put("Token", token);
        requestBody.put("CarType", carType);
        requestBody.put("PlateNo", PlateNo);
        requestBody.put("EngineNo", EngineNo);
        requestBody.put("ClassNo", ClassNo);
        requestBody.put("Month", Month);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/api/queryViolation", "queryViolation", requestBody, null, callBack, 1);
    }

}
