/*
 * Shows the system settings screen: on start it asks the server for the latest app and device
 * versions and fills two labels, and its click handler routes to version lists, the about page and
 * a factory reset. Device actions are gated in a fixed order: logged in, then a bound device MAC,
 * and for reset also VIP and then admin status. A confirmed reset runs recoverSend, which sends
 * the command to the server, signals the device over BLE, writes default local records, and then
 * calls getUserCar to reload the user's cars and reselect a current device.
 */
package com.ixvavia.car.ui.activity.user.systemsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.api.SystemSettingAPI;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.UserCarBean;
import com.ixvavia.car.bean.VersionList;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.utils.CommonUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.SystemStatusCheckUtils;
import com.ixvavia.car.utils.TipUtils;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields marked BindView are filled by SystemSettingActivity_ViewBinding, so they are null until
 * binding has run and are nulled again by unbind.
 */
public class SystemSettingActivity extends LibraryActivity {
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_app_version)
    QTextView tvAppVersion;
    @BindView(R.id.tv_device_version)
    QTextView tvDeviceVersion;
    /**
     * Starts the screen from any activity with no extras, since initView reads none.
     */
    public static void startAct(Activity activity){
        activity.startActivity(new Intent(activity,SystemSettingActivity.class));
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_system_setting;
    }

    /**
     * The version request starts as soon as the view is built; the loading dialog opened in
     * onStart is closed on both success and failure.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.system_setting);
        new SystemSettingAPI().getNewVersion(new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                hideLoadingDialog();
                String appVersionJson = null;
                String deviceVersionJson = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                     // optString returns an empty string instead of throwing when a key is absent,
                     // so each block below is skipped if its key is missing.
                     appVersionJson = jsonObject.optString("NewAppVersion");
                     deviceVersionJson = jsonObject.optString("NewDeviceVersion");

                    if (!TextUtils.isEmpty(appVersionJson)){
                        VersionList list = GsonUtils.decodeJSON(appVersionJson,VersionList.class);
                        if (list != null){
                            String appVersionName = ApplicationUtils.getVersionName();
                            // The plain current-version text is shown only when the installed
                            // version name equals the server's name exactly; any other value, even
                            // an older server name, gets the update text formatted with the
                            // server's name.
                            if (appVersionName.equals(list.getName())){
                                tvAppVersion.setText(getString(R.string.current_version)+list.getName());
                            }else {
                                tvAppVersion.setText(String.format(getString(R.string.update_version), list.getName()));
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(deviceVersionJson)){
                        // When logged in with no bound device MAC, the handler returns here and
                        // the device label keeps its layout text; when logged out, the device
                        // label is still filled.
                        if (SessionManager.getInstance().isLogin()&&TextUtils.isEmpty(SessionManager.getInstance()
                                .getLatestDeviceMac())) {
                            return;
                        }
                        VersionList deviceList = GsonUtils.decodeJSON(deviceVersionJson,VersionList.class);
                        // A device version that fails to decode or has no name clears the label to
                        // an empty string instead of showing the prefix alone.
                        tvDeviceVersion.setText(deviceList == null || TextUtils.isEmpty(deviceList.getName())?"":getString(R.string.current_version)+deviceList.getName());
                        // The BLE version comes from shared preferences, so it is appended only if
                        // something stored it under this key earlier.
                        String versionBle = SPUtils.getInstance().getString("last_ble_device_version");
                        if (!TextUtils.isEmpty(versionBle)){
                            tvDeviceVersion.append(",蓝牙版本"+versionBle);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int code, String data, String message) {
                hideLoadingDialog();
                // The failure toast shows the data argument, not message.
                ToastHelper.showToast(data);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_about_us, R.id.ll_restore_factory_settings, R.id.ll_device_version, R.id.ll_app_version})
    public void onClick(View v) {
        // Each case matches one id listed in the OnClick annotation; an id added there without a
        // case here is ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.ll_app_version:
                // The second argument is 0 from the app row and 1 from the device row.
                AppVersionActivity.startAct(this,0);
                break;
            case R.id.ll_device_version:
                if (SessionManager.getInstance().isLogin()) {

                    // A logged-in user without a bound device is sent to binding instead of the
                    // device version list.
                    if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                        TipUtils.gotoBondActivity(this);
                        return;
                    }
                    AppVersionActivity.startAct(this,1);
                } else {
                    SessionManager.getInstance().showLoginDialog(this);
                }
                break;
            case R.id.ll_restore_factory_settings:
                // The reset checks stop at the first failure in this order: login, bound MAC, VIP,
                // then admin; only a VIP admin with a bound device reaches the confirmation
                // dialog.
                if (SessionManager.getInstance().isLogin()) {
                    if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                        TipUtils.gotoBondActivity(this);
                        return;
                    }
                    if (!SessionManager.getInstance().isVip()) {
                        SessionManager.getInstance().noMemberTips(this, "您的会员已过期,无法执行此操作！");
                        return;
                    }
                    if (!SessionManager.getInstance().isAdmin()) {
                        new DialogHelpUtils(this).showTipDialog(
                                null,
                                "您不是车主，无法执行此操作！",
                                null,
                                getString(R.string.known),
                                true,
                                null);
                        return;
                    }
                    new DialogHelpUtils(this).showTipDialog(null,
                            getString(R.string.restore_factory_settings_tips),
                            getString(R.string.cancel),
                            getString(R.string.complete),
                            false, new OnButtonClickCallBack() {
                                @Override
                                public void onButtonClick(int index) {
                                    // Only index 1, the button labelled with R.string.complete,
                                    // starts the reset; the cancel button does nothing.
                                    if (index == 1) {
                                        recoverSend();
                                    }
                                }
                            });
                } else {
                    SessionManager.getInstance().showLoginDialog(this);
                }
                break;
            case R.id.tv_about_us:
                AboutUsActivity.startAct(this);
                break;
        }
    }

    /**
     * 恢复出厂设置
     */
    private void recoverSend() {
        // Login is checked again here so the reset request is never sent for a logged-out session.
        if (SessionManager.getInstance().isLogin()) {
            // The reset is sent as the pair recover and yes through startEngine; nothing local
            // changes until the server reports success.
            new AutoApi().startEngine("recover", "yes", null, new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog(getString(R.string.recover_setting));
                }

                @Override
                public void onSuccess(String data, String message) {
                    showSuccessDialog(message);
                    // The device gets the plain ASCII bytes of "reset" over the BLE link after the
                    // server has accepted the reset, when the BLE service is running.
                    if (null != BLEService.getBLEService())
                        BLEService.getBLEService().sendDataToDevice("reset".getBytes(), false);

                    // Local defaults are written only after the server accepts the reset: a new
                    // CarSetting row for the current MAC with auto unlock 0 and auto distance 52,
                    // then the default machine state.
                    CarSetting carSetting = new CarSetting();
                    String macAddr = SessionManager.getInstance().getLatestDeviceMac();
                    carSetting.setMac(macAddr);
                    carSetting.setAutoUnlock(0);
                    carSetting.setAutoDistance(52);
                    DaoUtils.getInstance().getCarSettingDao().insert(carSetting);
                    DaoUtils.getInstance().getMachineStateDao().insert(MachineState.getDefaultState());
                    //恢复出厂设置后，默认状态应该未连接
                    EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));

                    // getUserCar runs last so the car list is refreshed after the local reset; it
                    // opens its own loading dialog.
                    getUserCar();
                }

                @Override
                public void onFail(int code, String data, String message) {
                    showFailedDialog(data);
                }
            });
        } else {
            SessionManager.getInstance().showLoginDialog(this);
        }
    }

    /**
     * Reloads the user's cars from the server into the session and, when no device is connected,
     * makes the last connected car current; when logged out it does nothing.
     */
    private void getUserCar() {
        if (SessionManager.getInstance().isLogin()) {
            new AdaminApi().getUserOwnerCar(SessionManager.getInstance().getUserInfo(), new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog("正在同步车辆信息...");
                }

                @Override
                public void onSuccess(String data, String message) {
                    hideLoadingDialog();
                    ToastHelper.showToast(message);
                    UserCarBean userCarBean = GsonUtils.decodeJSON(data, UserCarBean.class);
                    // Session cars are removed before the new list is added, so an empty or
                    // undecodable response leaves the session with no cars rather than stale ones.
                    SessionManager.getInstance().removeUserCar();
                    if (userCarBean != null &&
                            userCarBean.getCars() != null &&
                            userCarBean.getCars().size() > 0) {
                        List<UserCarBean.CarsBean> list = userCarBean.getCars();
                        for (int i = 0; i < list.size(); i++) {
                            UserCar userCar = UserCar.copyFromUserCarBean(list.get(i));
                            SessionManager.getInstance().addUserCar(userCar);
                        }
                    }
                    // Device reselection is skipped while a device is connected, so the live
                    // connection is not replaced.
                    if (!SessionManager.getInstance().isConnected()) {
                        UserCar _car = CommonUtils.getLastConnectUserCar(SessionManager.getInstance().getUserCars(), SessionManager.getInstance().getLatestDeviceMac());
                        if (_car != null) {
                            SessionManager.getInstance().setCurrentDevice(_car.getMac(), _car.getName());
                            // Scanning for the chosen MAC starts only if Bluetooth is on,
                            // auto-bond is enabled and the BLE service exists; otherwise only the
                            // current device is recorded.
                            if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond() && null != BLEService.getBLEService())
                                BLEService.getBLEService().startScanWithMac();
                        }
                    }
                    // The change is announced both as an EventBus event and as a system broadcast,
                    // so listeners of either kind refresh.
                    EventBus.getDefault().post(new MessageEvent(null, "car_change"));
                    SystemSettingActivity.this.sendBroadcast(new Intent("action_device_name_change"));

                }

                @Override
                public void onFail(int code, String data, String message) {
                    hideLoadingDialog();
                    ToastHelper.showToast(data);
                }
            });

        }
    }
}
