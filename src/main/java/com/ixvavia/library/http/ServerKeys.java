/*
 * Collects the relative endpoint paths used to reach the app's HTTP server, the JSON response keys
 * and status codes, and the logic that picks the server base URL. Many paths are built by joining
 * a private prefix segment with an endpoint name; the rest are written out as literals. getHost
 * and getHostAndPort both read the SERVER_ADDRESS preference through SPUtils, defaulting to 1, and
 * setHostAndPort writes it. Because both readers use the same key, the host and the port always
 * follow one stored selection.
 */
package com.ixvavia.library.http;

import com.ixvavia.library.utils.SPUtils;

public class ServerKeys {
    /**
     * Private prefix segments. Each starts with a slash and has no trailing slash, so joining one
     * with an endpoint such as "/runSetting" yields a single-slash path like
     * "/carsetting/runSetting".
     */
    private static final String API = "/api";
    private static final String USER = "/user";
    private static final String ADMIN = "/admin";
    private static final String FUNSETTING = "/funsetting";
    private static final String CARSETTING = "/carsetting";
    private static final String SYSTEM_SETTING = "/system_setting";
    private static final String REMOTECTRL = "/remotectrl";
    private static final String GPS_URL = "/gps";
    private static final String AUTO_PERFORM = "/auto_perform";

    /**
     * Resolves to "/api/register". Editing a prefix constant changes every path built from it at
     * once.
     */
    public static final String URL_API_REGISTER = API + "/register";//注册
    /**
     * 机主
     */
    public static final String  END_POST_URL_GET_USER_SERVICE_DATE = "/user/getUserServiceDate";//机主权限授权 时候的 可选择服务期

    /**
     * The carsetting prefix is shared with the run, car-info, store-search and machine-state
     * endpoints below, so they move together if it changes.
     */
    public static final String  END_POST_URL_GET_RUN_SETTING = CARSETTING + "/runSetting";// 获取是否启动自动运行设置
    public static final String  END_POST_URL_PASSWORD_QUESTION = USER + "/getPassWordQuestion";// 获取用户密码找回问题，
    public static final String  END_POST_URL_PASSWORD_ANSEWR = USER + "/setPassWordAnswer";// 设置用户密码找回问题，
    public static final String  END_POST_URL_UPDATE_USER_INFO = USER + "/updateUserInfo";// 修改用户信息接口
    public static final String  END_POST_URL_JUDGE_MY_QUESTION = USER + "/checkPassWordAnswer";// 判断是否填写了密码找回问题
    public static final String  END_POST_URL_MY_QUESTION = USER + "/getMyQuestion";// 获取我所填写的密码找回问题
    /**
     * Written as a literal rather than API + "/wechat_auth", so it does not follow edits to the
     * API prefix. The same holds for every literal path in this class.
     */
    public static final String  END_POST_URL_WECHAT_AUTH = "/api/wechat_auth";// 微信授权
    public static final String  END_POST_URL_QRCODE = "/api/QRCode";// 获取开机二维码
    public static final String  END_POST_URL_MACHINE_USER = ADMIN + "/getMachineUser";//获取机器的用户列表
    public static final String  END_POST_URL_SMS_CODE = "/api/smsCode";//发送短信验证码
    public static final String  END_POST_URL_CHECK_OLD_PASSWORD = USER + "/checkOldPassword";//校验旧密码
    public static final String  END_POST_URL_UPDATEPASSWORD = USER + "/updatePassword";//修改密码
    public static final String  END_POST_URL_LOGIN = "/api/login";//登录
    public static final String  END_POST_URL_LOGIN_PHONE = "/api/login_phone";//手机号登录
    public static final String  END_POST_URL_LOGOUT =  API + "/logout";//登出
    public static final String  END_POST_URL_USER_PERMISSION =  USER + "/getMyPermissionDetail";///int:user_id, str:user_account,str:user_name, str:machine_id, str:machine_type
    public static final String  END_POST_URL_USER_INFO =  ADMIN + "/getUserDetailInfo";///str:user_account,str:machine_id
    public static final String  END_POST_URL_DEVICE_INFO =  ADMIN + "/getMachineDetailInfo";///str:user_id, str:user_account,str:machine_id, str:machine_type
    public static final String  END_POST_URL_USER_LOG =  ADMIN + "/getUserLog";///str:user_account, str:machine_id
    public static final String  END_POST_URL_DEVICE_PERMISSION =  ADMIN + "/getMachinePermissionDetail";//str:user_id, str:user_account,str:user_name, str:machine_id, str:machine_type
    public static final String  END_POST_URL_DEVICE_LOG =  ADMIN + "/getMachineLog";///str:user_acnt, str:user_name, str:machine_id
    public static final String END_POST_URL_CLOSE_DEVICE =  USER + "/infoStopUseMachine";///int:master_id,str:machine_type

