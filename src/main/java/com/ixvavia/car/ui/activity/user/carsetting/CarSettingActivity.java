/*
 * Shows and edits a car's remote-start settings: air-conditioning temperature, timed start,
 * engine-off delay, low-voltage restart, auto window close and the volume-key lock. initView
 * starts the load. When logged in with a device MAC, the setting comes from the server, is merged
 * with the locally stored row for that MAC and saved. When logged out, a default setting is used.
 * The loaded object lives in query, which the setting handlers update. Logged in, changes go to
 * the server and are saved into query and the local row on success; logged out, they are only
 * saved locally.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.control.AutoLockActivity;
import com.ixvavia.car.ui.dialog.StopTimeDialog;
import com.ixvavia.car.ui.dialog.TemperatureSelectDialog;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆设置
 */

public class CarSettingActivity extends LibraryActivity implements View.OnClickListener {
    private static final String TAG = CarSettingActivity.class.getSimpleName();
    /**
     * Request code used both to open the timed-start screen and to recognise its result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_TIMING_START = 2;


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.ll_head)
    RelativeLayout llHead;
    @BindView(R.id.iv_start_set_arrow)
    ImageView ivStartSetArrow;
    @BindView(R.id.ll_start)
    LinearLayout llStart;
    @BindView(R.id.tv_air_switch)
    TextView tvAirSwitch;
    @BindView(R.id.tv_time_start)
    TextView tvTimeStart;
    @BindView(R.id.tv_timing_set)
    TextView tvTimingSet;
    @BindView(R.id.tv_stop_time_set)
    TextView tvStopTimeSet;
    @BindView(R.id.tv_auto_fill)
    TextView tvAutoFill;
    @BindView(R.id.cb_auto_charge)
    CheckBox cbAutoCharge;
    @BindView(R.id.cb_volume)
    CheckBox cbVolume;
    @BindView(R.id.cb_auto_close_window)
    CheckBox cbAutoCloseWindow;
    private TemperatureSelectDialog temperatureSelectDialog;

    /**
     * The setting currently shown, shared by the handlers. It stays null when logged in without a
     * device MAC, or when neither the server nor the database supplies a row. The handlers then
     * skip saving.
     */
    private CarSetting query;

    /**
     * Launches the screen with a plain intent that carries no extras.
     */
    public static void startAct(Activity pActivity) {
        Intent intent = new Intent(pActivity, CarSettingActivity.class);
        pActivity.startActivity(intent);
    }

    /**
     * Sets the title, starts loading the setting and then attaches click listeners. initData fills
     * the widgets once a setting is available.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.car_setting);
        getCarSetting();
        initListener();
    }

    /**
     * Makes this activity the direct click listener for back, the start row and three checkboxes.
     */
    private void initListener() {
        ivBack.setOnClickListener(this);
        llStart.setOnClickListener(this);
        cbAutoCharge.setOnClickListener(this);
        cbAutoCloseWindow.setOnClickListener(this);
        cbVolume.setOnClickListener(this);
    }

