/*
 * Shows and edits a car's start settings. On creation it reads the cached CarSetting for the most
 * recent device MAC and fills the air-conditioning, timed-start, auto-stop and low-power views.
 * Taps on the first three rows open child screens with distinct request codes, and
 * onActivityResult re-reads the cache to refresh only the matching label. The low-power switch
 * changes through a server request, and the checkbox and the cached record flip only in that
 * request's success callback. Both paths share and update the query record.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

/**
 * 启动设置
 */

public class StartSettingActivity extends LibraryActivity {

    /**
     * Request codes that onActivityResult uses to tell which child screen finished, so each one
     * must stay distinct.
     */
    public static final int REQUEST_CODE_TEMPERATURE = 0x001;
    public static final int REQUEST_CODE_TIMING_START = 0x002;
    public static final int REQUEST_CODE_AUTO_STOP = 0x003;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_air_conditioning_setting)
    QTextView tvAirConditioningSetting;
    @BindView(R.id.tv_start_timing)
    QTextView tvStartTiming;
    @BindView(R.id.tv_stop_time)
    QTextView tvStopTime;
    @BindView(R.id.cb_start_auto)
    CheckBox cbStartAuto;

    /**
     * Cached settings record for the current device. It stays null when the user is not logged in,
     * no MAC is known or the cache has no entry, and in that case a low-power change skips the
     * local save.
     */
    private CarSetting query;
    /**
     * Auto-stop code taken from the record, with 20 in use until a record is loaded.
     */
    private int stopSet = 20;

    public static void startAct(Activity context) {
        context.startActivity(new Intent(context, StartSettingActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.setting_start);
        // Without a login and a stored device MAC nothing is read, and the labels keep their
        // layout defaults.
        if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            query = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
            // A missing record returns early, so query stays null and stopSet keeps 20.
            if (query == null) return;
            tvAirConditioningSetting.setText(query.getRunTempSense() == 0 ? getString(R.string.closed) : "已开启");
            tvStartTiming.setText(query.getRunWorkDay() == 0 ? getString(R.string.closed) : getString(R.string.open_on));
            // Only a stored value of exactly 1 checks the box, and 0 or any other value leaves it
            // unchecked.
            cbStartAuto.setChecked(query.getRunLowPower() == 1);
            stopSet = query.getAutoEngineOffTime();
            // A code of 1 or 3 gets its own label, while 20 and every other code, for example 5,
            // share the 20-minute label.
            switch (stopSet) {
                case 1:
                    tvStopTime.setText("远程启动10分钟后");
                    break;
                case 3:
                    tvStopTime.setText("远程启动30分钟后");
                    break;
                case 20:
                default:
                    tvStopTime.setText("远程启动20分钟后");
                    break;
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_air_conditioning_setting, R.id.ll_start_timing, R.id.ll_stop_set, R.id.ll_start_auto, R.id.cb_start_auto})
    public void onClick(View view) {
        // Every bound view arrives here and is told apart by its id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_air_conditioning_setting:
                // The child screens start for a result so that onActivityResult can refresh the
                // label each one changes.
                AirSettingActivity.startAct(this, REQUEST_CODE_TEMPERATURE);
                break;
            case R.id.ll_start_timing:
                TimingStartActivity.startAct(this, REQUEST_CODE_TIMING_START);
                break;
            case R.id.ll_stop_set:
                AutoStopEngineActivity.startAct(this, REQUEST_CODE_AUTO_STOP);
                break;
            // This case has no break and falls into the row's branch, so tapping the checkbox or
            // its row runs the same logic.
            case R.id.cb_start_auto:
                // Undo the checkbox's own toggle; the state only changes after the request succeeds
                cbStartAuto.setChecked(!cbStartAuto.isChecked());
            case R.id.ll_start_auto:
                if (SessionManager.getInstance().isLogin()) {
                    // A checked box means the feature is on, so this tap turns it off at once.
                    // Turning it on first shows a tip dialog.
                    if (cbStartAuto.isChecked())
                        setLowPowerStart();
                    else
                        new DialogHelpUtils(this).showTipDialog(null, getString(R.string.low_power_start_open_tips), getString(R.string.cancel), getString(R.string.complete),
                                true, new OnButtonClickCallBack() {
                                    @Override
                                    public void onButtonClick(int button) {
                                        // Only button 1 goes on to the request, and any other
                                        // button leaves the setting and the checkbox unchanged.
                                        if (button == 1)
                                            setLowPowerStart();
                                    }
                                });
                } else
                    SessionManager.getInstance().showLoginDialog(this);
                break;
        }
    }

    /**
     * Sends the opposite of the current checkbox state, 0 when checked and 1 when unchecked, so
     * the request always asks for the toggled value.
     */
    private void setLowPowerStart() {
        new CarSettingApi().lowPower(cbStartAuto.isChecked() ? 0 : 1, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.commit_setting));
            }

            @Override
            public void onSuccess(String data, String message) {
                showSuccessDialog(message);
                // The checkbox flips only here, after the server accepted the change, which keeps
                // it in step with the value that was sent.
                cbStartAuto.setChecked(!cbStartAuto.isChecked());
                if (query != null) {
                    // Saves the new checked state as 1 or 0 in the cached record and writes it
                    // back, so a later initView shows the same value.
                    query.setRunLowPower(cbStartAuto.isChecked() ? 1 : 0);
                    DaoUtils.getInstance().getCarSettingDao().update(query);
                }
            }

            @Override
            public void onFail(int code, String message, String detail) {
                // On failure the checkbox and the cache stay untouched, so the switch still shows
                // the old state.
                hideLoadingDialog();
                ToastHelper.showToast(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that returns any other result refreshes nothing, and only RESULT_OK
        // reloads.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TEMPERATURE:
                    // Re-reading replaces query with the latest stored record, so a later
                    // low-power change updates this record rather than the one loaded in initView.
                    query = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                    if (query != null) {
                        tvAirConditioningSetting.setText(query.getRunTempSense() == 0 ? getString(R.string.closed) : "已开启");
                    }
                    break;
                case REQUEST_CODE_TIMING_START:
                    query = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                    if (query != null) {
                        tvStartTiming.setText(getString(query.getRunWorkDay() == 0 ? R.string.closed : R.string.open_on));
                    }
                    break;
                case REQUEST_CODE_AUTO_STOP:
                    query = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                    if (query != null) {
                        // Value 1 shows 10 minutes, 3 shows 30 minutes and anything else 20
                        // minutes, the same mapping and wording as in initView.
                        tvStopTime.setText(query.getAutoEngineOffTime() == 1 ? "远程启动10分钟后" : query.getAutoEngineOffTime() == 3 ? "远程启动30分钟后" : "远程启动20分钟后");
                    }
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Layout resource used for this screen, which must contain every id the binding looks up.
        return R.layout.activity_start_setting;
    }

}