    public static final String END_POST_URL_OPEN_DEVICE =  USER + "/infoUseMachine";///int:master_id,str:machine_id
    /**
     * Unlike the machine endpoints under ADMIN, this one is joined to the API prefix and resolves
     * to "/api/delMachines".
     */
    public static final String END_POST_URL_DELETE_DEVICE =  API + "/delMachines";//删除柜子
    public static final String END_POST_URL_ADD_DEVICE =  ADMIN + "/addMachines";//添加柜子 - 添加绑定
    public static final String END_POST_URL_REMOTE_RECORD_ROUTE_LIST =  GPS_URL + "/getRoutes";//绘制GPS 获取路线列表
    public static final String END_POST_URL_REMOTE_RECORD_SINGLE_ROUTE_DETAIL =  GPS_URL + "/getRouteGPS";//绘制GPS 获取单条路线详细信息
    public static final String END_POST_URL_REMOTE_DEL_FENCE =  GPS_URL + "/deleteRail";//删除已保存的轨迹
    public static final String END_POST_URL_REMOTE_GET_CURRENT_CAR_LOCATION =  GPS_URL + "/getPositionGPS";//获取车机‐GPS坐标位置
    public static final String END_POST_URL_REMOTE_ADD_FENCE =  GPS_URL + "/addRail";//添加保存轨迹
    public static final String END_POST_URL_REMOTE_UPDATE_FENCE =  GPS_URL + "/updateRail";//更新轨迹
    public static final String END_POST_URL_REMOTE_GET_FENCE =  GPS_URL + "/getRail";//下载轨迹
    public static final String END_POST_URL_REMOTE_RECORD_SHARE_ROUTE_ =  GPS_URL + "/shareRoute";//分享轨迹
    public static final String END_POST_URL_REMOTE_GET_USING_FENCE =  GPS_URL + "/getUsingRail";//查看当前使用中的轨迹
    public static final String END_POST_URL_REMOTE_UPDATE_GPS_STATE =  GPS_URL + "/updateGPSState";//GPS开关
    public static final String  END_POST_URL_SHARE_FAMILY =  ADMIN + "/addFolkPermission";//机主授权 主账户分享权限给副账户
    public static final String  END_POST_URL_CAR_REMOTE_RECV_CMD =  CARSETTING + "/carSettingRecvCmd";//车辆设置指令状态
    public static final String  END_POST_URL_AVATAR =  USER + "/avatar";//上传 更新头像
    public static final String  END_POST_URL_UPDATE_PERMISSION =  ADMIN + "/updateUserPermission";//更新权限
    public static final String  END_POST_URL_ADD_PERMISSION =  ADMIN + "/addUserPermission";//机主授权 主账户分享权限给副账户 full/part
    public static final String   END_POST_URL_DEVICE_APPLY_LIST =  ADMIN + "/getNewRequest";//配置列表
    public static final String   END_POST_URL_UPDATE_APPLY_STATUS =  ADMIN + "/updateShenQingStatus";//修改配置申请状态
    public static final String   END_POST_URL_REMOTE_CMD =  REMOTECTRL + "/remoteCmd";//发送指令 机主远控
    public static final String   END_POST_URL_REMOTE_RECV_CMD =  REMOTECTRL + "/remoteRecvCmd";//更新指令状态/获取远程控制状态 远控
    public static final String   END_POST_URL_UPDATE_CTRL_LOG =  REMOTECTRL + "/updateCtrlLog";//更新控制日志
    public static final String   END_POST_URL_GET_CTRL_LOG =  REMOTECTRL + "/getCtrlLog";//获取控制日志
    public static final String   END_POST_URL_UPDATE_CAR_INFO = CARSETTING + "/updateCarInfo";//更新车辆信息
    public static final String   END_POST_URL_GET_CAR_INFO = CARSETTING + "/getMyCarInfo";//查看车辆信息
    public static final String   END_POST_URL_GET_CAR_TYPE = CARSETTING + "/getCarType";//查看车辆类型
    public static final String   END_POST_URL_BOND_CAR = CARSETTING + "/bondCar";//绑定车牌
    public static final String   END_POST_URL_ADD_CAR = CARSETTING + "/addCar";//添加车辆信息
    public static final String   END_POST_URL_VOL_OPTIONS = FUNSETTING + "/volOptions";//音量设置
    public static final String   END_POST_URL_UPDATE_SETTING = FUNSETTING + "/updateSetting";//行车设置
   public static final String   END_POST_URL_AUTO_SWITCH_SETTING = CARSETTING + "/autoSwitchSetting";//开关自动运行设置
    public static final String   END_POST_URL_GET_DEFAULT_SETTING= CARSETTING + "/getDefaultSetting";//默认运行设置
    public static final String   END_POST_URL_SEARCH_SSSS_URL= CARSETTING + "/searchStore";//搜索4S店设置
    public static final String   END_POST_URL_USER_APPLYINGS= USER + "/queryApplyings";// 查询申请
    public static final String   END_POST_URL_APPLY_PERMISSION= USER + "/applyPermission";// 申请波德权限
    public static final String   END_POST_URL_GET_MACHINE_STATE= CARSETTING + "/getMachineState";//获取设备最后的工作状态
    public static final String   END_POST_URL_UPDATE_MACHINE_INFO= ADMIN + "/updateMachineInfo";//柜子更换车辆绑定类型
    /**
     * 公共
     */
    public static final String BLUE_CONTROL_POST_URL = USER + "/buletoothControl";//上报蓝牙接口

