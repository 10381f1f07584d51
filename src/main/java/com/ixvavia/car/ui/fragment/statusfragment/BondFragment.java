/*
 * Shows the bound car's state on the home screen and lets the user lock, unlock or start the car
 * by dragging a slider. setCarStatus loads a MachineState from the local database and paints the
 * temperature, lock, network, GPS and Bluetooth views. A logged-in user's record is keyed by user
 * id and latest device MAC, while a logged-out demo uses a record keyed by -1 and "test_model".
 * EventBus events and a GATT broadcast receiver re-run that painting or flip the Bluetooth icon.
 * Releasing the slider runs an optional stop-time dialog, then clickStart, then a verification or
 * set-password dialog, then startCar, which sends the command over Bluetooth when connected,
 * otherwise over HTTP, or simulates it when logged out. The commandInProgress flag is shared by
 * the HTTP lock and start paths.
 */
package com.ixvavia.car.ui.fragment.statusfragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.bean.StartPassword;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.WeatherBean;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.ui.activity.CheckPwdActivity;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.ui.activity.user.personalsetting.StartPwdSetActivity;
import com.ixvavia.car.ui.dialog.FingerprintCheckDialog;
import com.ixvavia.car.ui.dialog.StopTimeSetDialog;
import com.ixvavia.car.utils.CarStateUtils;
import com.ixvavia.car.utils.CarViewStatusUtils;
import com.ixvavia.car.utils.GeTuiUtils;
import com.ixvavia.car.utils.HintUtils;
import com.ixvavia.car.utils.HomeUtil;
import com.ixvavia.car.utils.RemoteDelayUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.view.SpecialFontTextView;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.FingerprintUtil;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.GradientTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 绑定车界面
 * */
