/*
 * Shows whether the volume-key lock switch is on for the current car, and lets the user turn it on
 * or off. getCarSetting chooses the CarSetting to use. It takes a default one when logged out and
 * the locally stored one for the latest device MAC otherwise; when none is stored, one is fetched
 * through CarSettingApi and saved. washCarOpen changes the switch in memory and sends it to the
 * server when logged in. On success, or at once when logged out, it updates the icon, sets
 * RESULT_OK and saves the setting locally.
 */
package com.ixvavia.car.ui.activity.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixvavia.car.R;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.widget.QTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class VolumeKeySwitchActivity extends LibraryActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_auto_status)
    ImageView ivAutoStatus;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_open)
    QTextView tvOpen;
    @BindView(R.id.tv_close)
    QTextView tvClose;

    /**
     * 车辆设置
     */
    private CarSetting setting;

    @Override
    public int getLayoutId() {
        return R.layout.activity_volume_key_switch;
    }

    /**
     * Started for a result from a fragment; each successful change sets RESULT_OK.
     */
    public static void startAct(Fragment activity, int requestCode) {
        Intent intent = new Intent(activity.getActivity(), VolumeKeySwitchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("音量键开关锁");
        initData();
    }

    private void initData() {
        initListener();
        getCarSetting();
    }

    private void initListener() {
        tvOpen.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    /**
     * Logged out, a default setting is used and the icon is left unchanged. Logged in without a
     * MAC, setting stays null, so later changes are sent but not saved locally.
     */
    private void getCarSetting() {
        if (!SessionManager.getInstance().isLogin() || TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            if (!SessionManager.getInstance().isLogin()) {
                setting = CarSetting.getDefaultCarSetting();
            }
            return;
        }
        // The local cache is checked first, keyed by MAC. A value of 1 shows the open icon and any
        // other value the closed one.
        setting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
        if (setting == null) {
            getCarSettingNetData();
        } else {
            if (setting.getVolumeSwitch() == 1) {
                ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_open);
            } else {
                ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_close);
            }
        }
    }

    private void getCarSettingNetData() {
        // Same guard as getCarSetting, since the fetched setting is stored under the latest MAC.
        if (!SessionManager.getInstance().isLogin() || TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            return;
        }
        new CarSettingApi().getCarSetting(new AHttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result, String msg) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The Setting field is read as a string and decoded with Gson; a null result
                    // ends the method without touching the icon.
                    String data = object.optString("Setting");
                    setting = GsonUtils.decodeJSON(data, CarSetting.class);
                    if (setting == null) return;
                    if (setting.getVolumeSwitch() == 1) {
                        ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_open);
                    } else {
                        ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_close);
                    }
                    // The MAC is set before insert so the row matches the query in getCarSetting.
                    setting.setMac(SessionManager.getInstance().getLatestDeviceMac());
                    DaoUtils.getInstance().getCarSettingDao().insert(setting);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg, String detail) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_open:
                washCarOpen(true);
                break;
            case R.id.tv_close:
                washCarOpen(false);
                break;
        }
    }

    /**
     * The in-memory setting changes before any request. It is written to the DAO only once the
     * change succeeds, or right away when logged out.
     */
    private void washCarOpen(final boolean open){
        if (setting != null) {
            setting.setVolumeSwitch(open ? 1 : 0);
        }
        if (SessionManager.getInstance().isLogin()) {
            new CarSettingApi().volumeSetting(open ? 1 : 0, new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog(getString(R.string.commit_setting));
                }

                @Override
                public void onSuccess(String result, String msg) {
                    showSuccessDialog(open ? "已打开音量键开关锁" : "已关闭音量键开关锁");
                    if (open) {
                        ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_open);
                    } else {
                        ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_close);
                    }
                    // RESULT_OK tells the calling screen that the switch changed.
                    setResult(RESULT_OK);
                    if (setting != null) {
                        DaoUtils.getInstance().getCarSettingDao().insert(setting);
                    }
                }

                @Override
                public void onFail(int code, String msg, String detail) {
                    showFailedDialog(msg);
                }
            });
        } else {
            // Logged out, no request is made; the loading dialog is opened just before the success
            // message.
            showLoadingDialog("");
            showSuccessDialog(open ? "已打开音量键开关锁" : "已关闭音量键开关锁");
            setResult(RESULT_OK);
            if (open) {
                ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_open);
            } else {
                ivAutoStatus.setImageResource(R.drawable.icon_auto_lock_close);
            }
            if (setting != null) {
                DaoUtils.getInstance().getCarSettingDao().insert(setting);
            }
        }
    }
}