    public static final String GET_STORE_INFO = "/api/getStoreInfo";// 获取店铺信息
    /**
     * 系统设置
     */
    public static final String GET_APP_VERSION_LIST = "/system_setting/getVersionList";// 查看APP版本列表
    /**
     * These literals begin with the same segment as SYSTEM_SETTING but do not reference it, so
     * changing that constant leaves them untouched.
     */
    public static final String GET_VERSION_DETAIL = "/system_setting/getVersionDetail";// 查看APP版本明细/查看APP升级说明
    public static final String GET_NEW_VERSION = "/system_setting/getNewVersion";// 检查APP最新版本
    public static final String GET_FAQ_LIST = "/system_setting/getFAQList";// 查看FAQ帮助列表
    public static final String GET_FEEDBACK_SCENES = "/system_setting/getFeedbackScenes";// 查看反馈影响范围列表
    public static final String GET_FEEDBACK_QUESTION = "/system_setting/getFeedbackQuestion/";// 查看反馈问题列表
    public static final String UPDATE_QUESTION = "/system_setting/updateQuestion";// 更新反馈问题

    /**
     * 柜子设备申请
     */
    public static final String  BLUE_HARDWARE_RELATE_URL = ADMIN + "/relateMacDevice"; //硬件关联
    public static final String  UNBOND_USER_DEVICE = ADMIN + "/unbondMachine"; //代理商删除用户绑定柜子

    public static final String  GET_DEVICE_PERMISSION_URL = ADMIN + "/getMachinePermissionInfo"; //获取柜子权限列表
    /**
     * 机主权限管理
     */
    public static final String  GET_MACHINE_LESS_USER = ADMIN + "/getMachineLessUser"; //获取能授权的用户名列表
    public static final String  ANSWER_PROVIDER_LESS_USER_URL = ADMIN + "/answerProvideLessUser"; //同意供货
    public static final String  UPDATE_MACHINE_LESS_USER = ADMIN + "/updateLessUser"; //更新授权权限。