public class BondFragment extends LibraryFragment implements View.OnClickListener {
    /**
     * ButterKnife fills these view fields from the ids in fragment_bond; every method below that
     * touches them assumes that binding has already happened.
     */
    @BindView(R.id.iv_car)
    ImageView ivCar;
    @BindView(R.id.iv_car_protect)
    ImageView ivCarProtect;
    @BindView(R.id.iv_car_light)
    ImageView ivCarLight;
    @BindView(R.id.iv_loading)
    ImageView loadingImageView;
    @BindView(R.id.iv_btn_bg)
    ImageView ivBtnBg;
    @BindView(R.id.iv_start_car)
    ImageView ivStartCar;
    @BindView(R.id.iv_start)
    Button btnStart;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.temp_below_zero)
    View temp_below_zero;
    @BindView(R.id.iv_gps_status)
    ImageView ivGpsStatus;
    @BindView(R.id.iv_net_status)
    ImageView ivNetStatus;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    @BindView(R.id.tv_temp_unit)
    SpecialFontTextView tvTempUnit;
    @BindView(R.id.tv_temp)
    SpecialFontTextView tvTemp;
    @BindView(R.id.tv_door_status)
    GradientTextView tvDoorStatus;
    @BindView(R.id.iv_ble_status)
    ImageView ivBleStatus;
    @BindView(R.id.tv_outside_temp)
    TextView tvOutsideTemp;
    @BindView(R.id.tv_outside_temp_unit)
    TextView tvOutsideTempUnit;
    private DialogHelpUtils dialogHelpUtils;
    private StopTimeSetDialog stopTimeSetDialog;
    private HomeUtil homeUtil;
    /**
     * Resting X of the slider, captured on the first touch; every cancel, failure or dismiss path
     * writes it back to snap the slider home.
     */
    private float ivStartCarX; // ivStartCar水平方位移量
    /**
     * Last record loaded by setCarStatus; it stays null when a logged-in user has no stored
     * record, and the demo lock and start flows only change the record when it is non-null.
     */
    private MachineState state;
    /**
     * True when car_lock is "0"; turnOnOrOffCarDoor uses it to choose between the unlock prompt
     * and the lock prompt.
     */
    private boolean isCarDoorLock;
    /**
     * Set to 0 on the first touch, so the slider's travel limits equal the edges of ivBtnBg.
     */
    private float marginWidth;
    /**
     * Left travel limit of the slider, taken from ivBtnBg's X plus marginWidth on the first touch.
     */
    private float startParentX;
    /**
     * Chosen on slider release; it picks the Bluetooth code (1 or 2), the HTTP command name and
     * the control type (0 or 9) in startCar.
     */
    private int startType;// 1 正常启动, 2 临时启动
    /**
     * Only the two actions added to the filter in initView arrive here: a disconnect turns the
     * Bluetooth icon off and a network-version-OK action turns it on.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_GATT_DISCONNECTED"
                    .equals(action)) {
                ivBleStatus.setImageResource(R.drawable.ble_off);
            } else if ("ACTION_GATT_NET_VERSION_OK"
                    .equals(action)) {
                ivBleStatus.setImageResource(R.drawable.ble_on);
            }
        }
    };
    /**
     * Set when an HTTP lock or start request begins and cleared on its success or failure;
     * startCar refuses to start while it is true, so two remote commands do not overlap.
     */
    boolean commandInProgress = false;// 是否在延迟控车时间内
    /**
     * Inside temperature taken from state; the view caps the shown value at 99, while colouring
     * still uses the raw number.
     */
    private int temp = 0;
    /**
     * 启动密码验证回调
     */
    private FingerprintCheckDialog.OnSuccess onStartPwdListener = new FingerprintCheckDialog.OnSuccess() {

        @Override
        public void onSuccess() {
            startCar("common");
        }

        @Override
        public void onFail() {
            ToastHelper.showToast(R.string.password_error_relogin_plz);
            SessionManager.getInstance().clearUserInfo(getContext());
        }

        @Override
        public void onDismiss() {
            if (isVisible()) {
                ivStartCar.setX(ivStartCarX);
            }
        }
    };
    private FingerprintCheckDialog fingerprintCheckDialog;
    /**
     * Passed to CheckPwdActivity from the set-password dialog and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CHECK_MOBILE = 4;

    /**
     * Reloads state from the database and repaints every status view; onStart, initData, the door
     * toggles and several EventBus flags call it.
     */
    private void setCarStatus() {
        if (SessionManager.getInstance().isLogin()) {
            if (SessionManager.getInstance().isConnected()) {
                ivBleStatus.setImageResource(R.drawable.ble_on);
            } else {
                ivBleStatus.setImageResource(R.drawable.ble_off);
            }
            // A logged-in user's record is keyed by user id and latest device MAC, and it is null
            // when nothing has been stored yet for that pair.
            state = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
        } else {
            ivBleStatus.setImageResource(R.drawable.ble_on);
            // The logged-out demo record is created once from the default state and inserted, so
            // later demo lock and start changes persist between calls.
            state = DaoUtils.getInstance().getMachineStateDao().query(-1L, "test_model");
            if (state == null) {
                state = MachineState.getDefaultState();
                state.setMac("test_model");
                state.setUserId(-1L);
                state.setMachineId(-1L);
                DaoUtils.getInstance().getMachineStateDao().insert(state);
            }
            String outSideTemp = SessionManager.getInstance().getOutSideTemp();
            // "--" means no outside temperature is known, so the unit is hidden; in demo mode
            // tvTemp shows the outside temperature, because the car temperature is written below
            // only when logged in.
            if ("--".equals(outSideTemp)) {
                tvOutsideTempUnit.setVisibility(View.GONE);
            } else {
                tvOutsideTempUnit.setVisibility(View.VISIBLE);
                tvTemp.setText(outSideTemp);
            }
        }
        tvOutsideTemp.setText("" + SessionManager.getInstance().getOutSideTemp());
        if (state != null) {
            temp = state.getTemp();
            String isWork = state.getCar_work();
            // When car_work is "1", a fragment_change event with "2" is posted and none of the
            // views below are repainted.
            if ("1".equals(isWork)) {
                EventBus.getDefault().post(new MessageEvent("2", "fragment_change"));
            } else {
                CarViewStatusUtils.setCarStatus(ivCarProtect, ivCarLight, ivCar, temp, state.getCar_protect(), state.getCar_light(), false);
                isCarDoorLock = "0".equals(state.getCar_lock());
                if (SessionManager.getInstance().isLogin()) {
                    // For example, temp 120 shows "99" and temp 25 shows "25".
                    if (temp > 99) {
                        tvTemp.setText("99");
                    } else {
                        tvTemp.setText(String.valueOf(temp));
                    }
                }
                CarViewStatusUtils.setTempColor(temp, getResources(), tvTemp, tvTempUnit);
                ivCarProtect.setVisibility("1".equals(state.getOn_defend()) ? View.VISIBLE : View.INVISIBLE);
                tvDoorStatus.setText("1".equals(state.getCar_lock()) ? "未锁" : "已锁");
                tvDoorStatus.setColors("1".equals(state.getCar_lock()) ? getResources().getIntArray(R.array.red_color) : getResources().getIntArray(R.array.blue_color));
                // The network icon is on only for a signal in (-100, -50]: -70 gives net_on, while
                // -40 and -100 give net_off.
                ivNetStatus.setImageResource(state.getGprs_signal() <= -50 && state.getGprs_signal() > -100 ? R.drawable.net_on : R.drawable.net_off);
                // gps_state is compared through toString, so only a value that prints as "2"
                // lights the GPS icon.
                ivGpsStatus.setImageResource("2".equals(state.getGps_state().toString()) ? R.drawable.gps_on : R.drawable.gps_off);
            }
        } else {
            // With no stored record the views keep their previous content, and a logged-in user
            // only gets a status request for the latest MAC.
            if (SessionManager.getInstance().isLogin()) {
                CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bond;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // EventBus and the receiver are registered here and both are undone in onDestroy; initData
        // must run before initListener so that homeUtil and dialogHelpUtils exist.
        EventBus.getDefault().register(this);
        IntentFilter gattIntentFilter = new IntentFilter();
        gattIntentFilter.addAction("ACTION_GATT_DISCONNECTED");
        gattIntentFilter.addAction("ACTION_GATT_NET_VERSION_OK");
        mActivity.registerReceiver(mGattUpdateReceiver, gattIntentFilter);
        initData();
        initListener();
    }

    /**
     * The argument is never read, which lets initData call this with null; it reads the outside
     * temperature from SessionManager and does nothing while the fragment is not visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weatherEvent(WeatherBean weatherBean) {
        if (isVisible()) {
            tvOutsideTemp.setText("" + SessionManager.getInstance().getOutSideTemp());
            if (!SessionManager.getInstance().isLogin()) {
                String outSideTemp = SessionManager.getInstance().getOutSideTemp();
                if ("--".equals(outSideTemp)) {
                    tvOutsideTempUnit.setVisibility(View.GONE);
                } else {
                    tvOutsideTempUnit.setVisibility(View.VISIBLE);
                    tvTemp.setText(outSideTemp);
                }
            }
        }
    }

    /**
     * Dispatches on the event flag; three of the flags repaint only while the host MainActivity is
     * in the foreground, and the cast means this fragment must be hosted by MainActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if (messageEvent.getFlag().equals("device_select_change")) {
            // A null mRootView means the view is not created, so no status request is made.
            if (this.mRootView != null) {
                CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac());
            }
        } else if ("car_door_status".equals(messageEvent.getFlag())) {
            if (((MainActivity) mActivity).isInForeground()) {
                setCarStatus();
            }
        } else if ("blestatuschange".equals(messageEvent.getFlag())) {
            if (SessionManager.getInstance().isConnected()) {
                ivBleStatus.setImageResource(R.drawable.ble_on);
            } else {
                ivBleStatus.setImageResource(R.drawable.ble_off);
            }
        } else if ("car_state_update".equals(messageEvent.getFlag())) {
            if (((MainActivity) mActivity).isInForeground()) {
                setCarStatus();
            }
        } else if ("signal_car_status".equals(messageEvent.getFlag())) {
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

    private void initListener() {
        btnStart.setOnClickListener(this);
        tvDoorStatus.setOnClickListener(this);
    }

    /**
     * Creates the helpers, hides the tip and loading views, sets the default colours, paints the
     * state and the weather once, and installs the slider's touch handling.
     */
    private void initData() {
        dialogHelpUtils = new DialogHelpUtils(this.mActivity);
        homeUtil = new HomeUtil((Activity) this.mActivity);
        tvTip.setVisibility(View.GONE);
        loadingImageView.setVisibility(View.GONE);
        tvTemp.setColors(getResources().getIntArray(R.array.fit_color));
        tvTempUnit.setColors(getResources().getIntArray(R.array.fit_color));
        tvDoorStatus.setColors(getResources().getIntArray(R.array.blue_color));
        setCarStatus();
        weatherEvent(null);
        // Drag handler for the start slider; it always returns true, so it consumes the whole
        // gesture.
        ivStartCar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Captured lazily on the first touch, because getX is only meaningful after
                // layout.
                if (ivStartCarX == 0) {
                    ivStartCarX = ivStartCar.getX();
                    marginWidth = 0;
                    startParentX = ivBtnBg.getX() + marginWidth;
                }
                // Centres the slider on the finger: a raw X of 300 with a slider 80 wide gives x =
                // 260.
                float x = event.getRawX() - ivStartCar.getWidth() / 2;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // While moving, x is clamped between startParentX and startParentX + track
                        // width - slider width; for startParentX 40, a track of 600 and a slider
                        // of 80, that range is 40 to 560.
                        if (x < startParentX) {
                            ivStartCar.setX(startParentX);
                        } else if (x > startParentX + ivBtnBg.getWidth()
                                - ivStartCar.getWidth() -
                                marginWidth * 2) {
                            ivStartCar.setX(startParentX + ivBtnBg.getWidth()
                                    - ivStartCar.getWidth() -
                                    marginWidth * 2);
                        } else {
                            ivStartCar.setX(x);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // On release, reaching the left limit means a temporary start (2),
                        // reaching the right limit means a normal start (1), and anything in
                        // between snaps back with no command.
                        if (x < startParentX) {
                            ivStartCar.setX(startParentX);
                            startType = 2;// 表示临时启动
                            CarSetting temp = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                            // An admin whose stored auto engine-off time is missing or 0 must
                            // first pick a stop time; commit then continues to clickStart.
                            if ((temp == null || temp.getAutoEngineOffTime() == 0) && SessionManager.getInstance().isAdmin()) {
                                showStopTimeSetDialog();
                            } else {
                                clickStart();
                            }
                        } else if (x > startParentX + ivBtnBg.getWidth()
                                - ivStartCar.getWidth() -
                                marginWidth * 2) {
                            ivStartCar.setX(startParentX + ivBtnBg.getWidth()
                                    - ivStartCar.getWidth() -
                                    marginWidth * 2);
                            startType = 1;// 表示正常启动
                            clickStart();
                        } else {
                            ivStartCar.setX(ivStartCarX);
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the door-status view has a case here, which opens the lock or unlock confirmation.
        switch (view.getId()) {
            case R.id.tv_door_status: // 车锁
                turnOnOrOffCarDoor();
                break;
        }
    }

    /**
     * The dialog and its listener are created once and reused; a visible instance is dismissed
     * before showing again, so only one is on screen.
     */
    private void showStopTimeSetDialog() {
        if (stopTimeSetDialog == null) {
            stopTimeSetDialog = new StopTimeSetDialog();
            stopTimeSetDialog.setOnSetListener(new StopTimeSetDialog.OnSetListener() {
                @Override
                public void onSelect(int index) {

                }

                @Override
                public void onSure(int stopTime) {
                    // Maps the chosen stop time to a setting code: 10 gives 1, 20 gives 2, and any
                    // other value gives 3.
                    int time = 3;
                    if (stopTime == 10) {
                        time = 1;
                    } else if (stopTime == 20) {
                        time = 2;
                    }
                    commit(time);
                }

                @Override
                public void onCancel() {
                    // The dialog can outlive the fragment's views, so the slider is reset only
                    // while it is still bound.
                    if (ivStartCar == null) {
                        return;
                    }
                    ivStartCar.setX(ivStartCarX);
                }
            });
        }
        if (stopTimeSetDialog.isVisible()) {
            stopTimeSetDialog.dismiss();
        }
        stopTimeSetDialog.show(getFragmentManager(), "BondFragment", 20);
    }


    /**
     * Gates a start request: a logged-in user needs a valid membership and is sent to a
     * verification dialog or the set-password dialog, while a logged-out user gets a device check.
     */
    private void clickStart() {
        if (SessionManager.getInstance().isLogin()) {
            // An expired membership shows the member tip and snaps the slider back without
            // starting.
            if (!SessionManager.getInstance().isVip()) {
                SessionManager.getInstance().noMemberTips((Activity) mActivity, "您的会员已过期,无法执行此操作！");
                ivStartCar.setX(ivStartCarX);
                return;
            }
            StartPassword dbData = DaoUtils.getInstance().getStartPasswordDao().query(SessionManager.getInstance().getUserInfo().getId());
            if (dbData == null) {
                // 未设置密码
                showSetPwdDialog();
            } else {
                // Fingerprint (mode 1) is preferred over gesture (mode 2), which is preferred over
                // a numeric password (mode 4); with none of them set the set-password dialog is
                // shown.
                if (dbData.isFaceOpen()) {
                } else if (dbData.isFingerprintOpen()) {
                    getFingerprintCheckDialog().show((LibraryActivity) mActivity, 1);
                } else if (dbData.isGestureOpen()) {
                    getFingerprintCheckDialog().show((LibraryActivity) mActivity, 2);
                } else if (!TextUtils.isEmpty(dbData.getNumber())) {
                    getFingerprintCheckDialog().show((LibraryActivity) mActivity, 4);
                } else {
                    showSetPwdDialog();
                }
            }
        } else {
            // In demo mode, fingerprint mode 1 is used only when hardware exists, a fingerprint is
            // enrolled and the keyguard is secure; otherwise gesture mode 2 is used.
            FingerprintUtil fingerprintUtil = new FingerprintUtil((Activity) mActivity);
            if (fingerprintUtil.isHardwareDetected() && fingerprintUtil.isHasEnrolledFingerprints() && fingerprintUtil.isKeyguardSecure()) {
                getFingerprintCheckDialog().show((LibraryActivity) mActivity, 1);
            } else {
                getFingerprintCheckDialog().show((LibraryActivity) mActivity, 2);
            }
        }
    }

    /**
     * Asks for confirmation and then toggles the lock over Bluetooth when connected, over HTTP
     * when logged in but not connected, or in the local demo record when logged out.
     */
    private void turnOnOrOffCarDoor() {
        if (isCarDoorLock) {
            new DialogHelpUtils(this.mActivity).showTipDialog(null, "确认要开锁吗？", "取消", "确定", true, new OnButtonClickCallBack() {
                @Override
                public void onButtonClick(int which) {
                    // Only which == 1 acts; any other button just closes the dialog.
                    if (which == 1) {
                        if (SessionManager.getInstance().isLogin()) {
                            if (SessionManager.getInstance().isConnected()) {
                                // When sendCmdData returns false, no dialog is shown and nothing
                                // else changes.
                                boolean result = homeUtil.sendCmdData(3, false);
                                if (result) {
                                    showLoadingDialog("");
                                    showSuccessDialog("开锁指令已下发");
                                }
                            } else {
                                sendCMD("yes", "lock");
                            }
                        } else {
                            // The demo toggles car_lock, persists it, repaints and posts
                            // car_door_status, which makes Event repaint again if MainActivity is
                            // in the foreground.
                            if (state != null) {
                                state.setCar_lock("1");
                                DaoUtils.getInstance().getMachineStateDao().insert(state);
                                setCarStatus();
                                EventBus.getDefault().post(new MessageEvent("bondfragment", "car_door_status"));
                            }
                            HintUtils.getInstance().playVoice(14, true);
                        }
                    }
                }
            });
        } else {
            new DialogHelpUtils(this.mActivity).showTipDialog(null, "确认要锁车吗？", "取消", "确定", true, new OnButtonClickCallBack() {
                @Override
                public void onButtonClick(int which) {
                    if (which == 1) {
                        if (SessionManager.getInstance().isLogin()) {
                            if (SessionManager.getInstance().isConnected()) {
                                boolean result = homeUtil.sendCmdData(1, false);
                                if (result) {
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
                            }
                            HintUtils.getInstance().playVoice(14, false);
                            EventBus.getDefault().post(new MessageEvent("bondfragment", "car_door_status"));
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends a lock-type command over HTTP and shows the result; command "yes" means unlock and
     * "no" means lock, matching the dialogs in turnOnOrOffCarDoor.
     */
    private void sendCMD(final String command, String type) {
        if (SessionManager.getInstance().isLogin()) {
            new AutoApi().startEngine(type, command, null, new AHttpCallBack() {
                @Override
                public void onStart() {
                    // Before the request, a 3000 ms remote delay is set, the in-progress flag is
                    // raised and the control type becomes 4 for unlock or 5 for lock.
                    RemoteDelayUtils.setDelayTime(3000);
                    commandInProgress = true;
                    if ("yes".equals(command)) {
                        SessionManager.getInstance().setControlType(4);
                    } else {
                        SessionManager.getInstance().setControlType(5);
                    }
                }

                @Override
                public void onSuccess(String data, String msg) {
                    commandInProgress = false;
                    showLoadingDialog("");
                    if ("yes".equals(command)) {
                        showSuccessDialog("开锁指令已下发");
                    } else {
                        showSuccessDialog("锁车指令已下发");
                    }
                }

                @Override
                public void onFail(int code, String msg, String data) {
                    commandInProgress = false;
                    // Code -11 raises a warning when the app is in the foreground: the car name
                    // from the latest MAC (empty if none) prefixes the notification, the red-dot
                    // flag is set and car_warn_tips is posted; it then falls through to the
                    // failure dialog.
                    if (code == -11) {
                        if (ApplicationUtils.isAppForeground()) {
                            String chepaihao = "";
                            if(!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())){
                                UserCar car = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
                                if(car != null){
                                    chepaihao = car.getName();
                                }
                            }
                            HintUtils.getInstance().playVoice(28, true);
                            GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp().getString(R.string.app_name), chepaihao + ApplicationUtils.getApp().getString(R.string.warn_88));
                            SessionManager.getInstance().setShowRed(true);
                            EventBus.getDefault().post(new MessageEvent("", "car_warn_tips"));
                        }
                    } else if (code == 10) {
                        return;
                    }
                    if (isVisible()) {
                        dialogHelpUtils.showTipDialog("操作失败", msg, "", "", true, null);
                    }
                    // Any other failure, and -11, ends with the control type reset to -1.
                    SessionManager.getInstance().setControlType(-1);
                }
            });
        } else {
            showLoadingDialog("正在操作...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSuccessDialog("操作成功");
                    isCarDoorLock = !isCarDoorLock;
                    tvDoorStatus.setText("1".equals(state.getCar_lock()) ? "未锁" : "已锁");
                    tvDoorStatus.setColors("1".equals(state.getCar_lock()) ? getResources().getIntArray(R.array.red_color) : getResources().getIntArray(R.array.blue_color));
                }
            }, 1000);
        }
    }

    /**
     * The first button (which == 0, "直接启动") starts without a password; the other resets the slider
     * and opens CheckPwdActivity, whose OK result leads to StartPwdSetActivity.
     */
    private void showSetPwdDialog() {
        dialogHelpUtils.showTipDialog(getResources().getString(R.string.password_set), getResources().getString(R.string.password_set_tip), "直接启动", getResources().getString(R.string.go_set), true, new OnButtonClickCallBack() {
            @Override
            public void onButtonClick(int which) {
                if (which == 0) {
                    startCar("common");
                } else {
                    ivStartCar.setX(ivStartCarX);
                    CheckPwdActivity.startAct(BondFragment.this, 0, REQUEST_CODE_CHECK_MOBILE);
                }
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the dialog also snaps the slider back, but only while the fragment is
                // visible.
                if (isVisible()){
                    ivStartCar.setX(ivStartCarX);
                }

            }
        });
    }

    /**
     * Creates the verification dialog once and attaches onStartPwdListener, so every start
     * verification reports to the same callbacks.
     */
    private FingerprintCheckDialog getFingerprintCheckDialog() {
        if (fingerprintCheckDialog == null) {
            fingerprintCheckDialog = new FingerprintCheckDialog();
            fingerprintCheckDialog.setOnSuccess(onStartPwdListener);
        }
        return fingerprintCheckDialog;
    }

    private void startCar(final String password) {

        if (SessionManager.getInstance().isLogin()) {

            // A pending HTTP command blocks a new start and shows the delay tip.
            if (commandInProgress) {
                ToastHelper.showToast(ApplicationUtils.getApp().getString(R.string.delay_tips));
                return;
            }
            if (SessionManager.getInstance().isConnected()) {
                // homeUtil is normally created in initData; it is rebuilt here if it is missing.
                if (homeUtil == null) {
                    homeUtil = new HomeUtil((Activity) mActivity);
                }
                // Over Bluetooth a normal start sends 1 and a temporary start sends 2; on success
                // the start flag is 0 and the control type is 0 or 9, and on failure both are
                // reset to -1.
                boolean result = homeUtil.sendBlueRemoteControl(startType == 1 ? 1 : 2);
                if (result) {
                    SessionManager.getInstance().setStart(0);

                    SessionManager.getInstance().setControlType(startType == 1 ? 0 : 9);

                    showLoadingDialog("");
                    showSuccessDialog("启动指令已下发");

                    HintUtils.getInstance().playStartCar();
                } else {
                    SessionManager.getInstance().setStart(-1);
                    SessionManager.getInstance().setControlType(-1);
                }
            } else {


                // Without a Bluetooth link the start goes over HTTP: a normal start sends
                // engine_start_unlock and a temporary start sends engine_start_lock, along with
                // the given password.
                new AutoApi().startEngine(startType == 1 ? "engine_start_unlock" : "engine_start_lock", "yes", password, new AHttpCallBack() {
                    @Override
                    public void onStart() {
                        if (commandInProgress) {
                            ToastHelper.showToast(ApplicationUtils.getApp().getString(R.string.delay_tips));
                            return;
                        }
                        SessionManager.getInstance().setControlType(startType == 1 ? 0 : 9);
                        commandInProgress = true;

                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        showLoadingDialog("");
                        showSuccessDialog("启动指令已下发");

                        HintUtils.getInstance().playStartCar();
                        // The temporary-start voice flag is set only when a temporary start
                        // succeeds; onFail clears it.
                        if (startType == 2) {
                            SessionManager.getInstance().setPlayTempVoice(true);
                        }
                        commandInProgress = false;
                        //控车需要的时间
                        RemoteDelayUtils.setDelayTime(UserCar.getTouchDelay()[1] * 1000);
                    }

                    @Override
                    public void onFail(int code, String msg, String data) {
                        if (startType == 2) {
                            SessionManager.getInstance().setPlayTempVoice(false);
                        }
                        SessionManager.getInstance().setControlType(-1);
                        commandInProgress = false;
                        // A failure while the fragment is visible snaps the slider back and offers
                        // a retry through forceStart.
                        if (isVisible()) {
                            ivStartCar.setX(ivStartCarX);
                            forceStart(msg);
                        }
                    }
                });
            }
        } else {
            // 未登录直接启动车
            HintUtils.getInstance().playStartCar();
            // In demo mode, 3000 ms later car_work becomes "1" and car_lock becomes "1" for a
            // normal start or "0" for a temporary one. Posting signal_car_status then makes
            // setCarStatus see car_work "1" and post fragment_change.
            showLoadingDialog("正在启动");
            showSuccessDialog("启动指令已下发");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isVisible()) {
                        ivStartCar.setX(ivStartCarX);
                    }
                    hideLoadingDialog();
                    HintUtils.getInstance().playVoice(11, true);
                    if (state != null) {
                        state.setCar_work("1");
                        state.setCar_lock(startType == 1 ? "1" : "0");
                        DaoUtils.getInstance().getMachineStateDao().insert(state);
                    }
                    Log.e("TAG", "发送了消息");
                    if (ApplicationUtils.isAppForeground()) {
                        EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
                    }
                }
            }, 3000);
        }
    }

    /**
     * A non-cancelable retry prompt: which == 1 reruns startCar with "common" and the current
     * startType.
     */
    private void forceStart(String msg) {
        dialogHelpUtils.showTipDialog(getString(R.string.force_start_tip), msg, getString(R.string.cancel), "重试", false, new OnButtonClickCallBack() {
            @Override
            public void onButtonClick(int which) {
                if (which == 1) {
                    startCar("common");
                }
            }
        });
    }

    /**
     * Undoes the receiver and EventBus registrations from initView and drops the dialog helper
     * before the base class is destroyed.
     */
    @Override
    public void onDestroy() {
        mActivity.unregisterReceiver(mGattUpdateReceiver);
        dialogHelpUtils = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the set-password check opens StartPwdSetActivity.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHECK_MOBILE) {
            StartPwdSetActivity.startAct((Activity) mActivity, 0);
        }
    }

    /**
     * Uploads the chosen engine-off code for a logged-in user and then continues to clickStart; in
     * demo mode it goes to clickStart directly. On success the local CarSetting gets the new
     * nonzero code (1 to 3), so the next left release skips the dialog. If no local CarSetting
     * exists, nothing is saved and the dialog appears again next time.
     */
    private void commit(final int time) {
        if (SessionManager.getInstance().isLogin()) {
            new CarSettingApi().autoEngineOffTime(time, new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog("正在提交设置");
                }

                @Override
                public void onSuccess(String data, String msg) {
                    if (isVisible()) {
                        hideLoadingDialog();
                    }
                    CarSetting carSetting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                    if (carSetting != null) {
                        carSetting.setAutoEngineOffTime(time);
                        DaoUtils.getInstance().getCarSettingDao().insert(carSetting);
                    }

                    clickStart();
                }

                @Override
                public void onFail(int code, String msg, String data) {
                    // On failure, while visible, the error is shown and the stop-time dialog is
                    // reopened so the user can pick again.
                    if (isVisible()) {
                        showFailedDialog(msg);
                        showStopTimeSetDialog();
                    }
                }
            });
        } else {
            clickStart();
        }
    }
}
