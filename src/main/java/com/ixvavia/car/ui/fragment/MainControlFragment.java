/*
 * Shows the remote-control screen for the selected car. It loads a stored machine state and car
 * setting, paints the car image, lock, window, trunk, temperature, GPS, Bluetooth and network
 * indicators from them, and turns taps into lock, unlock or control-screen actions. Updates arrive
 * in three ways: EventBus messages, a broadcast receiver for Bluetooth data and link changes, and
 * results from the control activities. Most of these paths end in setCarStatus, which takes state
 * from the local database rather than from the event payload. Lock and unlock go through HomeUtil
 * while SessionManager reports a connection and through AutoApi otherwise. With no user logged in,
 * they only edit a local demo record with user id -1 and mac test_model.
 */
package com.ixvavia.car.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.ui.activity.control.TrunkControlActivity;
import com.ixvavia.car.ui.activity.control.VolumeKeySwitchActivity;
import com.ixvavia.car.ui.activity.control.WindowControlActivity;
import com.ixvavia.car.utils.CarStateUtils;
import com.ixvavia.car.utils.GeTuiUtils;
import com.ixvavia.car.utils.HintUtils;
import com.ixvavia.car.utils.HomeUtil;
import com.ixvavia.car.utils.RemoteDelayUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.TipUtils;
import com.ixvavia.car.view.ControlCarStatuHelper;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.widget.GradientTextView;
import com.ixvavia.library.widget.QTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 远程控制界面
 */

@SuppressWarnings("AlibabaUndefineMagicConstant")
public class MainControlFragment extends LibraryFragment {

    private static final String TAG = "MainControlFragment";
    /**
     * One request code is shared by the window, trunk and auto-lock screens; onActivityResult
     * repaints only for this code with RESULT_OK.
     */
    private final static int REQUEST_CODE_CONTROL = 1;

    /**
     * Stays null until getDialogHelpUtils first runs, so always reach it through that getter.
     */
    private DialogHelpUtils dialogHelpUtils;

    @BindView(R.id.iv_gps_status)
    ImageView ivGpsStatus;
    @BindView(R.id.iv_ble_status)
    ImageView ivBleStatus;
    @BindView(R.id.iv_net_status)
    ImageView ivNetStatus;

    @BindView(R.id.tv_door_state)
    GradientTextView tvDoorState;
    @BindView(R.id.tv_window_status)
    TextView tvWindowStatus;
    @BindView(R.id.tv_trunk_status)
    TextView tvTrunkStatus;
    @BindView(R.id.tv_auto_lock_status)
    TextView tvAutoLockStatus;
    @BindView(R.id.tv_unlock)
    QTextView tvUnlock;
    @BindView(R.id.car_door_lt)
    ImageView carDoorLt;
    @BindView(R.id.car_door_lb)
    ImageView carDoorLb;
    @BindView(R.id.car_door_rb)
    ImageView carDoorRb;
    @BindView(R.id.car_door_rt)
    ImageView carDoorRt;
    @BindView(R.id.car_window_rt)
    ImageView carWindowRt;
    @BindView(R.id.car_window_rb)
    ImageView carWindowRb;
    @BindView(R.id.car_window_lb)
    ImageView carWindowLb;
    @BindView(R.id.car_window_lt)
    ImageView carWindowLt;
    @BindView(R.id.car_trunk)
    ImageView carTrunk;
    @BindView(R.id.car_the_hood)
    ImageView carTheHood;
    @BindView(R.id.car)
    ImageView car;
    @BindView(R.id.car_left_ear)
    ImageView carLeftEar;
    @BindView(R.id.car_right_ear)
    ImageView carRightEar;
    @BindView(R.id.car_sky_window)
    ImageView carSkyWindow;
    @BindView(R.id.car_start)
    ImageView carStart;
    @BindView(R.id.car_light)
    ImageView carLight;
    @BindView(R.id.car_bg)
    ImageView carBg;
    @BindView(R.id.tv_car_temp)
    GradientTextView tvCarTemp;
    @BindView(R.id.ll_auto_lock)
    LinearLayout llAutoLock;
    /**
     * ButterKnife's unbind resets the bound view fields to null, which is why setCarStatus, Event
     * and the receiver test ivBleStatus for null before touching views.
     */
    Unbinder unbinder;