    /**
     * Literal paths from here on repeat the admin, remotectrl, gps and api segments by hand
     * instead of joining the prefix constants.
     */
    public static final String GET_USER_CAR_LIST_URL = "/admin/getUserCar";//获取当前用户的车辆列表
    public static final String DEL_LOG_RECORD_URL = "/remotectrl/deleteCtrlLog";//删除日志
    public static final String DEL_GPS_ROUTE_URL = "/gps/deleteRoutes";//删除GPS记录
    public static final String QUERY_WEATHER_URL = "/api/getWeather";//获取天气
    public static final String QUERY_AREAS_URL = "/api/Areas";//获取地址表
    public static final String QUERY_CAR_IS_PECCANCY_URL = "/api/queryViolation";//获取违章表
    public static final String CHECK_REGISTER_USER = "/admin/checkRegisterUser";//检测是否注册过

    public static final String GET_COMMON_SITE_URL = "/gps/getCommonSite";//获取常用点
    public static final String SET_GPS_COMMON_ADDRESS_URL = "/gps/updateCommonSite";//设置GPS地址
    public static final String SEND_SET_CMD_URL = "/remotectrl/settingCmd";//设置远程控制
    public static final String CHECK_PHONE_CODE = "/api/checkPhoneCode";//检测验证码
    public static final String CHANGE_PHONE = "/api/changePhone";//通过验证码改变绑定
    public static final String DELETE_MACHINE_LESS_USER = "/admin/deleteLessUser";
    /**
     * The textual and numeric forms of the expired-token condition. The numeric code is negative,
     * so it cannot collide with STATUS_CODE_SUCCESS or STATUS_CODE_FAILED.
     */
    public static final String ACTION_TOKEN_ERROR = "action_token_error";//token过期
    public static final int STATUS_CODE_TOKEN = -1001 ;//token过期

    public static final String KEY_PARAM_TOKEN = "token";
    /**
     * 通用接口返回Key
     */
    public static final String KEY_STATUS_CODE = "StatusCode";
    /**
     * Capitalised field names used to read server responses. JSON keys are case-sensitive, so
     * these must match the server's casing exactly.
     */
    public static final String KEY_STATUS = "Status";
    public static final String KEY_MSG = "Msg";
    public static final String KEY_DATA = "Data";
    public static final String KEY_DATA_LIST = "DataList";

    /**
     * Zero and one are the two ordinary outcomes. The token code -1001 is a separate third value
     * outside this pair.
     */
    public static final int STATUS_CODE_SUCCESS = 0;
    public static final int STATUS_CODE_FAILED = 1;

    public static String getHostAndPort() {
        // Falls back to 1 when the key is absent, the same default getHost() uses when it reads
        // this key again.
        int server_address = SPUtils.getInstance().getInt("SERVER_ADDRESS", 1);
        // The scheme is fixed for every selection; only the host and port vary.
        StringBuilder string = new StringBuilder("https://");
        switch (server_address) {
            case 0:
                return string.append(getHost()).append(":5000").toString();
            case 1:
                return string.append(getHost()).toString();
            case 2:
                return string.append(getHost()).append(":8080").toString();
            // Any value outside 0 to 2 appends ":8080" to getHost(), which returns the named host
            // for such values. For example, a stored 5 gives the named host with port 8080, a URL
            // that matches neither selection 1 nor selection 2.
            default:
                return string.append(getHost()).append(":8080").toString();
        }
    }

    /**
     * Maps the stored selection to a bare host without a scheme or port. Selections 0 and 2 each
     * return a fixed address, while 1 and every other value return the same named host.
     */
    public static String getHost() {
        // Read independently of getHostAndPort, so callers that need only the host get the same
        // mapping without a port.
        int server_address = SPUtils.getInstance().getInt("SERVER_ADDRESS", 1);
        switch (server_address) {
            case 0:
                return "192.168.1.113";
            case 1:
                return "app.server.example";
            case 2:
                return "203.0.113.10";
            default:
                return "app.server.example";
        }
    }

    /**
     * Stores the selection with no range check, so any int is accepted. getHost() and
     * getHostAndPort() read it on their next call, so only URLs built afterwards use the new
     * server.
     */
    public static void setHostAndPort(int serverAddress) {
        SPUtils.getInstance().put("SERVER_ADDRESS", serverAddress);
    }
}
