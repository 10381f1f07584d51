/*
 * Shows the last known state of the car's engine, windows, doors and trunk as overlay images, and
 * lets the user send a command to open or close the trunk. setCarStatus loads a MachineState from
 * the local DAO and redraws the overlays. It runs on start, on two EventBus message flags and on
 * Bluetooth "BUTTON" broadcasts. openTrunk sends the command over Bluetooth when connected and
 * through AutoApi when not; when logged out it only flips the stored trunk flag. After a command
 * the open button stays disabled for a cooldown held in a static timestamp, so reopening the
 * screen resumes the remaining wait.
 */
package com.ixvavia.car.ui.activity.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.bean.OperationEvent;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.utils.CarStateUtils;
import com.ixvavia.car.utils.HintUtils;
import com.ixvavia.car.utils.HomeUtil;
import com.ixvavia.car.utils.RemoteDelayUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrunkControlActivity extends LibraryActivity {

    @BindView(R.id.tv_open)
    QTextView tvOpen;
    @BindView(R.id.iv_window_status)
    ImageView ivWindowStatus;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.iv_door_status)
    ImageView ivDoorStatus;
    @BindView(R.id.iv_trunk_status)
    ImageView ivTrunkStatus;
    @BindView(R.id.iv_window_right_status)
    ImageView ivWindowRightStatus;
    @BindView(R.id.iv_door_right_status)
    ImageView ivDoorRightStatus;
    @BindView(R.id.tv_title)
    QTextView tvTitle;

    /**
     * Last state loaded by setCarStatus. It is null before the first load, or when a logged-in
     * query finds no record. The logged-out branch of openTrunk writes its trunk flag back through
     * this object.
     */
    private MachineState state;
    /**
     * True when the loaded state's car_trunk is "1". onClick uses it to send the opposite command.
     */
    private boolean trunkState;

    @Override
    public int getLayoutId() {
        return R.layout.activity_trunk_control;
    }

    /**
     * Started for a result from a fragment; the logged-out trunk toggle sets RESULT_OK.
     */
    public static void startAct(Fragment activity, int requestCode) {
        Intent intent = new Intent(activity.getActivity(), TrunkControlActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The receiver, the EventBus subscription and any queued re-enable runnable are all
        // released again in onDestroy.
        registerReceiver(bleDataReceiver, new IntentFilter("ACTION_DATA_AVAILABLE"));
        tvTitle.setText(R.string.trunk);
        setCarStatus();
        EventBus.getDefault().register(this);
        // The cooldown applies only with a login and a known device MAC; otherwise the button
        // keeps its layout state.
        if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            long current = System.currentTimeMillis();
            // Example: with getTouchDelay()[3] equal to 5 and the last command 2000 ms ago, 2000 <
            // 5000, so the button is disabled and re-enabled after 3000 ms. A lastDelayTime of 0
            // makes the difference huge, so the button is enabled.
            if (current - lastDelayTime < UserCar.getTouchDelay()[3] * 1000) {
                tvOpen.setEnabled(false);
                // re-enable once the remaining part of the touch delay has passed
                tvOpen.postDelayed(rsetOpen, UserCar.getTouchDelay()[3] * 1000 - (current - lastDelayTime));
            } else {
                tvOpen.setEnabled(true);
            }
        }
    }

    /**
     * Both message flags lead to the same redraw from the local store.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if ("signal_car_status".equals(event.getFlag())) {
            setCarStatus();
        } else if ("car_state_update".equals(event.getFlag())) {
            setCarStatus();
        }
    }

    /**
     * Static, so it outlives this activity. It holds the time in ms of the last sent command, set
     * by setOpenDisable. It is cleared to 0 on failure or on event code 81, which removes any
     * remaining cooldown.
     */
    public static long lastDelayTime;

    /**
     * Re-enables the open button early when an operation result arrives. Code 81 counts only when
     * the last command set control type 6 or 7, the values openTrunk stores for open and close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void operaEvent(OperationEvent event) {
        if (event == null) return;
        if ("8a".equalsIgnoreCase(event.getEventCode()) || "8f".equalsIgnoreCase(event.getEventCode())) {
            tvOpen.setEnabled(true);
        } else if ("81".equals(event.getEventCode()) && (SessionManager.getInstance().getControlType() ==
                6 || SessionManager.getInstance().getControlType() ==
                7)) {
            lastDelayTime = 0;
            tvOpen.setEnabled(true);
        }
    }

    /**
     * The payload bytes are turned into text with the platform default charset before the prefix
     * check.
     */
    private BroadcastReceiver bleDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_DATA_AVAILABLE".equals(action)) {
                byte[] value = intent.getByteArrayExtra("EXTRA_RX_MSG_DATA");
                if (value != null) {
                    String val = new String(value);
                    if (val.startsWith("BUTTON")) { // BUTTON车辆状态变化
                        setCarStatus();
                    }
                }
            }
        }
    };

    /**
     * Sets the drawable only when the view has none yet, so an image already on the view is kept;
     * in both cases the view ends up visible.
     */
    private void initStatusBitmap(ImageView image, @DrawableRes int res) {
        if (image.getDrawable() != null) {
            if (image.getVisibility() != View.VISIBLE) {
                image.setVisibility(View.VISIBLE);
            }
        } else {
            image.setImageResource(res);
            if (image.getVisibility() != View.VISIBLE) {
                image.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Built with this activity during field initialization; openTrunk rebuilds it if it is ever
     * null.
     */
    private HomeUtil homeUtil = new HomeUtil(this);

    @Override
    protected void onDestroy() {
        // Mirrors initView. The receiver, the EventBus subscription and the queued rsetOpen are
        // removed so nothing touches tvOpen after the activity is gone.
        unregisterReceiver(bleDataReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        tvOpen.removeCallbacks(rsetOpen);
        HttpRequestProxy.getInstance().cancel("startEngine");
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_open})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_open:
                // A trunk shown as open sends "no" (close); otherwise "yes" (open).
                openTrunk(trunkState ? "no" : "yes");
                break;
        }
    }

    /**
     * Set while an AutoApi trunk request is in flight and cleared in onSuccess and onFail. A start
     * while it is set only shows the delay tip.
     */
    boolean requesting = false;

    /**
     * Queued on tvOpen to end the cooldown. It is removed before each new post and in onDestroy.
     */
    private Runnable rsetOpen = new Runnable() {
        @Override
        public void run() {
            tvOpen.setEnabled(true);
        }
    };

    /**
     * Starts a full cooldown. Any earlier re-enable is removed first so only one is queued, and
     * the start time goes into the static lastDelayTime for initView to resume. It is skipped
     * while finishing so no runnable is posted on a closing screen.
     */
    private void setOpenDisable() {
        if (isFinishing()) return;
        tvOpen.removeCallbacks(rsetOpen);
        tvOpen.setEnabled(false);
        tvOpen.postDelayed(rsetOpen, UserCar.getTouchDelay()[3] * 1000);
        lastDelayTime = System.currentTimeMillis();
    }

    //后备箱 yes 开 no 关
    private void openTrunk(final String openTrunk) {
        // There are three paths. Logged in and connected goes over Bluetooth only; logged in but
        // not connected goes to the server; logged out just updates the local state. Control type
        // 6 marks open and 7 marks close, so operaEvent can match the result.
        if (SessionManager.getInstance().isLogin()) {
            if (SessionManager.getInstance().isConnected()) {
                if (homeUtil == null) {
                    homeUtil = new HomeUtil(TrunkControlActivity.this);
                }
                // If sendBlueRemoteControl returns false, nothing is shown, and because of the
                // return below the server path is not tried either.
                if (homeUtil.sendBlueRemoteControl("yes".equals(openTrunk) ? 6 : 7)) {
                    showLoadingDialog("");
                    if ("yes".equals(openTrunk)) {
                        showSuccessDialog("开后备箱指令已下发");
                        SessionManager.getInstance().setControlType(6);
                        setOpenDisable();
                    } else {
                        showSuccessDialog("关后备箱指令已下发");
                        SessionManager.getInstance().setControlType(7);
                        setOpenDisable();
                    }
                }
                return;
            }
            // On the server path, onStart records the control type and disables the button until
            // onSuccess or onFail.
            new AutoApi().startEngine("boot", openTrunk, null, new AHttpCallBack() {

                @Override
                public void onStart() {

                    if (requesting) {
                        ToastHelper.showToast(ApplicationUtils.getApp().getString(R.string.delay_tips));
                        return;
                    }
                    requesting = true;
                    if ("yes".equals(openTrunk)) {
                        SessionManager.getInstance().setControlType(6);
                    } else {
                        SessionManager.getInstance().setControlType(7);
                    }
                    tvOpen.setEnabled(false);
                }

                @Override
                public void onSuccess(String result, String msg) {
                    requesting = false;
                    showLoadingDialog("");
                    if ("yes".equals(openTrunk)) {
                        showSuccessDialog("开后备箱指令已下发");
                    } else {
                        showSuccessDialog("关后备箱指令已下发");
                    }
                    setOpenDisable();
                    // Passes the same cooldown in milliseconds to RemoteDelayUtils, for example
                    // 5000 for a value of 5.
                    RemoteDelayUtils.setDelayTime(UserCar.getTouchDelay()[3] * 1000);
                }

                @Override
                public void onFail(int code, final String msg, String detail) {
                    requesting = false;
                    // Failure resets the control type to -1 and clears the cooldown, so the button
                    // can be used again at once.
                    SessionManager.getInstance().setControlType(-1);
                    lastDelayTime = 0;
                    if (!isFinishing()) {
                        tvOpen.setEnabled(true);
                        new DialogHelpUtils(TrunkControlActivity.this).showTipDialog("操作失败", msg, "", "", true, null);
                    }
                }
            });
        } else {
            // Without a login no command is sent. A voice hint plays, the caller gets RESULT_OK,
            // and the stored trunk flag is set to "1" or "0" and redrawn.
            HintUtils.getInstance().playVoice(21, "yes".equals(openTrunk));
            setResult(RESULT_OK);
            if (state != null) {
                state.setCar_trunk("yes".equals(openTrunk) ? "1" : "0");
                DaoUtils.getInstance().getMachineStateDao().insert(state);
                setCarStatus();
            }
        }
    }

    private void setCarStatus() {
        if (SessionManager.getInstance().isLogin()) {
            // Logged in, this is the record for the user id and latest device MAC. Logged out, it
            // is a record under id -1 and "test_model", created from MachineState's default when
            // absent.
            state = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(),
                    SessionManager.getInstance().getLatestDeviceMac());
        } else if (!SessionManager.getInstance().isLogin()) {
            state = DaoUtils.getInstance().getMachineStateDao().query(-1L, "test_model");
            if (state == null) {
                state = MachineState.getDefaultState();
                DaoUtils.getInstance().getMachineStateDao().insert(state);
            }
        }
        // Each flag equal to "1" shows its overlay; any other value hides it with INVISIBLE, which
        // keeps its layout space.
        if (null != state) {
            if ("1".equals(state.getCar_work())) {
                initStatusBitmap(ivStart, R.drawable.icon_trunk_car_start);
            } else {
                ivStart.setVisibility(View.INVISIBLE);
            }
            if ("1".equals(state.getLr_win_open())) {
                initStatusBitmap(ivWindowStatus, R.drawable.icon_trunk_car_all_window_open);
            } else {
                ivWindowStatus.setVisibility(View.INVISIBLE);
            }
            if ("1".equals(state.getRr_win_open())) {
                initStatusBitmap(ivWindowRightStatus, R.drawable.right_half_top_window);
            } else {
                ivWindowRightStatus.setVisibility(View.INVISIBLE);
            }
            if ("1".equals(state.getLr_door_open())) {
                initStatusBitmap(ivDoorStatus, R.drawable.icon_trunk_car_door_open);
            } else {
                ivDoorStatus.setVisibility(View.INVISIBLE);
            }
            if ("1".equals(state.getRr_door_open())) {
                initStatusBitmap(ivDoorRightStatus, R.drawable.icon_trunk_door_right);
            } else {
                ivDoorRightStatus.setVisibility(View.INVISIBLE);
            }
            if ("1".equals(state.getCar_trunk())) {
                initStatusBitmap(ivTrunkStatus, R.drawable.icon_trunk_car_open);
            } else {
                ivTrunkStatus.setVisibility(View.INVISIBLE);
            }
            trunkState = "1".equals(state.getCar_trunk());
            // The label names the action the next tap performs.
            tvOpen.setText(trunkState ? "关闭" : "开启");
        } else if (SessionManager.getInstance().isLogin()) {
            // With no local record, the current status of the latest device is requested, and no
            // overlay changes until a later refresh finds a record.
            CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac());
        }
    }
}
