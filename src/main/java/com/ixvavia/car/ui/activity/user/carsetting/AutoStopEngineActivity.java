/*
 * Lets the user choose one of three automatic engine-off levels and send the choice to the server.
 * The level starts at 2. It is loaded from the CarSetting cached for the latest device MAC, or
 * fetched from the server when nothing is cached, and it changes as the user taps one of three
 * options. onClick keeps only one option selected at a time. For a logged-in user, confirm sends
 * the level; on success the cached record is written back and RESULT_OK is returned.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:开机自动熄火设置
 */

public class AutoStopEngineActivity extends LibraryActivity {
    private static final String TAG = "AutoStopEngineActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.tv_10_min)
    QTextView tv10Min;
    @BindView(R.id.tv_20_min)
    QTextView tv20Min;
    @BindView(R.id.tv_30_min)
    QTextView tv30Min;

    /**
     * If nothing is loaded this stays 2, so confirming without a record sends level 2.
     */
    private int autoEngineOffTime = 2; // 自动熄火档位：1=10分钟，2=20分钟，3=30分钟
    /**
     * Created in initView and used by commit, so commit depends on initView having run first;
     * getCarSetting uses its own instance.
     */
    private CarSettingApi carSettingApi;
    /**
     * Setting cached for the latest device MAC; null until it is loaded or fetched.
     */
    private CarSetting query;

    /**
     * Opens the screen for a result; RESULT_OK is set only after a successful commit.
     */
    public static void startAct(Activity act, int requestCode) {
        Intent intent = new Intent(act, AutoStopEngineActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.auto_stop_engine_set_tip);
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setText(R.string.confirm);
        carSettingApi = new CarSettingApi();
        // Without a login or a MAC nothing is loaded, and no option shows as selected even though
        // level 2 is held.
        if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            query = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
            if (query == null) {
                getCarSetting();
            } else {
                initData();
            }
        }
    }

    /**
     * Maps the stored level to the highlighted option. Any value outside 1 to 3, such as 0 or 5,
     * falls back to level 2, so afterwards the field holds only 1, 2 or 3. It selects the matching
     * option but does not clear the other two.
     */
    private void initData() {
        if (query == null) {
            return;
        }
        autoEngineOffTime = query.getAutoEngineOffTime();
        switch (autoEngineOffTime) {
            case 1:
                tv10Min.setSelected(true);
                autoEngineOffTime = 1;
                break;
            case 2:
                tv20Min.setSelected(true);
                autoEngineOffTime = 2;
                break;
            case 3:
                tv30Min.setSelected(true);
                autoEngineOffTime = 3;
                break;
            default:
                tv20Min.setSelected(true);
                autoEngineOffTime = 2;
                break;
        }
    }

    /**
     * Fetches settings from the server, decodes the "Setting" field into query, tags it with the
     * current MAC, saves it, and refreshes the options. It does nothing unless the user is logged
     * in with a known MAC.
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
                // After the message is shown, any record cached for the MAC is used instead.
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

    /**
     * Tapping an option selects it, clears the other two and stores its level, so 10, 20 and 30
     * minutes map to 1, 2 and 3. Confirm needs a login; without one the login dialog is shown.
     */
    @OnClick({R.id.iv_back, R.id.tv_right_btn, R.id.tv_10_min, R.id.tv_20_min, R.id.tv_30_min})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_10_min) {
            tv10Min.setSelected(true);
            tv20Min.setSelected(false);
            tv30Min.setSelected(false);
            autoEngineOffTime = 1;
        } else if (view.getId() == R.id.tv_right_btn) {
            if (SessionManager.getInstance().isLogin()) {
                commit();
            } else {
                SessionManager.getInstance().showLoginDialog(this);
            }
        } else if (view.getId() == R.id.tv_20_min) {
            tv10Min.setSelected(false);
            tv20Min.setSelected(true);
            tv30Min.setSelected(false);
            autoEngineOffTime = 2;
        } else if (view.getId() == R.id.tv_30_min) {
            tv10Min.setSelected(false);
            tv20Min.setSelected(false);
            tv30Min.setSelected(true);
            autoEngineOffTime = 3;
        }
    }

    /**
     * Sends the held level. On success the level is copied into the cached record, which is passed
     * to the DAO's insert, and the screen closes with RESULT_OK. On failure a dialog shows the
     * message and the screen stays open.
     */
    private void commit() {
        carSettingApi.autoEngineOffTime(autoEngineOffTime, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog("正在提交设置");
            }

            @Override
            public void onSuccess(String data, String message) {
                setResult(RESULT_OK);
                ToastHelper.showToast(message);
                if (query != null) {
                    query.setAutoEngineOffTime(autoEngineOffTime);
                    DaoUtils.getInstance().getCarSettingDao().insert(query);
                }
                finish();
            }

            @Override
            public void onFail(int errorNum, String msg, String originDataSource) {
                showFailedDialog(msg);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.auto_stop_engine_activity_layout;
    }
}
