/*
 * Fetches the car's current state from the server and passes a non-empty, online state string to
 * ParseNetCarStatusUtils. All three entry points share one callback class. Two of them call
 * getCarState; the third calls getQueryCarState with a request type. Only the second can ask for a
 * result toast. Every call is skipped when no user is logged in or the MAC is empty.
 */
package com.ixvavia.car.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.bean.UserInfo;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器获取车辆当前状态，返回的状态帧交给 ParseNetCarStatusUtils 解析保存
 */
public class CarStateUtils {

    private static final String TAG = CarStateUtils.class.getSimpleName();

    public static void getCarCurrentStatus(String mac) {
        getCarCurrentStatus(mac, false);
    }

    /**
     * @param showResult 手动同步时为 true，同步结束后提示结果
     */
    public static void getCarCurrentStatus(String mac, final boolean showResult) {
        // Read before the login check, but used only after isLogin has confirmed that the same
        // user object is non-null.
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        if (!SessionManager.getInstance().isLogin() || TextUtils.isEmpty(mac)) {
            return;
        }
        new AutoApi().getCarState(String.valueOf(userInfo.getId()), userInfo.getToken(), mac, new StateCallBack(showResult));
    }

    /**
     * @param type 请求类型，如 "wake"（唤醒设备后获取）、"query"（查询）
     */
    public static void getCarCurrentStatus(String mac, String type) {
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        if (!SessionManager.getInstance().isLogin() || TextUtils.isEmpty(mac)) {
            return;
        }
        // This path never shows a result toast, because the callback is built with false.
        new AutoApi().getQueryCarState(String.valueOf(userInfo.getId()), userInfo.getToken(), mac, type, new StateCallBack(false));
    }

    private static class StateCallBack extends AHttpCallBack {
        private final boolean showResult;

        StateCallBack(boolean showResult) {
            this.showResult = showResult;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String data, String msg) {
            try {
                // optString gives an empty string when CarState is absent. Such a reply is neither
                // parsed nor counted as offline. With showResult, the updated-state toast is still
                // shown.
                String carState = new JSONObject(data).optString("CarState");
                // "Disconnect" means the device is offline, so the stored state is left as it is.
                if (!TextUtils.isEmpty(carState) && !"Disconnect".equals(carState)) {
                    // The application context is used, so parsing does not depend on any screen
                    // still being alive.
                    new ParseNetCarStatusUtils(ApplicationUtils.getApp()).parseCarStatus(carState, false);
                }
                if (showResult) {
                    ToastHelper.showToast("Disconnect".equals(carState) ? "设备不在线" : "状态已更新");
                }
            } catch (JSONException e) {
                // A body that is not a JSON object is only logged. No toast is shown, even when
                // showResult is true.
                Log.e(TAG, "car state: " + e.getMessage());
            }
        }

        @Override
        public void onFail(int code, String data, String body) {
            Log.e(TAG, "get car state failed: " + code + " " + data);
            // The toast shows the second callback argument, which carries the message text. It
            // appears only for a manual sync and only when that text is non-empty.
            if (showResult && !TextUtils.isEmpty(data)) {
                ToastHelper.showToast(data);
            }
        }
    }
}
