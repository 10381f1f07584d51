/*
 * Drives the home screen shown while the car is running, in a real mode for a logged-in user and a
 * demo mode otherwise. setCarStatus loads a MachineState, from the database or a default
 * "test_model" record, and paints temperature, lock, network, GPS and Bluetooth indicators from
 * it. It is called on start, from EventBus messages and from the GATT broadcast receiver's sibling
 * icons. The unlock/lock and engine-off buttons either send commands over Bluetooth through
 * HomeUtil or over the network through AutoApi. In demo mode they only edit and store the local
 * state and post EventBus messages. isDelayPending blocks a new engine-off request while a network
 * command is still outstanding.
 */
package com.ixvavia.car.ui.fragment.statusfragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.WeatherBean;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.utils.CarStateUtils;
import com.ixvavia.car.utils.CarViewStatusUtils;
import com.ixvavia.car.utils.GeTuiUtils;
import com.ixvavia.car.utils.HintUtils;
import com.ixvavia.car.utils.HomeUtil;
import com.ixvavia.car.utils.RemoteDelayUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.view.SpecialFontTextView;
import com.ixvavia.car.view.StartCarView;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.GradientTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity must be a MainActivity, because the event handler casts mActivity to it to
 * check whether the app is in the foreground.
 */
public class StartFragment extends LibraryFragment implements View.OnClickListener {
    @BindView(R.id.ll_start_control)
    RelativeLayout llStartControl;
    @BindView(R.id.tv_outside_temp)
    TextView tvOutsideTemp;
    @BindView(R.id.tv_outside_temp_unit)
    TextView tvOutsideTempUnit;
    @BindView(R.id.tv_start_weather)
    TextView tvStartWeather;
    @BindView(R.id.start_car_view)
    StartCarView startCarView;
    @BindView(R.id.tv_start_temp)
    SpecialFontTextView tvStartTemp;
    @BindView(R.id.tv_temp_unit)
    SpecialFontTextView tvTempUnit;
    @BindView(R.id.tv_door_status)
    GradientTextView tvDoorStatus;
    @BindView(R.id.iv_start_ble_status)
    ImageView ivStartBleStatus;
    @BindView(R.id.iv_start_net_status)
    ImageView ivStartNetStatus;
    @BindView(R.id.iv_start_gps_status)
    ImageView ivStartGpsStatus;
    @BindView(R.id.iv_up_drag)
    ImageView ivUpDrag;
    @BindView(R.id.btn_stop)
    Button btnStop;
    @BindView(R.id.btn_unlock)
    Button btnUnlock;
    @BindView(R.id.btn_sure_stop)
    Button btnSureStop;
    @BindView(R.id.tv_start_tip)
    TextView tvStartTip;
    @BindView(R.id.ll_start_data)
    LinearLayout llStartData;
    @BindView(R.id.tv_stop_tip)
    TextView tvStopTip;
    @BindView(R.id.rl_sure_stop)
    RelativeLayout rlSureStop;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.temp_below_zero)
    View tempBelowZero;


    /**
     * Cached car state, replaced by every setCarStatus call and edited in place by the demo-mode
     * lock and stop paths. It may be null when a logged-in user has no stored record yet.
     */
    private MachineState state;
    private HomeUtil homeUtil;
    private DialogHelpUtils dialogHelpUtils;


    @Override
    public int getLayoutId() {
        return R.layout.start_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The drag handle is shown only to a logged-in user who is admin of the most recently used
        // device.
        if (SessionManager.getInstance().isLogin() && SessionManager.getInstance().isAdmin(SessionManager.getInstance().getLatestDeviceMac())) {
            ivUpDrag.setVisibility(View.VISIBLE);
        } else {
            ivUpDrag.setVisibility(View.GONE);
        }


        initData();
        initListener();

    }

    private void initData() {
        // Registration here is paired with the isRegistered check in onDestroy.
        EventBus.getDefault().register(this);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("ACTION_GATT_NET_VERSION_OK");
        // The receiver registered here is unregistered in onDestroy, so initData must run once per
        // fragment instance.
        mActivity.registerReceiver(mGattUpdateReceiver, intentFilter);
        ivUpDrag.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        dialogHelpUtils = new DialogHelpUtils(mActivity);
        homeUtil = new HomeUtil((Activity) mActivity);
        tvDoorStatus.setColors(getResources().getIntArray(R.array.blue_color));
        // The status is painted before the weather text, so that in demo mode weatherEvent's
        // outside-temperature value ends up in tvStartTemp.
        setCarStatus();
        // The handler ignores its argument, so passing null just reuses it to refresh the outside
        // temperature.
        weatherEvent(null);
        startCarView.getFrameAnimation().restartAnimation();
    }

    /**
     * 根据BLE连接广播更新蓝牙状态图标
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // Only these two actions are in the filter; any other action leaves the icon
            // unchanged.
            if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                ivStartBleStatus.setImageResource(R.drawable.ble_off);
            } else if ("ACTION_GATT_NET_VERSION_OK".equals(action)) {
                ivStartBleStatus.setImageResource(R.drawable.ble_on);
            }
        }
    };

    private void initListener() {
        btnStop.setOnClickListener(this);
        btnSureStop.setOnClickListener(this);
        btnUnlock.setOnClickListener(this);
    }

    /**
     * Handles refresh requests posted by other parts of the app on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // A device switch does not repaint directly; it asks CarStateUtils to fetch the new
        // device's status, which is expected to arrive later through another event.
        if (event.getFlag().equals("device_select_change")) {
            Log.e("TAG", "Event===进入到了改变状态的页面");
            CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac());
        } else if ("car_door_status".equals(event.getFlag())) {
            if (!SessionManager.getInstance().isLogin()) {
                setCarStatus();
            }
        } else if ("car_state_update".equals(event.getFlag())) {
            // Background state pushes are ignored; onStart repaints when the user returns.
            if (((MainActivity) mActivity).isInForeground()) {
                setCarStatus();
            }
        } else if ("signal_car_status".equals(event.getFlag())) {
            Log.e("TAG", "收到状态改变=====SINGLE_CAR_STATUS");
            if (((MainActivity) mActivity).isInForeground()) {
                setCarStatus();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setCarStatus();
    }

    /**
     * Unregistration mirrors initData. The receiver is removed unconditionally, while the EventBus
     * is checked first.
     */
    @Override
    public void onDestroy() {
        mActivity.unregisterReceiver(mGattUpdateReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_unlock:
                turnOnOrOffCarDoor();
                break;
            case R.id.btn_stop:
                // Engine off needs a confirmation. Only button 1 sets isStop and calls stop.
                // Otherwise isStop stays false and stop would do nothing.
                dialogHelpUtils.showTipDialog("确认要熄火吗?", getString(R.string.sure_stop_engine), getString(R.string.cancel), getString(R.string.complete), false, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int button) {
                        if (button == 1) {
                            isStop = true;
                            stop();
                        }
                    }
                });
                break;


            // This calls stop without setting isStop, so it has an effect only after a confirmed
            // btn_stop has left isStop true, for example during the demo's two-second delay.
            case R.id.btn_sure_stop:
                stop();
                break;
        }
    }

    /**
     * True means the door is shown as locked, so the button offers to unlock. setCarStatus resets
     * it from car_lock equal to "0".
     */
    private boolean isCarDoorLock = true;//控制车门的锁状态

    /**
     * This assumes state is non-null. Both callers check that first.
     */
    private void setCarLockState() {
        // The flag is flipped rather than read from car_lock. For example, after a demo unlock it
        // changes from true to false, the label becomes "锁    车", and the status text follows
        // car_lock "1", shown as "未锁".
        isCarDoorLock = !isCarDoorLock;
        tvDoorStatus.setText("1".equals(state.getCar_lock()) ? "未锁" : "已锁");
        tvDoorStatus.setColors("1".equals(state.getCar_lock()) ? getResources().getIntArray(R.array.red_color) : getResources().getIntArray(R.array.blue_color));
        btnUnlock.setText(isCarDoorLock ? "开   锁" : "锁    车");
    }

    /**
     * 锁车or开锁
     */
    private void turnOnOrOffCarDoor() {
        // The flag picks which confirmation to show. The logged-in branches send a command and
        // leave the display to later status events. The demo branches change state directly.
        if (isCarDoorLock) {
            new DialogHelpUtils(mActivity).showTipDialog(null, "确认要开锁吗？", "取消", "确定", true, new OnButtonClickCallBack() {
                @Override
                public void onButtonClick(int button) {
                    if (button == 1) {
                        // Logged in: Bluetooth is used when connected, and the loading and success
                        // dialogs appear only if sendCmdData reports true. Otherwise the command
                        // goes over the network.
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
                            // In demo mode, car_lock "1" marks the door unlocked. The record is
                            // saved before the display is updated.
                            if (state != null) {
                                state.setCar_lock("1");
                                DaoUtils.getInstance().getMachineStateDao().insert(state);
                                setCarLockState();
                            }
                            HintUtils.getInstance().playVoice(14, true);
                            EventBus.getDefault().post(new MessageEvent("", "car_door_status"));
                        }
                    }
                }
            });
        } else {
            // This mirrors the unlock branch with a different command code, "no" for the network
            // path and car_lock "0" in demo mode.
            new DialogHelpUtils(mActivity).showTipDialog(null, "确认要锁车吗？", "取消", "确定", true, new OnButtonClickCallBack() {
                @Override
                public void onButtonClick(int button) {
                    if (button == 1) {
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
                                setCarLockState();
                                DaoUtils.getInstance().getMachineStateDao().insert(state);
                            }
                            HintUtils.getInstance().playVoice(14, false);
                            EventBus.getDefault().post(new MessageEvent("", "car_door_status"));

                        }
                    }
                }
            });
        }
    }


    /**
     * This is set only by the btn_stop confirmation and cleared only by the demo stop's delayed
     * runnable. The logged-in paths leave it true.
     */
    private boolean isStop = false;

    /**
     * 熄火操作
     */
    private void stop() {
        // stop is a no-op unless isStop is set.
        if (isStop) {
            if (SessionManager.getInstance().isLogin()) {
                // While a network command is outstanding, a new engine-off is refused with a
                // toast.
                if (isDelayPending) {
                    ToastHelper.showToast(ApplicationUtils.getApp().getString(R.string.delay_tips));
                } else {
                    if (SessionManager.getInstance().isConnected()) {
                        // homeUtil is normally created in initData. It is recreated here in case
                        // that has not happened.
                        if (homeUtil == null) {
                            homeUtil = new HomeUtil((Activity) mActivity);
                        }
                        // Start and control type are set to 1 on a successful Bluetooth send and
                        // to -1 when the send fails. Other code reads these from SessionManager to
                        // interpret the next status.
                        if (homeUtil.sendBlueRemoteControl(3)) {
                            SessionManager.getInstance().setStart(1);
                            SessionManager.getInstance().setControlType(1);
                            showLoadingDialog("");
                            showSuccessDialog("熄火指令已下发");
                        } else {
                            SessionManager.getInstance().setStart(-1);
                            SessionManager.getInstance().setControlType(-1);
                        }
                    } else {
                        AutoApi autoApi = new AutoApi();
                        // Network path: isDelayPending is raised in onStart and cleared on both
                        // success and failure.
                        autoApi.startEngine("engine_off", "yes", "common", new AHttpCallBack() {
                            @Override
                            public void onStart() {
                                if (isDelayPending) {
                                    ToastHelper.showToast(ApplicationUtils.getApp().getString(R.string.delay_tips));
                                } else {
                                    isDelayPending = true;
                                    SessionManager.getInstance().setControlType(1);
                                }
                            }

                            @Override
                            public void onSuccess(String tag, String response) {
                                showLoadingDialog("");
                                showSuccessDialog("熄火指令已下发");
                                isDelayPending = false;
                                // The third touch-delay value is scaled by 1000 before it is
                                // stored, so 5 becomes 5000, the same scale as the 3000L used by
                                // sendCMD.
                                RemoteDelayUtils.setDelayTime(UserCar.getTouchDelay()[2] * 1000);
                            }

                            @Override
                            public void onFail(int errno, String desc, String tag) {
                                isDelayPending = false;
                                SessionManager.getInstance().setControlType(-1);
                                // The failure dialog is skipped when the fragment is not visible,
                                // but the control type is still reset.
                                if (isVisible()) {
                                    dialogHelpUtils.showTipDialog("操作失败", desc, "", "", true, null);
                                }
                            }
                        });
                    }
                }

            } else {
                // The demo stop simulates the command: a loading dialog, then the result two
                // seconds later on the main thread.
                showLoadingDialog("正在熄火...");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSuccessDialog("熄火成功");
                        // This swaps the confirm-stop panel back to the normal controls and clears
                        // isStop, so a later btn_sure_stop does nothing.
                        llControl.setVisibility(View.VISIBLE);
                        rlSureStop.setVisibility(View.GONE);
                        HintUtils.getInstance().playVoice(15, true);
                        isStop = false;
                        // Setting car_work to "0" and posting signal_car_status makes setCarStatus
                        // see a stopped car and post fragment_change. The explicit fragment_change
                        // below is also sent when state is null.
                        if (state != null) {
                            state.setCar_work("0");
                            DaoUtils.getInstance().getMachineStateDao().insert(state);
                            EventBus.getDefault().post(new MessageEvent("startfragment", "signal_car_status"));
                        }
                        EventBus.getDefault().post(new MessageEvent("1", "fragment_change"));
                    }
                }, 2000);
            }
        }
    }

    /**
     * 通过网络下发开锁「yes」或锁车「no」指令
     */
    private void sendCMD(final String command, final String s) {
        // command is "yes" to unlock or "no" to lock, and s is the action name passed first to
        // startEngine. Nothing is sent when logged out.
        if (SessionManager.getInstance().isLogin()) {
            AutoApi autoApi = new AutoApi();
            autoApi.startEngine(s, command, null, new AHttpCallBack() {
                @Override
                public void onStart() {
                    // A fixed delay is set and isDelayPending is raised before the response, so
                    // stop refuses while a lock command is in flight.
                    RemoteDelayUtils.setDelayTime(3000L);
                    isDelayPending = true;
                    if ("yes".equals(command)) {
                        SessionManager.getInstance().setControlType(4);
                    } else {
                        SessionManager.getInstance().setControlType(5);
                    }
                }

                @Override
                public void onSuccess(String tag, String response) {
                    isDelayPending = false;
                    showLoadingDialog("");
                    if ("yes".equals(command)) {
                        showSuccessDialog("开锁指令已下发");
                    } else {
                        showSuccessDialog("锁车指令已下发");
                    }
                }

                @Override
                public void onFail(int errno, String desc, String tag) {
                    isDelayPending = false;
                    // The device name is prepended to the warning text when a stored car matches
                    // the latest MAC; otherwise the text starts with an empty name. Voice,
                    // notification and red marker are only produced while the app is in the
                    // foreground.
                    if (errno == -11) {//当前车辆没和车机绑定，推送一条通知提示
                        if (ApplicationUtils.isAppForeground()) {
                            String devicename = "";
                            if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                                UserCar carInfo = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo((SessionManager.getInstance().getLatestDeviceMac()));
                                if (carInfo != null) {
                                    devicename = carInfo.getName();
                                }
                            }
                            HintUtils.getInstance().playVoice(28, true);
                            GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp().getString(R.string.app_name), devicename + ApplicationUtils.getApp().getString(R.string.warn_88));
                            SessionManager.getInstance().setShowRed(true);
                            EventBus.getDefault().post(new MessageEvent("", "car_warn_tips"));
                        }
                    } else if (errno == 10) {
                        return;
                    }
                    // Every other failure, -11 included, shows the error text when visible and
                    // resets the control type to -1.
                    if (isVisible()) {
                        dialogHelpUtils.showTipDialog("操作失败", desc, "", "", true, null);
                    }
                    SessionManager.getInstance().setControlType(-1);
                }
            });
        }
    }


    /**
     * 更新外部温度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weatherEvent(WeatherBean event) {
        // The outside-temperature label is always refreshed. In demo mode the same value also
        // fills the main temperature, and the unit is hidden when the value is "--".
        tvOutsideTemp.setText(SessionManager.getInstance().getOutSideTemp() + "");
        if (!SessionManager.getInstance().isLogin()) {
            String result = SessionManager.getInstance().getOutSideTemp();
            if ("--".equals(result)) {
                tvOutsideTempUnit.setVisibility(View.GONE);
            } else {
                tvOutsideTempUnit.setVisibility(View.VISIBLE);
                tvStartTemp.setText(String.valueOf(result));
            }
        }
    }

    /**
     * 改变车辆状态
     */
    private void setCarStatus() {
        // Logged in: state is looked up by user id and latest device MAC, and the Bluetooth icon
        // follows the live connection.
        if (SessionManager.getInstance().isLogin()) {
            state = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
            ivStartBleStatus.setImageResource(SessionManager.getInstance().isConnected() ? R.drawable.ble_on : R.drawable.ble_off);
        } else {
            ivStartBleStatus.setImageResource(R.drawable.ble_on);
            // Demo mode uses a fixed record with user id -1 and MAC "test_model". It is created
            // from the default state and stored the first time, so later demo actions have a row
            // to edit.
            state = DaoUtils.getInstance().getMachineStateDao().query(-1L, "test_model");
            if (state == null) {
                state = MachineState.getDefaultState();
                state.setMac("test_model");
                state.setUserId(-1L);
                state.setMachineId(-1L);
                DaoUtils.getInstance().getMachineStateDao().insert(state);
            }
            String result = SessionManager.getInstance().getOutSideTemp();
            if ("--".equals(result)) {
                tvOutsideTempUnit.setVisibility(View.GONE);
            } else {
                tvOutsideTempUnit.setVisibility(View.VISIBLE);
                tvStartTemp.setText(result);
            }
        }
        tvOutsideTemp.setText(SessionManager.getInstance().getOutSideTemp() + "");
        // With state null, the view keeps whatever it showed before. A logged-in user triggers a
        // fetch, and the demo path never reaches this else branch because it creates a state.
        if (state != null) {
            // Any car_work value other than "1" means the car is not running. The fragment_change
            // event is posted and the rest of the view is left untouched.
            if (!"1".equals(state.getCar_work())) {
                EventBus.getDefault().post(new MessageEvent("1", "fragment_change"));
                return;
            }
            // The main temperature comes from the car only when logged in, capped for display: 120
            // shows "99" and 45 shows "45". The colour is still set from the raw value in both
            // modes.
            int temp = state.getTemp();
            if (SessionManager.getInstance().isLogin()) {
                if (temp > 99) {
                    tvStartTemp.setText("99");
                } else {
                    tvStartTemp.setText(String.valueOf(temp));
                }
            }
            CarViewStatusUtils.setTempColor(temp, getResources(), tvStartTemp, tvTempUnit);
            tvDoorStatus.setText("1".equals(state.getCar_lock()) ? "未锁" : "已锁");
            tvDoorStatus.setColors("1".equals(state.getCar_lock()) ? getResources().getIntArray(R.array.red_color) : getResources().getIntArray(R.array.blue_color));
            // The network icon is on only for signals above -100 and at most -50. For example, -70
            // and -50 are on, while -100 and -30 are off.
            ivStartNetStatus.setImageResource(state.getGprs_signal() <= -50 && state.getGprs_signal() > -100 ? R.drawable.net_on : R.drawable.net_off);
            // GPS is on only when the state's GPS value renders as "2".
            ivStartGpsStatus.setImageResource("2".equals(state.getGps_state().toString()) ? R.drawable.gps_on : R.drawable.gps_off);
            // This resyncs the toggle flag with the stored lock state, undoing any drift from
            // setCarLockState's flip.
            isCarDoorLock = state.getCar_lock().equals("0");
            btnUnlock.setText(isCarDoorLock ? "开   锁" : "锁   车");
        } else {
            if (SessionManager.getInstance().isLogin()) {
                CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac());
            }
        }
    }


    /**
     * This guards engine-off while a network lock, unlock or stop request is outstanding. It is
     * only set and cleared inside AutoApi callbacks.
     */
    boolean isDelayPending = false;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged can arrive when the views are not bound, so the animation is only paused
        // or restarted when the view exists.
        if (startCarView == null) {
            return;
        }
        if (hidden) {
            startCarView.getFrameAnimation().pauseAnimation();
        } else {
            startCarView.getFrameAnimation().restartAnimation();
        }
    }
}
