/*
 * Lets the user switch the air-conditioning runTempSense flag on or off, pick a target
 * temperature, and send both to the server. The screen is filled from a CarSetting cached in the
 * local database under the latest device MAC. When the user is logged in and nothing is cached, it
 * is filled from a server fetch that is then saved locally. The checkbox enables the temperature
 * row and sets its label, and the row opens a picker dialog that writes back into that same label.
 * commit parses the label to get the temperature it sends, and on success it updates the cached
 * record and returns RESULT_OK to the caller.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.dialog.TemperatureSelectDialog;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:空调设置
 */

public class AirSettingActivity extends LibraryActivity {
    /**
     * Used as the fragment tag when the temperature dialog is shown.
     */
    private static final String TAG = "AirSettingActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.cb_air_conditioner)
    CheckBox cbAirConditioner;
    @BindView(R.id.tv_temp)
    QTextView tvTemp;
    @BindView(R.id.ll_temperature)
    LinearLayout llTemperature;
    /**
     * Created on the first tap of the temperature row and reused afterwards, so its listener is
     * attached only once.
     */
    private TemperatureSelectDialog temperatureSelectDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_air_setting;
    }

    /**
     * Setting cached for the latest device MAC, or null when none is stored. The checkbox listener
     * and commit read it, getCarSetting replaces it, and a successful commit writes it back.
     */
    private CarSetting query;

    /**
     * Opens the screen for a result; the caller gets RESULT_OK only after a successful commit.
     */
    public static void startAct(Activity act, int requestCode) {
        Intent intent = new Intent(act, AirSettingActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // This lookup runs even when the user is logged out, so the checkbox listener can show a
        // cached temperature whenever a MAC is stored.
        if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            query = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
        }
        tvTitle.setText(R.string.air_conditioning_setting);
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setText(R.string.confirm);
        // A disabled row does not fire clicks, so the picker can't open while the switch is off.
        llTemperature.setEnabled(false);
        // Checking the box shows the cached target, or 0℃ with no record; unchecking shows the
        // closed text. commit and the picker parse this label, so while the switch is on it must
        // stay a number followed by ℃.
        cbAirConditioner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTemperature.setEnabled(cbAirConditioner.isChecked());
                if (cbAirConditioner.isChecked()) {
                    if (query == null) {
                        tvTemp.setText("0℃");
                    } else {
                        tvTemp.setText(query.getRunTempTarget() + "℃");
                    }
                } else {
                    tvTemp.setText(R.string.closed);
                }
            }
        });
        // With a login and a known device, the cached record is used, or fetched from the server
        // when none exists; otherwise the switch is shown off.
        if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            query = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
            if (query == null) {
                getCarSetting();
            } else {
                // Only a runTempSense of 1 checks the box; any other value leaves it off.
                cbAirConditioner.setChecked(query.getRunTempSense() == 1 ? true : false);
                llTemperature.setEnabled(cbAirConditioner.isChecked());
                if (cbAirConditioner.isChecked()) {
                    tvTemp.setText(query.getRunTempTarget() + "℃");
                }
            }
        } else {
            cbAirConditioner.setChecked(false);
            tvTemp.setText(R.string.closed);
        }
    }

    /**
     * Applies query to the switch and the label, and does nothing when query is null. Unlike the
     * click listener, it leaves the label unchanged when the switch is off.
     */
    private void initData() {
        if (query == null) {
            return;
        }
        cbAirConditioner.setChecked(query.getRunTempSense() == 1);
        llTemperature.setEnabled(cbAirConditioner.isChecked());
        if (cbAirConditioner.isChecked()) {
            tvTemp.setText(query.getRunTempTarget() + "℃");
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_right_btn, R.id.ll_summer_temperature, R.id.ll_temperature, R.id.ll_winter_temperature})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_right_btn) {
            // Confirm needs a login; without one the login dialog is shown and nothing is sent.
            if (SessionManager.getInstance().isLogin()) {
                commit();
            } else {
                SessionManager.getInstance().showLoginDialog(this);
            }
        } else if (view.getId() == R.id.ll_temperature) {
            showTemperatureDialog();
        }
    }

    /**
     * With the switch on, the target comes from the label, so "26℃" becomes 26. With it off, the
     * cached target is sent unchanged, or 0 when there is no record.
     */
    private void commit() {
        final int sense = cbAirConditioner.isChecked() ? 1 : 0; // 空调开关
        int temp = query != null ? query.getRunTempTarget() : 0;  // 运行时温度
        if (sense != 0) {
            temp = Integer.parseInt(tvTemp.getText().toString().replace("℃", ""));
        }
        // The callback needs final copies of the values it stores after success.
        final int targetTemp = temp;

        new CarSettingApi().airSetting(sense, targetTemp, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.commit_setting));
            }

            @Override
            public void onSuccess(String data, String message) {
                hideLoadingDialog();
                ToastHelper.showToast(message);
                setResult(RESULT_OK);
                // The local record is updated only if one exists; with none, nothing is stored, so
                // the next visit fetches from the server again.
                if (query != null) {
                    query.setRunTempTarget(targetTemp);
                    query.setRunTempSense(sense != 0 ? 1 : 0);

                    DaoUtils.getInstance().getCarSettingDao().update(query);
                }
                finish();
            }

            @Override
            public void onFail(int errorNum, String msg, String originDataSource) {
                // When the screen is already closing, the dialog and the toast are skipped.
                if (isFinishing()) {
                    return;
                }
                hideLoadingDialog();
                ToastHelper.showToast(msg);
            }
        });
    }

    private void showTemperatureDialog() {
        if (temperatureSelectDialog == null) {
            temperatureSelectDialog = new TemperatureSelectDialog();
            temperatureSelectDialog.setListener(new TemperatureSelectDialog.OnBtnClickListener() {
                @Override
                public void onBtnClick(boolean isLeft, String selectedTemperature) {
                    // Only the left button applies the pick; the other button leaves the label as
                    // it was.
                    if (isLeft) {
                        tvTemp.setText(selectedTemperature);
                    }
                }
            });
        }
        // The picker opens at the current number, so "22℃" positions it at 22. This is skipped
        // when the label equals the literal "已关闭".
        if (!"已关闭".equals(tvTemp.getText().toString())) {
            temperatureSelectDialog.setPosition(Integer.parseInt(tvTemp.getText().toString().replace("℃", "")));
        }
        temperatureSelectDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Fetches settings from the server and decodes the response's "Setting" field into query. It
     * tags the record with the current MAC, saves it, then refreshes the screen through initData.
     * It does nothing unless the user is logged in with a known MAC.
     */
    private void getCarSetting() {
        if (!SessionManager.getInstance().isLogin() || TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            return;
        }
        new CarSettingApi().getCarSetting(new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                hideLoadingDialog();
                try {
                    JSONObject object = new JSONObject(data);
                    String jsonStr = object.optString("Setting");
                    query = GsonUtils.decodeJSON(jsonStr, CarSetting.class);
                    // An empty "Setting" field decodes to null, and nothing is stored or shown.
                    if (query == null) {
                        return;
                    }
                    query.setMac(SessionManager.getInstance().getLatestDeviceMac());
                    DaoUtils.getInstance().getCarSettingDao().update(query);
                    initData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorNum, String msg, String originDataSource) {
                // After the message is shown, the screen falls back to whatever record is cached
                // for the MAC, if any.
                showFailedDialog(msg);
                if (!SessionManager.getInstance().isLogin() || TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    return;
                }
                query = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                if (query == null) {
                    return;
                }
                initData();
            }
        });
    }
}
