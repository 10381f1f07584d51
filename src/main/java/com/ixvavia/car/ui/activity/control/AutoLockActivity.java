/*
 * Lets the user switch the BLE auto-lock on or off and choose its trigger distance. The current
 * state comes from a locally cached CarSetting, or from the server when nothing is cached. When
 * logged in, a change goes over BLE if a device is connected and waits for a broadcast reply, with
 * a 5-second timeout on the shared handler; otherwise it goes to the server through CarSettingApi.
 * When logged out, the switch only edits a demo MachineState stored under "test_model". The fields
 * isOpen, distance and distanceContent carry requested values from the click handlers to the
 * broadcast receiver that confirms them.
 */
package com.ixvavia.car.ui.activity.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixvavia.car.R;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.ui.dialog.AutoLockDialog;
import com.ixvavia.car.utils.HintUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.view.ExperienceView;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoLockActivity extends LibraryActivity implements View.OnClickListener {
    /**
     * Distance values sent to the device and server for dialog choices 1, 2 and 3; any other
     * choice maps to 0.
     */
    public static final int NEARER = 45;
    public static final int MODERATE = 52;
    public static final int FAR_AWAY = 60;
    /**
     * Milliseconds to wait for a BLE confirmation broadcast before the pending timeout runnable
     * reports failure.
     */
    public static final long TIME_OUT_TIME = 5000;
    /**
     * Last requested switch state; the receiver reads it when the device confirms, so it must be
     * set before a BLE command is sent.
     */
    private boolean isOpen;

    /**
     * Cached settings for the latest device MAC, reloaded from the DAO before each change and
     * written back once a change is confirmed; may be null.
     */
    private CarSetting setting;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_auto_ble_lock:
                // Reloads the cached setting and converts its stored distance to a dialog choice:
                // a missing setting or 0 gives 2, up to 45 gives 1, 46 to 59 gives 2, and 60 or
                // more gives 3, so a stored 52 opens with choice 2.
                setting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                // dialog selection: 1 = closer, 2 = moderate, 3 = far
                int autoDistance = setting != null ? setting.getAutoDistance() == 0 ? 2 : setting.getAutoDistance() <= 45 ? 1
                        : setting.getAutoDistance() > 45 && setting.getAutoDistance() < 60 ? 2 : 3 : 2;
                // Logged-out users always see the middle choice, whatever is cached.
                if (SessionManager.getInstance().isLogin()) {
                    showAutoLockDistanceSet(autoDistance);
                } else {
                    showAutoLockDistanceSet(2);
                }
                break;

            case R.id.tv_close:
                washCarOpen(false);
                break;

            case R.id.tv_open:
                washCarOpen(true);
                break;
        }

    }

    /**
     * Records the choice in isOpen first, because the BLE confirmation path reads it later, then
     * routes by login state.
     */
    private void washCarOpen(boolean open) {
        isOpen = open;
        if (SessionManager.getInstance().isLogin()) {
            commitMaintainSwitchSetting(open);
        } else {
            // Demo mode changes only the MachineState object loaded in getCarSetting, and it
            // updates the icon and listeners at once with no device or server round trip.
            state.setWash(open ? "1" : "0");
            HintUtils.getInstance().playVoice(25, open);
            if (open) ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_open);
            else ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_close);
            EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
            EventBus.getDefault().post(new MessageEvent(String.valueOf(open), "wash_status_changed"));
        }
    }

    /**
     * Shared by both BLE timeout runnables; clearing all its callbacks cancels whichever timeout
     * is pending.
     */
    private Handler handler = new Handler();
    private BroadcastReceiver autoSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Confirms the on/off command sent in commitMaintainSwitchSetting: it cancels the
            // timeout, updates the icon from isOpen, stores the flag locally and reports it to the
            // server without waiting for a reply.
            if ("SET AUTO KEY OK".equals(intent.getAction())) {
                handler.removeCallbacksAndMessages(null);
                HintUtils.getInstance().playVoice(25, isOpen);
                if (isOpen) {
                    showSuccessDialog("已开启");
                    ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_open);
                } else {
                    showSuccessDialog("已关闭");
                    ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_close);
                }
                if (setting != null) {
                    setting.setAutoUnlock(isOpen ? 1 : 0);
                    DaoUtils.getInstance().getCarSettingDao().insert(setting);
                }
                new CarSettingApi().autoSettingLock(isOpen ? 1 : 0, null);
                EventBus.getDefault().post(new MessageEvent(String.valueOf(isOpen), "wash_status_changed"));
            } else if ("SETDISTANCE OK".equals(intent.getAction())) {
                handler.removeCallbacksAndMessages(null);
                hideLoadingDialog();
                ToastHelper.showToast("设置成功");
                tvAutoBleLock.setText(distanceContent);
                if (setting != null) {
                    setting.setAutoDistance(distance);
                    DaoUtils.getInstance().getCarSettingDao().insert(setting);
                }
                // The server copy is updated only after the device accepts; the null callback
                // means no result is handled.
                new CarSettingApi().autoSettingDistance(distance, null);
            }else if ("SETDISTANCE ER".equals(intent.getAction())){
                handler.removeCallbacksAndMessages(null);
                hideLoadingDialog();
                ToastHelper.showToast("设置失败，请检查蓝牙是否连接!");
            }
        }
    };

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, AutoLockActivity.class));
    }

    public static void startAct(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), AutoLockActivity.class), requestCode);
    }

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_auto_status)
    ImageView ivAutoStatus;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.tv_auto_ble_lock)
    QTextView tvAutoBleLock;
    @BindView(R.id.tv_open)
    QTextView tvOpen;
    @BindView(R.id.tv_close)
    QTextView tvClose;
    @BindView(R.id.ex_view)
    ExperienceView exView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auto_lock;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("自动锁开关");
        // The receiver is registered before initData so that a reply to any command sent from this
        // screen is caught; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("SET AUTO KEY OK");
        filter.addAction("SETDISTANCE OK");
        filter.addAction("SETDISTANCE ER");
        registerReceiver(autoSetReceiver, filter);
        initData();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(autoSetReceiver);
        super.onDestroy();
    }

    private void initData() {
        initListener();
        getCarSetting();
    }

    private void initListener() {
        tvOpen.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvAutoBleLock.setOnClickListener(this);
    }
    /**
     * Shows the distance dialog preselected on selectModel. On confirm, a logged-in user with a
     * connected device gets a BLE command that awaits the SETDISTANCE broadcasts, one without a
     * device gets a server update, and a logged-out user gets the login prompt.
     */
    private void showAutoLockDistanceSet(int selectModel){
        AutoLockDialog lockDialog = new AutoLockDialog();
        lockDialog.setListener(new AutoLockDialog.SelctListener() {
            @Override
            public void onsure(int selectModel, String content) {
                if(SessionManager.getInstance().isLogin()){
                    if(SessionManager.getInstance().isConnected()){
                        showLoadingDialog("正在设置");
                        // A non-zero choice marks the lock as on, and the choice also becomes the
                        // distance; for example, choice 3 sends 60 and 0 sends 0.
                        isOpen = selectModel!=0;
                        distance = selectModel == 1?NEARER:selectModel == 2?MODERATE:selectModel == 3?FAR_AWAY:0;
                        distanceContent = content;
                        BLEService.getBLEService().sendIntensity(distance);
                        // If no SETDISTANCE broadcast arrives within 5000 ms, the loading dialog
                        // is closed and a retry toast is shown.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                ToastHelper.showToast("设置失败，请重试");
                            }
                        },TIME_OUT_TIME);
                    }else{
                       commitDistance(selectModel,content);
                    }
                }else{
                    SessionManager.getInstance().showLoginDialog(AutoLockActivity.this);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        lockDialog.show(getSupportFragmentManager(),"auto_setting",selectModel);
    }
    /**
     * Pending distance and label, written in onsure and read by the SETDISTANCE OK branch of the
     * receiver.
     */
    private int distance;
    private String distanceContent;
    /**
     * Server path used when no device is connected; it maps the choice with the same 45/52/60
     * table as the BLE path.
     */
    private void commitDistance(int selectModel,String content){
        new CarSettingApi().autoSettingDistance(selectModel==1?NEARER:selectModel==2?MODERATE:selectModel==3?FAR_AWAY:0,new AHttpCallBack(){
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.commit_setting));
            }

            @Override
            public void onSuccess(String response, String extra) {
                if(!isFinishing()) {
                    showSuccessDialog("设置成功");
                    tvAutoBleLock.setText(content);
                }
                // The cache is only touched when a setting was loaded; otherwise the server holds
                // the only copy.
                if (setting != null) {
                    setting.setAutoDistance(selectModel == 1 ? NEARER : selectModel == 2 ? MODERATE : selectModel == 3 ? FAR_AWAY : 0);
                    DaoUtils.getInstance().getCarSettingDao().update(setting);
                }
                if(SessionManager.getInstance().isConnected()){
                    // If a device has connected in the meantime, it is also told the distance;
                    // here any choice other than 1 or 2 sends FAR_AWAY, not 0.
                    BLEService.getBLEService().sendIntensity(selectModel==1?NEARER:selectModel==2?MODERATE:FAR_AWAY);
                }
                // Listeners receive "1" for a non-zero choice and "0" otherwise.
                EventBus.getDefault().post(new MessageEvent(String.valueOf(selectModel != 0 ? 1 : 0), "wash_status_changed"));
            }

            @Override
            public void onFail(int statues, String message, String extra) {
                if(!isFinishing()) {
                    hideLoadingDialog();
                }
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * Demo-mode state, loaded only when logged out; null while logged in.
     */
    private MachineState state;

    /**
     * 获取车辆配置
     */
    private void getCarSetting() {
        // Three cases: logged in with a known MAC uses the cache or the server, logged out uses
        // the demo state, and logged in without a MAC shows nothing.
        if (SessionManager.getInstance().isLogin() && (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac()))) {
            setting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
            if (setting == null) {
                getCarSettingNetData();
            } else {
                // Label rule: up to 45 shows closer, 60 or more shows far away, and anything
                // between shows the middle label, so a stored 0 shows closer.
                String dist = setting.getAutoDistance() <= 45 ? getString(R.string.closer) : setting.getAutoDistance() >= 60 ? getString(R.string.far_away) : getString(R.string.secondary);
                tvAutoBleLock.setText(dist);
                if (setting.getAutoUnlock() == 1) ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_open);
                else ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_close);
            }
        }else if(!SessionManager.getInstance().isLogin()){
            // Demo state is keyed by user id -1 and MAC "test_model"; a default record is created
            // and saved on first use, so later visits read the same record.
            state = DaoUtils.getInstance().getMachineStateDao().query(-1L,"test_model");
            if (state == null) {
                state = MachineState.getDefaultState();
                state.setMac("test_model");
                state.setUserId(-1L);
                state.setMachineId(-1L);
                DaoUtils.getInstance().getMachineStateDao().insert(state);
            }
            if(state!=null){
                if("1".equals(state.getWash())){
                    ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_open);
                }else{
                    ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_close);
                }
            }
        }
    }

    /**
     * 从网络上获取数据
     */
    private void getCarSettingNetData() {
        if (SessionManager.getInstance().isLogin() && (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac()))) {
            new CarSettingApi().getCarSetting(new AHttpCallBack() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String response, String extra) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String str = jsonObject.optString("Setting");
                        setting = GsonUtils.decodeJSON(str, CarSetting.class);
                        // If decoding yields null, the screen and cache are left as they were.
                        if (setting == null) return;
                        String dist = setting.getAutoDistance() <= 45 ? getString(R.string.closer) : setting.getAutoDistance() >= 60 ? getString(R.string.far_away) : getString(R.string.secondary);
                        tvAutoBleLock.setText(dist);
                        if (setting.getAutoUnlock() == 1) ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_open);
                        else ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_close);
                        // The MAC is assigned before inserting so that the next getCarSetting
                        // query by the latest MAC finds this record.
                        setting.setMac(SessionManager.getInstance().getLatestDeviceMac());
                        DaoUtils.getInstance().getCarSettingDao().insert(setting);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int statues, String message, String extra) {
                }
            });
        }
    }

    /**
     * 自动锁设置
     */

    private void commitMaintainSwitchSetting(final boolean state) {
        // Fresh copy from the cache so the confirmation handlers update the current record; may be
        // null.
        setting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
        // With a device connected, the command goes over BLE and success is reported by the SET
        // AUTO KEY OK broadcast, which also mirrors it to the server.
        if (SessionManager.getInstance().isConnected()) {
            BLEService.getBLEService().sendAutoUnlock(state?1:0);
            showLoadingDialog(getString(R.string.commit_setting));
            // Shows a failure dialog after 5000 ms unless the receiver clears the handler first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFailedDialog("设置失败，请检查蓝牙是否连接");
                }
            },TIME_OUT_TIME);
        } else {
            // Without a device, the server call alone changes the setting, and its callback does
            // the same UI and cache updates as the broadcast path.
            new CarSettingApi().autoSettingLock(state ? 1 : 0, new AHttpCallBack() {

                @Override
                public void onStart() {
                    showLoadingDialog(getString(R.string.commit_setting));
                }

                @Override
                public void onSuccess(String response, String extra) {
                    HintUtils.getInstance().playVoice(25, state);
                    if (state) {
                        showSuccessDialog("已开启");
                        ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_open);
                    } else {
                        showSuccessDialog("已关闭");
                        ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_close);
                    }
                    if (setting != null) {
                        setting.setAutoUnlock(state ? 1 : 0);
                        DaoUtils.getInstance().getCarSettingDao().insert(setting);
                    }
                    EventBus.getDefault().post(new MessageEvent(String.valueOf(state), "wash_status_changed"));
                }

                @Override
                public void onFail(int statues, String message, String extra) {
                    showFailedDialog(message);
                }
            });
        }
    }
}
