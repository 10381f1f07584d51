/*
 * Posts remote-control records and commands to /remotectrl endpoints: adding a control log,
 * deleting logs by type, and forwarding a command action with its data for a device. The log
 * methods take the user identity from SessionManager, while sendRemoteCmdToServer uses the
 * UserInfo and Mac it is given. String constants name the log types and the command actions.
 */
package com.ixvavia.car.api;

import com.ixvavia.car.bean.CtrlLog;
import com.ixvavia.car.bean.UserInfo;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteCtrlAPI {
    /**
     * A source-retention marker with no members; it is not applied in this class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogType{}
    public static final String LOG_TYPE_CONTROL ="control";
    public static final String LOG_TYPE_ALARM ="alarm";
    public static final String LOG_TYPE_NEWS ="news";

    /**
     * 添加一条日志
     */
    public void addCtrlLog(CtrlLog log,AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac",SessionManager.getInstance().getLatestDeviceMac());
        // The single log is wrapped in a one-element list under Logs, so the request always
        // carries a list even though each call sends one entry.
        List<Map<String, Object>> logList = new ArrayList<>();
        Map<String, Object> logMap = new HashMap<>();
        logMap.put("logType",log.getLogType());
        logMap.put("logInfo",log.getLogInfo());
        logMap.put("createTime",log.getCreateTime());
        logList.add(logMap);
        params.put("Logs",logList);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/remotectrl/updateCtrlLog", "getCtrlLog", params, null, callBack,1);
    }


    /**
     * 删除控车日志
     */
    public void delCtrlLog(int LogType,String Mac,AHttpCallBack callBack)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        params.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        params.put("Mac",Mac);
        // 0 maps to "control" and every other value to "alarm", so LOG_TYPE_NEWS is never sent
        // from here. The Mac comes from the caller, not the session.
        params.put("LogType",LogType==0?RemoteCtrlAPI.LOG_TYPE_CONTROL:RemoteCtrlAPI.LOG_TYPE_ALARM);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/remotectrl/deleteCtrlLog", "delCtrlLog", params, null, callBack,1);
    }


    /**
     * Uses the passed UserInfo and mac instead of SessionManager, so the caller chooses the user
     * and device. userInfo is dereferenced and must not be null.
     */
    public void sendRemoteCmdToServer(String cmdAction,String cmdData,UserInfo userInfo,String mac, AHttpCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", userInfo.getId());
        params.put("Mac", mac);

        params.put("Token", userInfo.getToken());
        params.put("Cmd_action", cmdAction);
        params.put("Cmd_data", cmdData);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/remotectrl/remoteCmd", "unbondUserCar", params,null, callBack,1);
    }

    /**
     * 控车指令
     */
    public interface REMOTECONTROLCAR
    {
        /**
         * A memberless, source-only annotation like LogType. The strings below are the command
         * names, and as interface fields they are implicitly public static final.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface CmdAction {  }
        //开关控制
        String CMD_SWITCH = "switch";
        //自动停车
        String CMD_AUTO_STOP_DELAY ="carofftime";
        //温度控制停车
        String CMD_AUTO_STOP_TEMP ="carofftemp";
        //版本查询
        String CMD_VERSION ="version";
        //重启
        String CMD_RESTART ="restart";
        //恢复出厂设置
        String CMD_RECOVER ="recover";
        //获取设备当前状态
        String CMD_NOW_STATE ="now_state";
    }

}
