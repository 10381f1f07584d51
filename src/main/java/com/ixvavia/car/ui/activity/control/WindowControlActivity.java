/*
 * Shows one car's door, window, sunroof and interior-light state as layered images and sends
 * open-window or close-window commands. setCarStatus reads a MachineState record from DaoUtils
 * into the shared state field and redraws every image; it runs at start-up, on a matching
 * broadcast and on two EventBus flags. Open and close clicks take one of three routes: a Bluetooth
 * command through HomeUtil when logged in and connected, a remote HTTP command through sendCMD
 * when logged in but not connected, or, when logged out, a direct edit of the locally stored demo
 * state. closeWinOk re-reads the stored state after a close to decide whether everything is shut.
 */
package com.ixvavia.car.ui.activity.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.utils.CarStateUtils;
import com.ixvavia.car.utils.HintUtils;
import com.ixvavia.car.utils.HomeUtil;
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

public class WindowControlActivity extends LibraryActivity {
    private static final String TAG = "WindowControlActivity";
    @BindView(R.id.iv_window_light)
    ImageView ivWindowLight;


    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.iv_top_door)
    ImageView ivTopDoor;
    @BindView(R.id.bg_view)
    ImageView bgVIew;
    @BindView(R.id.iv_bottom_door)
    ImageView ivBottomDoor;
    @BindView(R.id.iv_top_left_door)
    ImageView ivTopLeftDoor;
    @BindView(R.id.iv_bottom_left_door)
    ImageView ivBottomLeftDoor;
    @BindView(R.id.iv_sky_window)
    ImageView ivSkyWindow;
    @BindView(R.id.iv_window_lf)
    ImageView ivWindowLf;
    @BindView(R.id.iv_window_lr)
    ImageView ivWindowLr;
    @BindView(R.id.iv_window_rr)
    ImageView ivWindowRr;
    @BindView(R.id.iv_window_rf)
    ImageView ivWindowRf;

    /**
     * Built at field initialisation with this activity as its context; onClick rebuilds it only if
     * it has become null.
     */
    private HomeUtil homeUtil = new HomeUtil(this);


    /**
     * Opens this screen for a result; the logged-out paths in onClick set RESULT_OK so the caller
     * can tell the stored state was changed.
     */
    public static void startAct(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), WindowControlActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_window_control;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registration here is paired with unregisterReceiver in onDestroy, as is the EventBus
        // registration below; both must stay in step or the activity leaks or crashes on
        // unregister.
        registerReceiver(bleDataReceiver, new IntentFilter("ACTION_DATA_AVAILABLE"));
        tvTitle.setText(R.string.car_window);
        // Draws the initial state before any broadcast or event arrives.
        setCarStatus();
        EventBus.getDefault().register(this);
    }

    private BroadcastReceiver bleDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // Only payloads that decode, using the platform default charset, to text starting with
            // "BUTTON" cause a redraw; other data on this action is ignored.
            if ("ACTION_DATA_AVAILABLE".equals(action)) {
                byte[] rawData = intent.getByteArrayExtra("EXTRA_RX_MSG_DATA");
                if (rawData != null) {
                    String data = new String(rawData);
                    if (data.startsWith("BUTTON")) {
                        setCarStatus();
                    }
                }
            }
        }
    };

    /**
     * Makes the view visible and sets resId only when the view has no drawable yet, so the first
     * image set on a view is kept on later calls and only its visibility is restored.
     */
    private void initStatusBitmap(ImageView imageView, @DrawableRes int resId) {
        if (imageView.getDrawable() != null) {
            if (imageView.getVisibility() != View.VISIBLE) {
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            imageView.setImageResource(resId);
            if (imageView.getVisibility() != View.VISIBLE) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in initView.
        unregisterReceiver(bleDataReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels requests held under the "startEngine" tag before the activity is torn down.
        HttpRequestProxy.getInstance().cancel("startEngine");
        super.onDestroy();
    }


    @OnClick({R.id.iv_back, R.id.tv_open, R.id.tv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_open:
                // Logged-in users send real commands; logged-out users only change the local demo
                // record.
                if (SessionManager.getInstance().isLogin()) {
                    if (SessionManager.getInstance().isConnected()) {
                        //已连接蓝牙，指令通过蓝牙发送
                        if (homeUtil == null) {
                            homeUtil = new HomeUtil(WindowControlActivity.this);
                        }
                        // The Bluetooth path sets control type 3 and shows the dialogs only when
                        // sendBlueRemoteControl reports success; on false nothing is shown.
                        if (homeUtil.sendBlueRemoteControl(9)) {
                            SessionManager.getInstance().setControlType(3);
                            showLoadingDialog("");
                            showSuccessDialog("\u964d\u7a97\u6307\u4ee4\u5df2\u4e0b\u53d1");
                        }
                    } else {
                        //未连接蓝牙，远程指令
                        sendCMD("yes", "windows");
                    }
                } else {
                    setResult(RESULT_OK);
                    // state is whatever setCarStatus last loaded; when logged out that is the
                    // record stored under user -1 and "test_model", or the default state it
                    // created.
                    if (state != null) {
                        state.setLf_win_open("1");
                        state.setLr_win_open("1");
                        state.setRf_win_open("1");
                        state.setRr_win_open("1");
                        state.setRoof_open("1");
                        state.setCar_window("1");
                        //修改车辆当前状态
                        DaoUtils.getInstance().getMachineStateDao().insert(state);
                        setCarStatus();
                    }
                    HintUtils.getInstance().playVoice(9, true);
                }
                break;
            case R.id.tv_close:
                if (SessionManager.getInstance().isLogin()) {
                    if (SessionManager.getInstance().isConnected()) {
                        //已连接蓝牙，指令通过蓝牙发送
                        if (homeUtil == null) {
                            homeUtil = new HomeUtil(WindowControlActivity.this);
                        }

                        // Mirrors the open path with command 8 and control type 2, and
                        // additionally runs closeWinOk straight away.
                        if (homeUtil.sendBlueRemoteControl(8)) {
                            SessionManager.getInstance().setControlType(2);
                            showLoadingDialog("");
                            showSuccessDialog("\u5347\u7a97\u6307\u4ee4\u5df2\u4e0b\u53d1");
                            // closeWinOk checks the stored state, not a reply to this command, so
                            // it only confirms if the record already shows all five closed.
                            closeWinOk();
                        }
                    } else {
                        //未连接蓝牙，远程指令
                        sendCMD("no", "windows");
                    }
                } else {
                    setResult(RESULT_OK);
                    if (state != null) {
                        state.setLf_win_open("0");
                        state.setLr_win_open("0");
                        state.setRf_win_open("0");
                        state.setRr_win_open("0");
                        state.setRoof_open("0");
                        state.setCar_window("0");
                        //修改车辆当前状态
                        DaoUtils.getInstance().getMachineStateDao().insert(state);
                        setCarStatus();
                    }
                    // The logged-out close plays the same voice id as open, with false instead of
                    // true.
                    HintUtils.getInstance().playVoice(9, false);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        String msg = event.getFlag();
        if ("signal_car_status".equals(msg)) {
            setCarStatus();
        } else if ("car_state_update".equals(msg)) {
            setCarStatus();
        }
    }

    /**
     * Marks an HTTP command in flight: set in onStart, cleared in both onSuccess and onFail.
     */
    boolean sendingCommand = false;

    private void sendCMD(final String command, final String device) {
        AutoApi autoApi = new AutoApi();
        // Passes device then command, the reverse of this method's own parameter order; "yes"
        // opens and "no" closes.
        autoApi.startEngine(device, command, null, new AHttpCallBack() {
            @Override
            public void onStart() {
                // An overlapping request only shows the delay toast; it leaves the flag and the
                // control type as the first request set them.
                if (sendingCommand) {
                    ToastHelper.showToast(ApplicationUtils.getApp().getString(R.string.delay_tips));
                } else {
                    sendingCommand = true;
                    if ("yes".equals(command)) {
                        SessionManager.getInstance().setControlType(3);
                    } else {
                        SessionManager.getInstance().setControlType(2);
                    }
                }
            }

            @Override
            public void onSuccess(String data, String msg) {
                showLoadingDialog("");
                if ("yes".equals(command)) {
                    SessionManager.getInstance().setControlType(3);
                    showSuccessDialog("\u964d\u7a97\u6307\u4ee4\u5df2\u4e0b\u53d1");
                } else {
                    SessionManager.getInstance().setControlType(2);
                    showSuccessDialog("\u5347\u7a97\u6307\u4ee4\u5df2\u4e0b\u53d1");
                }
                sendingCommand = false;

                // Only a successful close goes on to check, through closeWinOk, whether all
                // windows and the roof now read as closed.
                if ("no".equals(command)) {
                    closeWinOk();
                }
            }

            @Override
            public void onFail(int status, String error, String msg) {
                sendingCommand = false;
                // -1 clears the pending control type that onStart set to 3 or 2.
                SessionManager.getInstance().setControlType(-1);
                // Skips the failure dialog when the activity is already finishing, since its
                // window may be gone.
                if (!isFinishing()) {
                    DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(WindowControlActivity.this);
                    dialogHelpUtils.showTipDialog("\u64cd\u4f5c\u5931\u8d25", error, "", "", true, null);
                }
            }

        });
    }

    /**
     * Shared by setCarStatus, closeWinOk and the logged-out branches of onClick; each DAO query
     * replaces it, and it may be null.
     */
    private MachineState state;

    /**
     * Also overwrites the shared state field with a fresh query, so later logged-out edits in
     * onClick work on this copy.
     */
    private void closeWinOk() {
        if (SessionManager.getInstance().isLogin()) {
            long userId = SessionManager.getInstance().getUserInfo().getId();
            String id = SessionManager.getInstance().getLatestDeviceMac();
            state = DaoUtils.getInstance().getMachineStateDao().query(userId, id);
            if (state == null) {
                return;
            }
            // Counts closed openings among the four windows and the sunroof; car_window is not
            // checked. For example, all four windows "0" but roof "1" gives 4, and no voice is
            // played.
            int count = 0;
            if ("0".equals(state.getLf_win_open())) {
                count++;
            }

            if ("0".equals(state.getLr_win_open())) {
                count++;
            }
            if ("0".equals(state.getRf_win_open())) {
                count++;
            }
            if ("0".equals(state.getRr_win_open())) {
                count++;
            }
            if ("0".equals(state.getRoof_open())) {
                count++;
            }
            // Only with all five reading "0" does it confirm by voice and reset the control type
            // to -1, the same value onFail uses.
            if (count == 5) {
                HintUtils.getInstance().playVoice(9, false);
                SessionManager.getInstance().setControlType(-1);
            }
        }
    }

    private void setCarStatus() {
        if (SessionManager.getInstance().isLogin()) {
            long userId = SessionManager.getInstance().getUserInfo().getId();
            String id = SessionManager.getInstance().getLatestDeviceMac();
            state = DaoUtils.getInstance().getMachineStateDao().query(userId, id);
        } else if (!SessionManager.getInstance().isLogin()) {
            state = DaoUtils.getInstance().getMachineStateDao().query(-1L, "test_model");
            //创建默认车辆状态
            if (state == null) {
                state = MachineState.getDefaultState();
                DaoUtils.getInstance().getMachineStateDao().insert(state);
            }
        }
        // Each door, window and the light is shown only for the string "1"; any other value, null
        // included, hides it with INVISIBLE, which keeps its layout space.
        if (state != null) {
            //右后门
            if ("1".equals(state.getRr_door_open())) {
                initStatusBitmap(ivBottomDoor, R.drawable.icon_window_bottom_door);
            } else {
                ivBottomDoor.setVisibility(View.INVISIBLE);
            }
            //左后门
            if ("1".equals(state.getLr_door_open())) {
                initStatusBitmap(ivBottomLeftDoor, R.drawable.icon_window_left_bottom_door);
            } else {
                ivBottomLeftDoor.setVisibility(View.INVISIBLE);
            }
            //右前门
            if ("1".equals(state.getRf_door_open())) {
                initStatusBitmap(ivTopDoor, R.drawable.icon_window_top_door);
            } else {
                ivTopDoor.setVisibility(View.INVISIBLE);
            }
            //左前门
            if ("1".equals(state.getLf_door_open())) {
                initStatusBitmap(ivTopLeftDoor, R.drawable.icon_window_left_top_door);
            } else {
                ivTopLeftDoor.setVisibility(View.INVISIBLE);
            }
            //左前窗
            if ("1".equals(state.getLf_win_open())) {
                initStatusBitmap(ivWindowLf, R.drawable.icon_window_lf);
            } else {
                ivWindowLf.setVisibility(View.INVISIBLE);
            }
            //左后窗
            if ("1".equals(state.getLr_win_open())) {
                initStatusBitmap(ivWindowLr, R.drawable.icon_window_lr);
            } else {
                ivWindowLr.setVisibility(View.INVISIBLE);
            }
            //右前窗
            if ("1".equals(state.getRf_win_open())) {
                initStatusBitmap(ivWindowRf, R.drawable.icon_window_rf);
            } else {
                ivWindowRf.setVisibility(View.INVISIBLE);
            }
            //右后窗
            if ("1".equals(state.getRr_win_open())) {
                initStatusBitmap(ivWindowRr, R.drawable.icon_window_rr);
            } else {
                ivWindowRr.setVisibility(View.INVISIBLE);
            }

            //车内灯
            if ("1".equals(state.getCar_work())) {
                initStatusBitmap(ivWindowLight, R.drawable.icon_window_light);
            } else {
                ivWindowLight.setVisibility(View.INVISIBLE);
            }

            // The sunroof is always shown and picks one of four images: open or closed, each with
            // a lit variant when car_work is "1".
            if ("1".equals(state.getCar_work())) {
                //天窗开
                if ("1".equals(state.getRoof_open())) {
                    ivSkyWindow.setImageResource(R.drawable.icon_window_sky_window_open_light);
                } else {
                    ivSkyWindow.setImageResource(R.drawable.icon_window_sky_window_close_light);
                }
            } else {
                //天窗开
                if ("1".equals(state.getRoof_open())) {
                    ivSkyWindow.setImageResource(R.drawable.icon_window_sky_window_open);
                } else {
                    ivSkyWindow.setImageResource(R.drawable.icon_window_sky_window_close);
                }
            }

        } else {
            // With no stored record for a logged-in user, it only requests the status for the
            // latest device MAC; nothing is drawn until a later broadcast or event runs this
            // method again.
            if (SessionManager.getInstance().isLogin()) {
                CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac());
            }
        }
    }
}