    /**
     * Picks the source: the server when logged in with a device MAC, or the default setting when
     * logged out. Logged in with an empty MAC matches neither branch, so nothing is loaded and
     * query stays null.
     */
    private void getCarSetting() {
        if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            new CarSettingApi().getCarSetting(new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(String pResult, String pMessage) {
                    hideLoadingDialog();
                    try {
                        // The local row for the same MAC is read first so that some of its values
                        // can be kept when the server copy is merged.
                        query = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                        CarSetting carSetting = GsonUtils.decodeJSON(new JSONObject(pResult).optString("Setting"), CarSetting.class);
                        // An empty "Setting" field decodes to null, and the stored setting is kept.
                        if (carSetting == null) {
                            if (query != null) {
                                initData(query);
                            }
                            return;
                        }
                        // The server copy is tagged with the current MAC so the saved row can be
                        // found again by query(mac).
                        carSetting.setMac(SessionManager.getInstance().getLatestDeviceMac());
                        if (query != null) {
                            // For example, a local autoUnlock of 1 with a server value of 0 saves
                            // 1. All fields other than autoUnlock and autoDistance come from the
                            // server.
                            if (query.getAutoUnlock() != carSetting.getAutoUnlock()) {
                                carSetting.setAutoUnlock(query.getAutoUnlock()); //数据库优先级更高
                            }
                            if (query.getAutoDistance() != carSetting.getAutoDistance()) {
                                carSetting.setAutoDistance(query.getAutoDistance()); //数据库优先级更高
                            }
                        }
                        query = carSetting;
                        // The merged setting replaces query, is written with insert and then
                        // drawn.
                        DaoUtils.getInstance().getCarSettingDao().insert(query);
                        initData(query);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFail(int pCode, String pMessage, String pDetailedMessage) {
                    // On failure the error is shown. If the user is still logged in with a MAC,
                    // the stored row for that MAC is displayed instead; with no stored row the
                    // screen is left as it is.
                    showFailedDialog(pMessage);
                    if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                        query = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                        if (query == null)
                            return;
                        initData(query);
                    }
                }
            });
        } else if (!SessionManager.getInstance().isLogin()) {
            // Logged out, the screen works on a default setting, and offline edits below write to
            // it.
            query = CarSetting.getDefaultCarSetting();
            initData(query);
        }
    }

    /**
     * Maps stored integer flags to widgets: 1 checks a box and any other value unchecks it. The
     * air label shows the closed text when runTempSense is 0, otherwise the target, so 24 gives
     * "24℃". The timing label shows closed when runWorkDay is 0, else the open text.
     */
    private void initData(CarSetting pCarSetting) {
        if (pCarSetting != null) {
            cbVolume.setChecked(pCarSetting.getVolumeSwitch() == 1 ? true : false);
            tvAirSwitch.setText(pCarSetting.getRunTempSense() == 0 ? getString(R.string.closed) : pCarSetting.getRunTempTarget() + "℃");
            tvTimingSet.setText(pCarSetting.getRunWorkDay() == 0 ? getString(R.string.closed) : getString(R.string.open_on));
            cbAutoCharge.setChecked(pCarSetting.getRunLowPower() == 1 ? true : false);
            cbAutoCloseWindow.setChecked(pCarSetting.getAutoWindowOff() == 1 ? true : false);
            // Engine-off code 1 shows the 10-minute label and 3 the 30-minute label. Any other
            // value, including 0 and 2, shows the 20-minute label.
            switch (pCarSetting.getAutoEngineOffTime()) {
                case 1:
                    tvStopTimeSet.setText("远程启动10分钟后");
                    break;
                case 3:
                    tvStopTimeSet.setText("远程启动30分钟后");
                    break;
                default:
                    tvStopTimeSet.setText("远程启动20分钟后");
                    break;
            }
        }
    }

    /**
     * Butter Knife also wires these ids through the generated binding. initListener sets the click
     * listener on the checkboxes again, replacing the debounced one with this activity directly.
     * iv_back, ll_start and cb_volume are wired only by initListener, and ll_start has no case
     * here.
     */
    @OnClick({R.id.rl_air_switch, R.id.rl_time_start, R.id.rl_stop_time_set, R.id.cb_auto_charge, R.id.cb_auto_close_window, R.id.tv_auto_lock})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_air_switch:
                showTemperatureDialog();
                break;
            case R.id.rl_time_start:
                TimingStartActivity.startAct(this, REQUEST_CODE_TIMING_START);
                break;
            case R.id.rl_stop_time_set:
                showStopTimeDialog();
                break;
            case R.id.cb_auto_charge:
                // The click has already toggled the box, and this toggles it back, so isChecked is
                // the old state. Checked means the feature is being turned off, which is sent at
                // once. Unchecked means turning it on, which needs confirming in a tip dialog
                // where button index 1 confirms. The box shows the new state only after
                // setLowPowerStart succeeds or saves offline.
                cbAutoCharge.setChecked(!cbAutoCharge.isChecked());
                if (cbAutoCharge.isChecked()) {
                    setLowPowerStart(false);
                } else {
                    new DialogHelpUtils(CarSettingActivity.this).showTipDialog(null, getString(R.string.low_power_start_open_tips), getString(R.string.cancel), getString(R.string.complete), true, new OnButtonClickCallBack() {
                        @Override
                        public void onButtonClick(int pIndex) {
                            if (pIndex == 1)
                                setLowPowerStart(true);
                        }
                    });
                }
                break;
            case R.id.cb_auto_close_window:
                // Logged in, the request is sent only when the stored car record for the MAC has
                // windowControl 1. Otherwise the box is flipped back to its old state and a tip is
                // shown. Logged out, the new state is saved locally only.
                if (SessionManager.getInstance().isLogin()) {
                    UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
                    if (userCar != null && userCar.getWindowControl() == 1) {
                        commitWindowOff(cbAutoCloseWindow.isChecked());
                    } else {
                        cbAutoCloseWindow.setChecked(!cbAutoCloseWindow.isChecked());
                        new DialogHelpUtils(this).showTipDialog(null, "当前车型不支持自动升窗功能", null, null, true, null);
                    }
                } else {
                    if (query != null) {
                        query.setAutoWindowOff(cbAutoCloseWindow.isChecked() ? 1 : 0);
                        DaoUtils.getInstance().getCarSettingDao().update(query);
                    }
                }
                break;
            case R.id.cb_volume:
                // isChecked is already the new state; when logged out it is saved locally only.
                if (SessionManager.getInstance().isLogin()) {
                    commitVolume(cbVolume.isChecked());
                } else if (query != null) {
                    query.setVolumeSwitch(cbVolume.isChecked() ? 1 : 0);
                    DaoUtils.getInstance().getCarSettingDao().update(query);
                }
                break;
            case R.id.tv_auto_lock:
                AutoLockActivity.startAct(this);
                break;
        }
    }

    /**
     * 远程启动后自动关闭发动机的时间
     */
    private void showStopTimeDialog() {
        // Nothing opens until a setting is loaded.
        if (query == null)
            return;
        StopTimeDialog dialog = new StopTimeDialog();
        dialog.setListener(new StopTimeDialog.SelctListener() {
            @Override
            public void onsure(int pType, String pTitle) {
                // The chosen code pType is committed to the server when logged in. Logged out, it
                // is stored with insert and the label is redrawn straight away.
                if (SessionManager.getInstance().isLogin()) {
                    commitStopTimeSet(pType, pTitle);
                } else {
                    if (query != null) {
                        query.setAutoEngineOffTime(pType);
                        DaoUtils.getInstance().getCarSettingDao().insert(query);
                        // Label for the stored code: 0 or 2 gives the 20-minute text, 1 the
                        // 10-minute text, and any other value the 30-minute text.
                        tvStopTimeSet.setText(query.getAutoEngineOffTime() == 0 || query.getAutoEngineOffTime() == 2 ? "远程启动后20分钟" : (query.getAutoEngineOffTime() == 1 ? "远程启动10分钟后" : "远程启动30分钟"));
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        FragmentManager fm = getSupportFragmentManager();
        // The dialog is preselected from the stored code: 1 stays 1, 3 stays 3, and anything else
        // becomes 2, so a stored 0 opens on 2.
        dialog.show(fm, "auto_setting", query.getAutoEngineOffTime() == 1 ? 1 : (query.getAutoEngineOffTime() == 3 ? 3 : 2));
    }

    /**
     * Sends the engine-off code; enable holds that code, not a flag, and pTitle is not used. On
     * success the code is saved into query and the local row and the label is redrawn. On failure
     * query is left unchanged.
     */
    private void commitStopTimeSet(final int enable, final String pTitle) {
        new CarSettingApi().autoEngineOffTime(enable, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog("正在提交设置");
            }

            @Override
            public void onSuccess(String pResult, String pMessage) {
                // If the screen is closing, the response is dropped before any view is touched, so
                // the loading dialog is not hidden and nothing is saved.
                if (isFinishing()) return;
                ToastHelper.showToast(pMessage);
                hideLoadingDialog();
                if (query != null) {
                    query.setAutoEngineOffTime(enable);
                    DaoUtils.getInstance().getCarSettingDao().insert(query);
                    tvStopTimeSet.setText(query.getAutoEngineOffTime() == 0 || query.getAutoEngineOffTime() == 2 ? "远程启动后20分钟" : (query.getAutoEngineOffTime() == 1 ? "远程启动10分钟后" : "远程启动30分钟"));
                }
            }

            @Override
            public void onFail(int pCode, String pMessage, String pDetailedMessage) {
                if (isFinishing()) return;
                showFailedDialog(pMessage);
            }
        });
    }

    /**
     * Only a RESULT_OK from the timed-start screen is handled. The setting is reloaded, from the
     * database for the current MAC when logged in or as a fresh default when logged out. Only the
     * timing label is redrawn, and query then refers to the reloaded object.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TIMING_START:
                    if (SessionManager.getInstance().isLogin()) {
                        query = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                    } else {
                        query = CarSetting.getDefaultCarSetting();
                    }
                    if (query != null) {
                        tvTimingSet.setText(query.getRunWorkDay() == 0 ? getString(R.string.closed) : getString(R.string.open_on));
                    }
                    break;
            }
        }
    }


    /**
     * 启动空调
     */
    private void showTemperatureDialog() {
        // The dialog and its listener are created once and reused on later opens.
        if (temperatureSelectDialog == null) {
            temperatureSelectDialog = new TemperatureSelectDialog();
            temperatureSelectDialog.setListener(new TemperatureSelectDialog.OnBtnClickListener() {
                @Override
                public void onBtnClick(boolean pIsSucess, String pResult) {
                    // pResult is either the closed text or a temperature with a ℃ suffix. For
                    // example, "26℃" is parsed to 26 and sent with enable true, while the closed
                    // text sends enable false with 0. Logged out, the same values are applied to
                    // the label and saved locally.
                    if (pIsSucess) {
                        if (SessionManager.getInstance().isLogin()) {
                            if ("关闭".equalsIgnoreCase(pResult)) {
                                commitAirSet(false, 0);
                            } else {
                                commitAirSet(true, Integer.parseInt(pResult.replace("℃", "")));
                            }
                        } else {
                            boolean enable = "关闭".equalsIgnoreCase(pResult) ? false : true;
                            int temp = !enable ? 0 : Integer.parseInt(pResult.replace("℃", ""));
                            tvAirSwitch.setText(enable == true ? String.valueOf(temp + "℃") : "已关闭");
                            if (query != null) {
                                query.setRunTempTarget(temp);
                                query.setRunTempSense(enable ? 1 : 0);
                                DaoUtils.getInstance().getCarSettingDao().update(query);
                            }
                        }
                    }
                }
            });
        }

        // Unless the label shows the closed text, its number is parsed and offset by one to
        // preselect the dialog, so "24℃" gives position 25.
        if (!"已关闭".equals(tvAirSwitch.getText().toString()))
            temperatureSelectDialog.setPosition(Integer.parseInt(tvAirSwitch.getText().toString().replace("℃", "")) + 1);
        temperatureSelectDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * On success the label and query are updated and RESULT_OK is set for this screen's caller. On
     * failure nothing is saved and only a toast is shown.
     */
    private void commitAirSet(final boolean enable, final int temp) {
        new CarSettingApi().airSetting(enable ? 1 : 0, temp, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.commit_setting));
            }

            @Override
            public void onSuccess(String pResult, String pMessage) {
                if (isFinishing()) return;
                hideLoadingDialog();
                ToastHelper.showToast(pMessage);
                // Marks the screen as changed for whichever activity opened it for a result.
                setResult(RESULT_OK);
                tvAirSwitch.setText(enable == true ? String.valueOf(temp + "℃") : "已关闭");
                if (query != null) {
                    query.setRunTempTarget(temp);
                    query.setRunTempSense(enable ? 1 : 0);
                    DaoUtils.getInstance().getCarSettingDao().update(query);
                }
            }

            @Override
            public void onFail(int pCode, String pMessage, String pDetailedMessage) {
                if (!isFinishing()) hideLoadingDialog();
                ToastHelper.showToast(pMessage);
            }
        });
    }

    /**
     * 低压后自动重启
     */
    private void setLowPowerStart(final boolean enable) {
        // Logged in, the flag is sent and the checkbox is set to enable only after the server
        // accepts it, so a failure leaves the box in its old state. Logged out, the flag is saved
        // and the box is set at once.
        if (SessionManager.getInstance().isLogin()) {
            new CarSettingApi().lowPower(enable ? 1 : 0, new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog(getString(R.string.commit_setting));
                }

                @Override
                public void onSuccess(String pResult, String pMessage) {
                    showSuccessDialog(pMessage);
                    if (query != null) {
                        query.setRunLowPower(enable ? 1 : 0);
                        DaoUtils.getInstance().getCarSettingDao().update(query);
                    }
                    cbAutoCharge.setChecked(enable);
                }

                @Override
                public void onFail(int pCode, String pMessage, String pDetailedMessage) {
                    if (!isFinishing()) hideLoadingDialog();
                    ToastHelper.showToast(pMessage);
                }
            });
        } else {
            if (query != null) {
                query.setRunLowPower(enable ? 1 : 0);
                DaoUtils.getInstance().getCarSettingDao().update(query);
            }
            cbAutoCharge.setChecked(enable);
        }
    }

    /**
     * 自动关闭车窗
     */
    private void commitWindowOff(final boolean enable) {
        // enable is the box's new state, and success saves it into query and the local row.
        new CarSettingApi().autoSettingWindowOff(enable ? 1 : 0, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.commit_setting));
            }

            @Override
            public void onSuccess(String pResult, String pMessage) {
                if (isFinishing()) return;
                showSuccessDialog("设置成功");
                if (query != null) {
                    query.setAutoWindowOff(enable ? 1 : 0);
                    DaoUtils.getInstance().getCarSettingDao().update(query);
                }
            }

            @Override
            public void onFail(int pCode, String pMessage, String pDetailedMessage) {
                // A refused request restores the box to the state it had before the click.
                cbAutoCloseWindow.setChecked(!cbAutoCloseWindow.isChecked());
                if (!isFinishing()) hideLoadingDialog();
                ToastHelper.showToast(pMessage);
            }
        });
    }

    /**
     * 音量键开关锁
     */
    private void commitVolume(final boolean enable) {
        // Sends the volume-key lock flag. On success the confirmation text depends on enable, and
        // the flag is saved into query and the local row.
        new CarSettingApi().volumeSetting(enable ? 1 : 0, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.commit_setting));
            }

            @Override
            public void onSuccess(String pResult, String pMessage) {
                if (isFinishing()) return;
                showSuccessDialog(enable ? "已打开音量键开关锁" : "已关闭音量键开关锁");
                if (query != null) {
                    query.setVolumeSwitch(enable ? 1 : 0);
                    DaoUtils.getInstance().getCarSettingDao().update(query);
                }
            }

            @Override
            public void onFail(int pCode, String pMessage, String pDetailedMessage) {
                // The checkbox already shows the requested state, so it is flipped back.
                cbVolume.setChecked(!cbVolume.isChecked());
                if (!isFinishing()) hideLoadingDialog();
                ToastHelper.showToast(pMessage);
            }
        });
    }

    /**
     * Supplies the layout holding every view that CarSettingActivity_ViewBinding looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_car_setting_new;
    }
}
