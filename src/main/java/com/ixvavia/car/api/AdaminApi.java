/*
 * Builds and posts requests for device ownership, binding and secondary-owner permissions. Each
 * method fills a fresh HashMap body and posts it to the host and port from ServerKeys plus an
 * endpoint path, with a string tag and the caller's callback. Most methods take the user id, phone
 * and token from SessionManager's current user at call time. The getUserOwnerCar overloads and
 * some device methods take them from a UserInfo argument instead. Several methods name no device
 * themselves and use the session's latest device mac, or the connected device's mac.
 */
package com.ixvavia.car.api;

import android.text.TextUtils;

import com.ixvavia.car.bean.UserInfo;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdaminApi {
    /**
     * 查询申请中的授权
     */
    public void checkApplyPermission(AHttpCallBack callBack) {
        // Id, phone and token come from the session's current user when the method is called, not
        // when the object is built.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        requestBody.put("Phone", SessionManager.getInstance().getUserInfo().getPhone());
        requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/user/queryApplyings", "applypermission", requestBody, null, callBack, 1);
    }

    /**
     * 检查注册用户
     *
     * @param checkPhone 需要被检查的电话号码
     */
    public void checkRegisterUser(String checkPhone, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        // CheckPhone is the number being looked up. The caller's own id and token only identify
        // who is asking.
        requestBody.put("CheckPhone", checkPhone);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/admin/checkRegisterUser", "checkRegisterUser", requestBody, null, callBack, 1);
    }

    /**
     * 检查用户绑定状态
     */
    public void getUserOwnerCar(final UserInfo info, AHttpCallBack callBack) {
        // Identity comes from the given info object rather than from the session, so the caller
        // chooses whose cars are queried.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", info.getId());
        requestBody.put("Phone", info.getPhone());
        requestBody.put("Token", info.getToken());

        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/admin/getUserCar", "getUserOwnerCar", requestBody, null, callBack, 1);
    }

    /**
     * Sends the same body to the same endpoint as the overload above. Only the request tag comes
     * from the caller instead of the fixed "getUserOwnerCar".
     */
    public void getUserOwnerCar(final UserInfo info, AHttpCallBack callBack, String tag) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", info.getId());
        requestBody.put("Phone", info.getPhone());
        requestBody.put("Token", info.getToken());

        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/admin/getUserCar", tag, requestBody, null, callBack, 1);
    }

    /**
     * 检查用户是否可以从当前设备获取蓝牙
     */
    public void getBlueToothHasPermissionToAdd(UserInfo info, String mac, AHttpCallBack callBack) {
        // Unlike the binding calls, no phone is sent. Only the user id, token and the device mac
        // are sent.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", info.getId());
        requestBody.put("Mac", mac);
        requestBody.put("Token", info.getToken());
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/admin/getMachinePermissionInfo", "getBlueToothHasPermissionToAdd", requestBody, null, callBack, 1);
    }

    /**
     * 解除绑定
     */
    public void unbondUserCar(final UserInfo info, String mac, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", info.getId());
        requestBody.put("Phone", info.getPhone());
        requestBody.put("Mac", mac);
        requestBody.put("Token", info.getToken());

        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/admin/unbondMachine", "unbondUserCar", requestBody, null, callBack, 1);
    }

    /**
     * 获取车主授权的用户信息
     */
    public void getMachineLessUser(UserInfo info, String mac, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", info.getId());
        requestBody.put("Mac", mac);
        requestBody.put("Token", info.getToken());
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/admin/getMachineLessUser", "getMachineLessUser", requestBody, null, callBack, 1);
    }

    /**
     * 更新授权给副车主的 信息
     *
     * @param time     授权时间
     * @param userId   副车主id，为0时不提交
     */
    public void updateMachineLessUser(int type, long time, int userId, int power, String phone, int position, String name, AHttpCallBack callBack) {
        // The device mac is not a parameter. It is always the session's latest device mac, so the
        // update targets the most recently used device.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        requestBody.put("Mac", SessionManager.getInstance().getLatestDeviceMac());
        requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        requestBody.put("Type", type);

        Map<String, Object> lessUserInfoObj = new HashMap<>();
        // A userId of 0 leaves Id out entirely. For example, userId 0, an empty phone and the name
        // "A" give a LessUserInfo holding Time, Permission, Name and PositionStatus only.
        if (userId != 0) {
            lessUserInfoObj.put("Id", userId);
        }
        lessUserInfoObj.put("Time", time);
        lessUserInfoObj.put("Permission", power);
        // TextUtils.isEmpty is true for both null and "", so either one omits the key instead of
        // sending an empty value.
        if (!TextUtils.isEmpty(phone))
            lessUserInfoObj.put("Phone", phone);
        if (!TextUtils.isEmpty(name))
            lessUserInfoObj.put("Name", name);
        lessUserInfoObj.put("PositionStatus", position);
        // The secondary-owner fields go as one nested map under LessUserInfo, while the caller's
        // identity, device and Type stay at the top level.
        requestBody.put("LessUserInfo", lessUserInfoObj);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/admin/updateLessUser", "updateMachineLessUser", requestBody, null, callBack, 1);
    }

    /**
     * 删除副车主
     */
    public void deleteMachineLessUser(int id, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        // Like the update call, this uses the session's latest device mac, so the secondary owner
        // with this id is removed from that device.
        requestBody.put("Mac", SessionManager.getInstance().getLatestDeviceMac());
        requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        requestBody.put("Id", id);

        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/admin/deleteLessUser", "deleteMachineLessUser", requestBody, null, callBack, 1);
    }

    /**
     * 添加设备
     *
     * @param mac      添加设备的mac地址
     * @param name     添加的设备名称
     */
    public void addDevice(String mac, String name, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        requestBody.put("Phone", SessionManager.getInstance().getUserInfo().getPhone());
        requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());

        // Only mac and name vary. Machines always carries type 0, money 100 and the same fixed
        // strings for both pass fields.
        Map<String, Object> lApplyDetail = new HashMap<>();
        lApplyDetail.put("Mac", mac);
        lApplyDetail.put("MachineName", name);
        lApplyDetail.put("MachineType", 0);
        lApplyDetail.put("MachineMoney", 100);
        lApplyDetail.put("AdminPass", "DEVICE_PASS_PLACEHOLDER");
        lApplyDetail.put("UserPass", "DEVICE_PASS_PLACEHOLDER");
        requestBody.put("Machines", lApplyDetail);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/admin/addMachines", "adddevice", requestBody, null, callBack, 1);
    }

    /**
     * 获取设备详细信息
     */
    public void getDetailMachineDetail(String orderBlueList, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        // MacList is sent as the single string the caller passes, unchanged.
        requestBody.put("MacList", orderBlueList);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/admin/getMachineDetailInfo", "getmachinedetailinfo", requestBody, null, callBack, 1);
    }

    /**
     * 申请设备使用授权
     *
     * @param mac      设备的唯一标识
     * @param reason   申请理由
     */
    public void userApplyUseDevicePermission(String mac, String reason, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        Map<String, Object> lApplyDetail = new HashMap<>();

        requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        requestBody.put("Phone", SessionManager.getInstance().getUserInfo().getPhone());

        lApplyDetail.put("Mac", mac);
        lApplyDetail.put("Permission", 3); //3 使用授权
        lApplyDetail.put("Reason", reason);
        requestBody.put("ApplyDetail", lApplyDetail);

        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/user/applyPermission", "userApplyUseDevicePermission", requestBody, null, callBack, 1);
    }

    /**
     * 获取我的授权
     */
    public void getMyPermissionFromServer(String mac, AHttpCallBack callBack) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());

        // The single mac is wrapped as a one-element list of maps, each holding Mac, so the body's
        // MacList is a list and not a plain string.
        List<Map<String, Object>> macList = new ArrayList<>(1);
        Map<String, Object> mapItem = new HashMap<>();
        mapItem.put("Mac", mac);
        macList.add(mapItem);
        requestBody.put("MacList", macList);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/user/getMyPermissionDetail", "getMyPermissionFromServer", requestBody, null, callBack, 1);
    }

    /**
     * 回复副车主授权请求
     */
    public void answerProviderLessUser(int requestTag, int answerType, AHttpCallBack callBack) {
        // When no user is logged in, the method returns without posting and without calling the
        // callback, so the caller gets no response at all.
        if (!SessionManager.getInstance().isLogin())
            return;

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        // The caller's requestTag is sent as ProvideId and answerType as Status.
        requestBody.put("ProvideId", requestTag);
        requestBody.put("Status", answerType);

        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/admin/answerProvideLessUser", "answerProviderLessUser", requestBody, null, callBack, 1);
    }

    public void relateHardMethod(String deviceId, AHttpCallBack callBack) {
        // Returns silently when logged out, the same as answerProviderLessUser.
        if (!SessionManager.getInstance().isLogin())
            return;
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        requestBody.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        // The mac comes from the currently connected device, not from the latest device mac used
        // by the other methods.
        requestBody.put("Mac", SessionManager.getInstance().getConnectDevice().getMac());
        requestBody.put("DeviceId", deviceId);

        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/admin/relateMacDevice", "relateHardMethod", requestBody, null, callBack, 1);
    }
}
