/*
 * Sends remote control commands, vehicle state queries, GPS position and control-log requests for
 * a car device. StartCar holds the string values passed to startEngine as the command action and
 * data. The state queries check login, the mac and the cached machine state in the local database
 * before deciding whether to call the server at all. Several calls read the user and device mac
 * from SessionManager at call time.
 */
package com.ixvavia.car.api;

import android.text.TextUtils;

import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.utils.RemoteDelayUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class AutoApi {

    /**
     * String values passed to startEngine as cmd_action and cmd_data.
     */
    public interface StartCar {
        /**
         * A member-less annotation with SOURCE retention, so it is dropped at compile time and
         * only marks the constants that follow.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface CmdAction {

        }
        String CMD_RF = "rf";
        String CMD_PROTECT = "rab";
        //寻车
        String CMD_SEARCH = "search";
        //后备箱
        String CMD_TRUNK = "boot";
        String CMD_CAR = "car";
        String CMD_LOCK = "lock";

        String CMD_WINDOWS = "windows";
        //恢复出厂
        String CMD_RECOVER = "recover";

        @Retention(RetentionPolicy.SOURCE)
        @interface CmdData {

        }
        //打开
        String OPTION_CMD_YES = "yes";
        //不打开
        String OPTION_CMD_NO = "no";

        /**
         * Engine start values paired with unlock or lock, plus engine off.
         */
        String CAR_START_UNLOCK = "engine_start_unlock";
        String CAR_START_LOCK = "engine_start_lock";

        String CAR_OFF = "engine_off";
    }

    public void startEngine(String cmd_action, String cmd_data, String tag, AHttpCallBack callBack) {
        // While the delay check is true, the method returns without posting and without calling
        // the callback.
        if (RemoteDelayUtils.isDelay())
            return;

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        // The target is always the session's latest device mac.
        requestBody.put("Mac", SessionManager.getInstance().getLatestDeviceMac());
        requestBody.put("Cmd_action", cmd_action);
        requestBody.put("Cmd_data", cmd_data);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/remotectrl/remoteCmd", "startEngine", requestBody, null, callBack, 1);
    }


    /**
     * 获取车辆状态
     */
    public void getCarState(String userId, String token, String mac, AHttpCallBack callBack) {

        if (!SessionManager.getInstance().isLogin())
            return;

        if (TextUtils.isEmpty(mac))
            return;

        // The cache lookup uses the session user's id, not the userId argument, together with the
        // given mac.
        MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), mac);

        if (machineState != null) {
            // Skips the request only when the cached signal is outside (-100, -50] and a
            // connection is present. For example, -120 or -40 while connected skips it. -70 always
            // sends it, and so does having no cached state or no connection.
            if (machineState.getGprs_signal() <= -100 || machineState.getGprs_signal() > -50) {
                if (SessionManager.getInstance().isConnected())
                    return;
            }
        }

        // The body uses the userId and token arguments, which may differ from the session user
        // used for the cache lookup.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", userId);
        requestBody.put("Token", token);
        requestBody.put("Mac", mac);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/carsetting/getMachineState", "getCarState", requestBody, null, callBack, 1);
    }

    /**
     * 获取车辆状态
     */
    public void getQueryCarState(String userId, String token, String mac, String type, AHttpCallBack callBack) {

        if (!SessionManager.getInstance().isLogin())
            return;

        if (TextUtils.isEmpty(mac))
            return;

        MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), mac);

        if (machineState != null) {
            if (machineState.getGprs_signal() <= -100 || machineState.getGprs_signal() > -50) {
                if (SessionManager.getInstance().isConnected())
                    return;
            }
        }

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", userId);
        requestBody.put("Token", token);
        requestBody.put("Mac", mac);
        // Same checks, endpoint and tag as getCarState. The only difference is the extra Type
        // field.
        requestBody.put("Type", type);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/carsetting/getMachineState", "getCarState", requestBody, null, callBack, 1);
    }


    /**
     * 获取车辆位置
     */
    public void getCarLocation(AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        requestBody.put("Mac", SessionManager.getInstance().getLatestDeviceMac());
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/gps/getPositionGPS", "getCarLocation", requestBody, null, callBack, 1);
    }

    /**
     * 获取控制记录
     */
    public void getRecordList(String logType, int page, String action, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        requestBody.put("Mac", SessionManager.getInstance().getLatestDeviceMac());
        requestBody.put("LogType", logType);
        requestBody.put("Page", page);
        // The caller's action string is used as the request tag. Page selects which page of the
        // log to fetch.
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/remotectrl/getCtrlLog", action, requestBody, null, callBack, 1);
    }

}