    /**
     * Last loaded state. setCarStatus replaces it whenever one of its queries runs, and the
     * logged-out lock and unlock handlers edit it in place before saving it back.
     */
    private MachineState state;
    /**
     * Can stay null for a logged-in user with no stored setting; setCarStatus then leaves the
     * auto-lock label as it was.
     */
    private CarSetting carSetting;
    private HomeUtil homeUtil;
    private ControlCarStatuHelper controlCarStatuHelper;
    /**
     * True while an AutoApi lock or unlock request is in flight: set in onStart and cleared in
     * onSuccess and onFail.
     */
    boolean sending = false;

    @Override
    public void onAttach(Context context) {
        // HomeUtil is created here, before any view exists, so the tap handlers can use it;
        // mActivity is cast to Activity for it.
        super.onAttach(context);
        homeUtil = new HomeUtil((Activity) mActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The filter uses bare action strings, so they must match exactly what the Bluetooth side
        // broadcasts.
        IntentFilter bleStatusIntentFilter = new IntentFilter();
        bleStatusIntentFilter.addAction("ACTION_DATA_AVAILABLE");
        bleStatusIntentFilter.addAction("ACTION_GATT_DISCONNECTED");
        bleStatusIntentFilter.addAction("ACTION_GATT_NET_VERSION_OK");
        mActivity.registerReceiver(bleDataReceiver, bleStatusIntentFilter);

        EventBus.getDefault().register(this);
        // Default colors shown until the first state arrives; setCarStatus overwrites both.
        tvDoorState.setColors(getResources().getIntArray(R.array.blue_color));
        tvCarTemp.setColors(getResources().getIntArray(R.array.fit_color));

        // The helper takes the car image views by position, so swapping two arguments would paint
        // the wrong part of the car.
        controlCarStatuHelper = new ControlCarStatuHelper(carBg, car, carLeftEar, carRightEar, carSkyWindow, carStart, carDoorLb, carDoorLt, carDoorRt, carDoorRb, carWindowRb, carWindowRt, carWindowLt, carWindowLb, carLight, carTrunk, carTheHood);
        setCarStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // device_select_change does not repaint; it asks CarStateUtils to fetch the newly selected
        // car's status.
        if ("device_select_change".equals(event.getFlag())) {
            CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac());
        } else if ("car_door_status".equals(event.getFlag())) {
            // This fragment posts car_door_status with the message maincontrolfragment after it
            // has already repainted itself, so those events are skipped here.
            if ("maincontrolfragment".equals(event.getMessage())) {
                return;
            }
            // Assumes the host activity is a MainActivity; door and state-update events only
            // repaint while it reports being in the foreground, while signal_car_status repaints
            // every time.
            if (((MainActivity) mActivity).isInForeground()) {
                setCarStatus();
            }
        } else if ("blestatuschange".equals(event.getFlag()) && ivBleStatus != null) {
            ivBleStatus.setImageResource(SessionManager.getInstance().isConnected() ? R.drawable.ble_on : R.drawable.ble_off);
        } else if ("signal_car_status".equals(event.getFlag())) {
            setCarStatus();
        } else if ("car_state_update".equals(event.getFlag())) {
            if (((MainActivity) mActivity).isInForeground()) {
                setCarStatus();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repaints when the screen starts again, under the same foreground condition as the event
        // handlers.
        if (((MainActivity) mActivity).isInForeground()) {
            setCarStatus();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in initView; the receiver is unregistered without a check,
        // so initView must have run first.
        mActivity.unregisterReceiver(bleDataReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Picks the data source by session state. Logged in with a selected device, it reads that
     * device's setting, and its state by user id and mac. Logged out, it uses the demo state and
     * the default setting, creating and saving a default state the first time. Logged in with no
     * device mac, neither branch runs and the earlier state is kept.
     */
    private void setCarStatus() {
        if (ivBleStatus == null) {
            return;
        }
        if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            carSetting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
            ivBleStatus.setImageResource(SessionManager.getInstance().isConnected() ? R.drawable.ble_on : R.drawable.ble_off);
            state = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
        } else if (!SessionManager.getInstance().isLogin()) {
            // In demo mode the Bluetooth icon shows on, whatever the real link is.
            ivBleStatus.setImageResource(R.drawable.ble_on);
            state = DaoUtils.getInstance().getMachineStateDao().query(-1l, "test_model");
            carSetting = CarSetting.getDefaultCarSetting();
            if (state == null) {
                state = MachineState.getDefaultState();
                state.setMac("test_model");
                state.setUserId(-1l);
                state.setMachineId(-1L);
                DaoUtils.getInstance().getMachineStateDao().insert(state);
            }
        }

        // A null state for a logged-in user means nothing is stored yet; the else branch asks
        // CarStateUtils to fetch it, and the labels keep their previous content meanwhile.
        if (state != null) {

            int tempC = state.getTemp();
            tvCarTemp.setText(tempC + "℃");
            // Below 0 is cold, 0 through 29 fits, and 30 and up is hot; for example -1 gives
            // cold_color, 29 gives fit_color and 30 gives hot_color.
            if (tempC < 0) {
                tvCarTemp.setColors(getResources().getIntArray(R.array.cold_color));
            } else if (tempC < 30) {
                tvCarTemp.setColors(getResources().getIntArray(R.array.fit_color));
            } else {
                tvCarTemp.setColors(getResources().getIntArray(R.array.hot_color));
            }

            controlCarStatuHelper.setState(state);
            // car_lock "1" shows 未锁 in red; any other value, including null, shows 已锁 in blue.
            tvDoorState.setText("1".equals(state.getCar_lock()) ? "未锁" : "已锁");
            tvDoorState.setColors("1".equals(state.getCar_lock()) ? getResources().getIntArray(R.array.red_color) : getResources().getIntArray(R.array.blue_color));
            // Shows closed only when all four windows and the roof read "0"; a single "1" shows
            // 已开启. These getters are dereferenced directly, so each must be non-null.
            tvWindowStatus.setText(state.getLf_win_open().equals("0") && state.getLr_win_open().equals("0") &&
                    state.getRf_win_open().equals("0") && state.getRr_win_open().equals("0") &&
                    state.getRoof_open().equals("0") ? "已关闭" : "已开启");
            // The trunk shows open only for "1"; toString is applied first, so the getter need not
            // return a String.
            tvTrunkStatus.setText(state.getCar_trunk().toString().equals("1") ? "已开启" : "已关闭");

            // GPS shows on only when gps_state reads "2".
            ivGpsStatus.setImageResource("2".equals(state.getGps_state().toString()) ? R.drawable.gps_on : R.drawable.gps_off);
            // Network shows on for signals from -99 through -50: -50 and -75 are on, while -49 and
            // -100 are off.
            ivNetStatus.setImageResource(state.getGprs_signal() <= -50 && state.getGprs_signal() > -100 ? R.drawable.net_on : R.drawable.net_off);

            if (carSetting != null) {
                // The auto-lock label reflects volumeSwitch: 1 shows on and any other value shows
                // off.
                tvAutoLockStatus.setText(carSetting.getVolumeSwitch() == 1 ? "已开启" : "已关闭");
            }

        } else if (SessionManager.getInstance().isLogin()) {
            CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac());
        }
    }

    @OnClick({R.id.tv_lock, R.id.tv_unlock, R.id.ll_auto_lock, R.id.ll_trunk, R.id.ll_window})
    public void onClick(View view) {
        // 未登录情况下不做会员验证
        if (SessionManager.getInstance().isLogin() && !SessionManager.getInstance().isVip()) {
            SessionManager.getInstance().noMemberTips((Activity) mActivity, "您的会员已过期,无法执行此操作！");
            return;
        }
        switch (view.getId()) {
            case R.id.ll_auto_lock:
                if (SessionManager.getInstance().isLogin() && TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    TipUtils.gotoBondActivity(getActivity());
                    break;
                }
                // Passing the fragment makes the result come back to this onActivityResult under
                // REQUEST_CODE_CONTROL.
                VolumeKeySwitchActivity.startAct(this, REQUEST_CODE_CONTROL);
                break;
            case R.id.ll_trunk:
                if (SessionManager.getInstance().isLogin() && TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    TipUtils.gotoBondActivity(getActivity());
                    break;
                }
                TrunkControlActivity.startAct(this, REQUEST_CODE_CONTROL);
                break;
            case R.id.ll_window:
                if (SessionManager.getInstance().isLogin() && TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    TipUtils.gotoBondActivity(getActivity());
                    break;
                }
                UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
                // Logged-in users need a stored car with windowControl 1. A logged-out user passes
                // even when userCar is null.
                if (SessionManager.getInstance().isLogin() && (userCar == null || userCar.getWindowControl() != 1)) {
                    getDialogHelpUtils().showTipDialog(null, "当前车型不支持升降窗功能", null, null, true, null);
                    break;
                }
                WindowControlActivity.startAct(this, REQUEST_CODE_CONTROL);
                break;
            case R.id.tv_lock:
                if (SessionManager.getInstance().isLogin() && TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    TipUtils.gotoBondActivity(getActivity());
                    break;
                }
                // The buttons are 取消 then 确定, and only index 1 acts.
                getDialogHelpUtils().showTipDialog(null, "确认要锁车吗？", "取消", "确定", false, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int index) {
                        if (index == 1) {
                            // Logged in and connected, code 1 is sent through HomeUtil, and
                            // success shows only if sendCmdData returns true. Logged in but not
                            // connected, it falls back to the server with flag no. Logged out, the
                            // demo state is marked locked ("0").
                            if (SessionManager.getInstance().isLogin()) {
                                if (SessionManager.getInstance().isConnected()) {
                                    if (homeUtil.sendCmdData(1, false)) {
                                        showLoadingDialog("");
                                        showSuccessDialog("锁车指令已下发");
                                    }
                                } else {
                                    sendCMD("no", "lock");
                                }
                            } else {
                                if (state != null) {
                                    state.setCar_lock("0");
                                    DaoUtils.getInstance().getMachineStateDao().insert(state);

                                    setCarStatus();
                                    // Tells other subscribers the door state changed; this
                                    // fragment's own Event ignores the maincontrolfragment message
                                    // because it has just repainted.
                                    EventBus.getDefault().post(new MessageEvent("maincontrolfragment", "car_door_status"));
                                }
                                HintUtils.getInstance().playVoice(14, false);
                            }
                        }
                    }
                });

                break;
            case R.id.tv_unlock:
                if (SessionManager.getInstance().isLogin() && TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    TipUtils.gotoBondActivity(getActivity());
                    break;
                }
                getDialogHelpUtils().showTipDialog(null, "确认要开锁吗？", "取消", "确定", false, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int index) {
                        if (index == 1) {
                            // Mirrors the lock path, using code 3, flag yes and car_lock "1".
                            if (SessionManager.getInstance().isLogin()) {
                                if (SessionManager.getInstance().isConnected()) {
                                    if (homeUtil.sendCmdData(3, false)) {
                                        showLoadingDialog("");
                                        showSuccessDialog("开锁指令已下发");
                                    }
                                } else {
                                    sendCMD("yes", "lock");
                                }
                            } else {
                                if (state != null) {

                                    state.setCar_lock("1");
                                    DaoUtils.getInstance().getMachineStateDao().insert(state);

                                    setCarStatus();
                                    EventBus.getDefault().post(new MessageEvent("maincontrolfragment", "car_door_status"));
                                }
                                HintUtils.getInstance().playVoice(14, true);
                                setCarStatus();
                            }
                        }
                    }
                });

                break;
        }
    }

    /**
     * Lives from initView to onDestroy, longer than the bound views, so the icon branches check
     * ivBleStatus first.
     */
    private BroadcastReceiver bleDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getAction();

            if ("ACTION_DATA_AVAILABLE".equals(action)) {
                final byte[] data = intent.getByteArrayExtra("EXTRA_RX_MSG_DATA");
                if (data != null) {
                    // Decodes with the platform default charset. Only payloads starting with
                    // BUTTON are forwarded, whole, as the message of a car_door_status event,
                    // which Event then handles like any other door change.
                    String msg = new String(data);
                    if (msg.startsWith("BUTTON")) {
                        EventBus.getDefault().post(new MessageEvent(msg, "car_door_status"));
                    }
                }
            } else if ("ACTION_GATT_DISCONNECTED".equals(action) && ivBleStatus != null) {
                ivBleStatus.setImageResource(R.drawable.ble_off);
            } else if ("ACTION_GATT_NET_VERSION_OK".equals(action) && ivBleStatus != null) {
                ivBleStatus.setImageResource(R.drawable.ble_on);
            }
        }
    };

    /**
     * Sends lock or unlock through AutoApi with command lock; flag yes means unlock and no means
     * lock.
     */
    private void sendCMD(final String flag, final String command) {
        new AutoApi().startEngine(command, flag, null, new AHttpCallBack() {
            @Override
            public void onStart() {
                // Records control type 4 for unlock and 5 for lock, and sets the remote delay to
                // 3000, before the reply arrives.
                sending = true;
                if (TextUtils.equals(flag, "yes")) {
                    SessionManager.getInstance().setControlType(4);
                } else {
                    SessionManager.getInstance().setControlType(5);
                }
                RemoteDelayUtils.setDelayTime(3000);
            }

            @Override
            public void onSuccess(String message, String data) {
                sending = false;
                showLoadingDialog("");
                if (TextUtils.equals(flag, "yes")) {
                    showSuccessDialog("开锁指令已下发");
                } else {
                    showSuccessDialog("锁车指令已下发");
                }
            }

            @Override
            public void onFail(int errorNo, String strMsg, String rawData) {
                sending = false;
                // For -11 with the app in the foreground, it plays a voice hint, posts a
                // notification, sets the red marker and broadcasts car_warn_tips; it then still
                // falls through to the failure dialog and the reset below.
                if (errorNo == -11) {
                    if (ApplicationUtils.isAppForeground()) {
                        // The name stays empty when no device is selected or no car is stored, so
                        // the notification shows only the warning text.
                        String name = "";
                        if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                            UserCar car = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
                            if (car != null) {
                                name = car.getName();
                            }
                        }
                        HintUtils.getInstance().playVoice(28, true);
                        GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp().getString(R.string.app_name), name + ApplicationUtils.getApp().getString(R.string.warn_88));
                        SessionManager.getInstance().setShowRed(true);
                        MessageEvent messageEvent = new MessageEvent("", "car_warn_tips");
                        EventBus.getDefault().post(messageEvent);
                    }

                } else if (errorNo == 10) {
                    // errorNo 10 returns before the dialog and before control type is reset to -1.
                    return;
                }
                // The failure dialog appears only while the fragment is visible, but control type
                // is reset either way.
                if (isVisible()) {
                    getDialogHelpUtils().showTipDialog("操作失败", strMsg, "", "", true, null);
                }
                SessionManager.getInstance().setControlType(-1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CONTROL:
                // A cancelled control screen leaves the display as it was.
                if (resultCode == Activity.RESULT_OK) {
                    setCarStatus();
                }
                break;
        }
    }

    public DialogHelpUtils getDialogHelpUtils() {
        // Created on first use with mActivity and reused afterwards.
        if (dialogHelpUtils == null) {
            dialogHelpUtils = new DialogHelpUtils(mActivity);
        }
        return dialogHelpUtils;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the view returned by the base class; the @BindView fields are usable only from
        // here until onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound here, but the receiver and EventBus stay registered until onDestroy.
        // Callbacks that arrive between these two points skip the views once they are unbound.
        unbinder.unbind();
    }

    @Override
    public int getLayoutId() {
        // Every @BindView and @OnClick id must exist in this layout, since ButterKnife's bind
        // fails on a missing required view.
        return R.layout.main_control_fragment;
    }
}
