/*
 * Links a phone number to a user id handed in by the caller: the user requests an SMS code, enters
 * it, accepts the agreement and logs in. On login the server's User object goes into the session
 * and the local database, then the user's cars are fetched, copied into the session and one is
 * chosen as the current device, with a BLE scan when Bluetooth and auto-bond allow. Both outcomes
 * of that car request open MainActivity, broadcast action_wx_login_finish and close this screen.
 * The login button is enabled only for an 11-character phone and a non-empty code.
 */
package com.ixvavia.car.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.api.ApiApi;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.UserCarBean;
import com.ixvavia.car.bean.UserInfo;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.utils.CommonUtils;
import com.ixvavia.car.utils.GeTuiUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.SystemStatusCheckUtils;
import com.ixvavia.car.view.CountTimeButton;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BondPhoneActivity extends LibraryActivity {

    /**
     * initView reads the id back under the same "UserId" key, with -1 meaning absent.
     */
    public static void startAct(int userId, Activity activity) {
        Intent intent = new Intent(activity, BondPhoneActivity.class);
        intent.putExtra("UserId", userId);
        activity.startActivity(intent);
    }

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.et_phone)
    QEditText etPhone;
    @BindView(R.id.et_code)
    QEditText etCode;
    @BindView(R.id.btn_get_code)
    CountTimeButton btnGetCode;
    @BindView(R.id.tv_register_login)
    QTextView tvRegisterLogin;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;

    /**
     * Sent with loginPhone. It stays -1 when neither the intent nor saved state held an id.
     */
    private int userId;

    /**
     * Created lazily by getApiApi and shared by sendSMS and loginPhone.
     */
    private ApiApi apiApi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bond_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        userId = getIntent().getIntExtra("UserId", -1);
        // Saved state is consulted only when the intent gave no id.
        if (savedInstanceState != null && userId == -1) {
            userId = savedInstanceState.getInt("UserId", -1);
        }

        tvTitle.setText(R.string.bond_phone);

        btnGetCode.setColorbefore(R.color.text_color_0c8aff);
        btnGetCode.setColorafter(R.color.login_hit_color);
        etPhone.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stored under the key initView reads on restore.
        outState.putInt("UserId", userId);
    }

    @OnClick({R.id.iv_back, R.id.tv_agreement, R.id.tv_register_login, R.id.btn_get_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_code:
                getCode();
                break;
            case R.id.tv_register_login:
                login();
                break;
            case R.id.tv_agreement:
                AgreementActivity.startAct(this);
        }
    }

    /**
     * Attached to both inputs so that an edit in either one re-checks the login button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: 11 characters in the phone and a 1-character code enable the button, while
            // 10 characters or an empty code disable it.
            tvRegisterLogin.setEnabled(etPhone.length() == 11 && etCode.length() > 0);
        }
    };

    /**
     * Checks phone, code and the agreement box in that order, stopping at the first failure with a
     * toast. The client id from GeTuiUtils is sent as the token.
     */
    private void login() {
        String token = GeTuiUtils.getInstance().getClientId(this);
        final String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            etPhone.requestFocus();
            ToastHelper.showToast(R.string.phone_input_tips);
            return;
        }

        final String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            etCode.requestFocus();
            ToastHelper.showToast(R.string.code_input_tips);
            return;
        }

        if (!cbAgreement.isChecked()) {
            ToastHelper.showToast("您还没有同意用户协议");
            return;
        }

        // The loading dialog opened in onStart is not hidden in this callback's success path;
        // getUserCar's callbacks hide it.
        getApiApi().loginPhone(userId, phone, code, token, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.login_ing));
            }

            @Override
            public void onSuccess(String json, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String userInfoJson = jsonObject.optString("User");
                    UserInfo userInfo = GsonUtils.decodeJSON(userInfoJson, UserInfo.class);
                    // The session gets the user before getUserCar, which reads the phone back from
                    // the session to build its storage key.
                    SessionManager.getInstance().setUserInfo(userInfo);
                    DaoUtils.getInstance().getUserInfoDao().insert(userInfo);
                    getUserCar(userInfo);
                } catch (JsonSyntaxException e) {
                    showFailedDialog(getString(R.string.operator_failed_plz_retry));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg, String dataJson) {
                showFailedDialog(msg);
            }
        });
    }

    /**
     * Replaces the session's car list with the server's list and picks the current device, then
     * opens MainActivity and closes. A failed request still opens MainActivity, just without car
     * data.
     */
    private void getUserCar(UserInfo userInfo) {
        AdaminApi adaminApi = new AdaminApi();
        adaminApi.getUserOwnerCar(userInfo, new AHttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result, String msg) {
                UserCarBean userCarBean = GsonUtils.decodeJSON(result, UserCarBean.class);
                // With no cars in the reply, the session list is left untouched and only the
                // navigation below runs.
                if (userCarBean != null && userCarBean.getCars() != null && userCarBean.getCars().size() > 0) {
                    List<UserCarBean.CarsBean> cars = userCarBean.getCars();
                    // Cleared first so the session holds only the cars just received.
                    SessionManager.getInstance().removeUserCar();
                    for (int i = 0; i < cars.size(); i++) {
                        UserCar userCar = UserCar.copyFromUserCarBean(cars.get(i));
                        SessionManager.getInstance().addUserCar(userCar);
                    }
                    if (cars.size() > 0) {
                        // The key is "lastconnectdevice" plus the user's phone, so each phone
                        // remembers its own last device MAC, and empty means none is stored.
                        String macImei = (String) SPUtils.get(BondPhoneActivity.this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), "");
                        if (TextUtils.isEmpty(macImei)) {
                            // With no stored MAC, the car from getLastUserCar becomes current and
                            // its MAC is saved for next time.
                            UserCarBean.CarsBean userCar = CommonUtils.getLastUserCar(cars);
                            if (userCar != null) {
                                SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());
                                SPUtils.put(BondPhoneActivity.this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), userCar.getMac());
                                // A scan starts only when Bluetooth is on, auto-bond is set and
                                // the BLE service instance already exists.
                                if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond()) {
                                    if (BLEService.getBLEService() != null) {
                                        BLEService.getBLEService().startScanWithMac();
                                    }
                                }
                            }
                        } else {
                            // A stored MAC selects the matching car. If none matches, the current
                            // device is left as it was.
                            UserCarBean.CarsBean userCar = CommonUtils.getLastConnectCar(cars, macImei);
                            if (userCar != null) {
                                SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());
                                if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond()) {
                                    if (BLEService.getBLEService() != null) {
                                        BLEService.getBLEService().startScanWithMac();
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached whether or not any car was found, and the extra is null when decoding
                // failed.
                hideLoadingDialog();
                Intent intent = new Intent(BondPhoneActivity.this, MainActivity.class);
                intent.putExtra("data", userCarBean);
                MainActivity.startActIntent(BondPhoneActivity.this, intent);
                // Lets receivers of this action know the login flow has finished.
                sendBroadcast(new Intent("action_wx_login_finish"));
                finish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg, String resultCode) {
                errorMsg.equals("-1");
                // Failure still enters the app, without the car data extra.
                MainActivity.startAct(BondPhoneActivity.this);
                hideLoadingDialog();
                sendBroadcast(new Intent("action_wx_login_finish"));
                finish();
            }
        });
    }

    private void getCode() {
        final String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            etPhone.requestFocus();
            ToastHelper.showToast(R.string.phone_input_tips);
            return;
        }

        // On success the code box is cleared and the button's countdown starts. On failure only a
        // dialog is shown.
        getApiApi().sendSMS(phone, 5, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.code_sending));
            }

            @Override
            public void onSuccess(String json, String msg) {
                showSuccessDialog(msg);
                etCode.setText("");
                btnGetCode.startTimer();
            }

            @Override
            public void onFail(int code, String msg, String dataJson) {
                showFailedDialog(msg);
            }
        });
    }

    /**
     * Builds the api object on first use.
     */
    private ApiApi getApiApi() {
        if (apiApi == null)
            apiApi = new ApiApi();
        return apiApi;
    }
}
