/*
 * Runs the sign-in screen: a phone-and-password login, a WeChat login driven by a broadcast
 * receiver, and shortcuts to registration, password recovery and a trial mode. Both login paths
 * need a push client id and end in onLoginSuccess. That method stores the user in preferences, the
 * session and the database, then fetches the user's cars through getUserCar before opening
 * MainActivity and finishing. The loading dialog shown when a login request starts stays up
 * through the car request, and getUserCar's callbacks hide it. A shared text watcher enables the
 * login button only for an 11-character phone and a non-empty password.
 */
package com.ixvavia.car.ui.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.api.ApiApi;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.UserCarBean;
import com.ixvavia.car.bean.UserInfo;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.utils.CommonUtils;
import com.ixvavia.car.utils.GeTuiUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.WechatUtils;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends LibraryActivity {

    @BindView(R.id.tv_experience_model)
    QTextView tvExperienceModel;
    @BindView(R.id.et_phone)
    QEditText etPhone;
    @BindView(R.id.et_pwd)
    QEditText etPwd;
    @BindView(R.id.tv_register_login)
    QTextView tvRegisterLogin;

    private ApiApi apiApi;
    private BroadcastReceiver wxReceiver;

    /**
     * Opens the login screen as the only activity in a fresh task, so Back cannot return to
     * earlier screens. Nothing happens if the topmost activity is already a LoginActivity, so
     * repeated calls do not stack copies.
     */
    public static void startAct(Context context) {
        if (ApplicationUtils.getTopActivityOrApp() instanceof LoginActivity) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK, and NEW_TASK also lets a
        // non-activity context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The watchers are attached before the phone is prefilled, so the setText below already
        // runs afterTextChanged and re-evaluates the login button state.
        etPhone.addTextChangedListener(textWatcher);
        etPwd.addTextChangedListener(textWatcher);

        // A phone saved under "register_phone" by RegisterActivity after a successful sign-up
        // wins. Otherwise the phone of the user still held by SessionManager is used, and with
        // neither the field stays empty.
        String phone = (String) SPUtils.get(this, "register_phone", "");
        if (TextUtils.isEmpty(phone)) {
            if (SessionManager.getInstance().getUserInfo() != null) {
                etPhone.setText(SessionManager.getInstance().getUserInfo().getPhone());
            }
        } else {
            etPhone.setText(phone);
        }
    }

    @OnClick({R.id.tv_experience_model, R.id.tv_register, R.id.tv_forget_password, R.id.tv_register_login, R.id.tv_login_wechat})
    public void onClick(View view) {
        // Trial mode sets the "test_model" preference and goes straight to MainActivity without
        // any account.
        if (view.getId() == R.id.tv_experience_model) {
            //体验模式
            SPUtils.getInstance().put("test_model", true);
            MainActivity.startAct(this);
            finish();
        } else if (view.getId() == R.id.tv_register_login) {
            //登录
            login();
        } else if (view.getId() == R.id.tv_register) {
            //注册
            RegisterActivity.startAct(this);
        } else if (view.getId() == R.id.tv_forget_password) {
            RegisterCheckMobileActivity.startAct(this, 0);
        } else if (view.getId() == R.id.tv_login_wechat) {
            // The receiver is registered before the WeChat request is sent, so the result
            // broadcast has a listener when it arrives. Without the app installed nothing is
            // registered.
            if (WechatUtils.getInstance().isWeChatAppInstalled(this)) {
                registerReceiver();
                WechatUtils.getInstance().login();
            } else {
                ToastHelper.showToast(R.string.get_not_install_wechat_plz_confirm_install);
            }
        }
    }

    /**
     * Creates and registers the WeChat result receiver at most once per activity instance, so
     * repeated taps on the WeChat button add no duplicates; onDestroy unregisters it. It handles
     * "action_wx_login", which carries a response code and an auth code, and
     * "action_wx_login_finish", which only closes this screen.
     */
    private void registerReceiver() {
        if (wxReceiver == null) {
            wxReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("action_wx_login".equals(intent.getAction())) {
                        // A broadcast without the code extra yields -100, which matches no case
                        // and shows the generic WeChat error toast.
                        int respCode = intent.getIntExtra("extras_wx_resp_code", -100);
                        // WeChat response codes: 0 ok, -2 cancelled, -4 auth denied, -5 unsupported
                        switch (respCode) {
                            case 0:
                                // Only a successful response carries an auth code to exchange on
                                // the server.
                                wxLogin(intent.getStringExtra("extras_wx_auth_code"));
                                break;
                            case -5:
                                ToastHelper.showToast(R.string.wechat_unsupport);
                                break;
                            case -2:
                                ToastHelper.showToast(R.string.wechat_canceled);
                                break;
                            case -4:
                                ToastHelper.showToast(R.string.wechat_auth_denied);
                                break;
                            default:
                                ToastHelper.showToast(R.string.wechat_error);
                                break;
                        }
                    } else if ("action_wx_login_finish".equals(intent.getAction())) {
                        finish();
                    }
                }
            };
            IntentFilter filter = new IntentFilter("action_wx_login");
            filter.addAction("action_wx_login_finish");
            registerReceiver(wxReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if the WeChat button was used with the app installed;
        // unregistering a receiver that was never registered would throw.
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
        }
    }

    /**
     * Checks run in the order push client id, phone, password. The first empty one stops the login
     * with a toast, and an empty field also takes focus. The client id is sent to the server
     * alongside phone and password.
     */
    private void login() {
        String clientId = GeTuiUtils.getInstance().getClientId(this);
        if (TextUtils.isEmpty(clientId)) {
            ToastHelper.showToast("推送id获取失败，请检查网络");
            return;
        }
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            etPhone.requestFocus();
            ToastHelper.showToast(R.string.phone_input_tips);
            return;
        }

        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            etPwd.requestFocus();
            ToastHelper.showToast(R.string.pwd_input_tips);
            return;
        }
        getApiApi().login(phone, pwd, clientId, new AHttpCallBack() {
            @Override
            public void onStart() {
                // This dialog is not hidden on success here; getUserCar hides it once the car
                // request returns.
                showLoadingDialog(getString(R.string.login_ing));
            }

            @Override
            public void onSuccess(String data, String msg) {
                onLoginSuccess(data, msg);
            }

            @Override
            public void onFail(int restCode, String msg, String response) {
                showFailedDialog(msg);
            }
        });
    }

    /**
     * Exchanges a WeChat auth code for a login. It needs the same push client id as the password
     * login and hands the result to the same onLoginSuccess.
     */
    private void wxLogin(String authCode) {
        String clientId = GeTuiUtils.getInstance().getClientId(this);
        if (TextUtils.isEmpty(clientId)) {
            ToastHelper.showToast("推送id获取失败，请检查网络");
            return;
        }
        new ApiApi().wechatAuth(authCode, clientId, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String data, String msg) {
                onLoginSuccess(data, msg);
            }

            @Override
            public void onFail(int restCode, String msg, String response) {
                // restCode 1 is not shown as an error: the UserId from the response body is handed
                // to BondPhoneActivity, and optInt gives 0 if the field is absent. A malformed
                // body only logs its stack trace, and the loading dialog is hidden either way.
                if (restCode == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        BondPhoneActivity.startAct(jsonObject.optInt("UserId"), LoginActivity.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideLoadingDialog();
                } else {
                    showFailedDialog(msg);
                }
            }
        });
    }

    /**
     * Expects data to be a JSON object whose "User" field holds the user JSON. The user id goes to
     * the "login_user_id" preference. The user is then set on SessionManager and inserted through
     * the UserInfoDao, updateDBDevices runs, and getUserCar continues the flow. A Gson parse error
     * shows a retry failure dialog; an outer JSONException only prints its stack trace.
     */
    private void onLoginSuccess(String data, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            UserInfo userInfo = GsonUtils.decodeJSON(jsonObject.optString("User"), UserInfo.class);
            SPUtils.getInstance().put("login_user_id", userInfo.getId().longValue());
            SessionManager.getInstance().setUserInfo(userInfo);

            DaoUtils.getInstance().getUserInfoDao().insert(userInfo);
            SessionManager.getInstance().updateDBDevices();

            // getUserCar opens MainActivity only after the car request answers, so this screen
            // stays open until then.
            getUserCar(userInfo);
            ToastHelper.showToast(msg);
        } catch (JsonSyntaxException e) {
            showFailedDialog(getString(R.string.operator_failed_plz_retry));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates one ApiApi that login reuses; wxLogin builds its own instance.
     */
    private ApiApi getApiApi() {
        if (apiApi == null) {
            apiApi = new ApiApi();
        }
        return apiApi;
    }

    /**
     * Loads the user's cars, replaces the session's car list with copies of them and picks the
     * current device. It then opens MainActivity with the decoded UserCarBean as the "data" extra
     * and finishes this screen. That bean may be null or hold no cars.
     */
    private void getUserCar(UserInfo userInfo) {
        AdaminApi api = new AdaminApi();
        api.getUserOwnerCar(userInfo, new AHttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                UserCarBean bean = GsonUtils.decodeJSON(data, UserCarBean.class);
                if (bean != null && bean.getCars() != null && bean.getCars().size() > 0) {
                    List<UserCarBean.CarsBean> carsBeans = bean.getCars();
                    // The old list is cleared only when the server returned at least one car, so
                    // an empty or unparsable reply leaves earlier session cars in place.
                    SessionManager.getInstance().removeUserCar();
                    for (int i = 0; i < carsBeans.size(); i++) {
                        UserCar userCar = UserCar.copyFromUserCarBean(carsBeans.get(i));
                        SessionManager.getInstance().addUserCar(userCar);
                    }

                    if (carsBeans.size() > 0) {
                        // The last connected device's MAC is stored per account under
                        // "lastconnectdevice" followed by the phone. With no stored MAC,
                        // CommonUtils.getLastUserCar chooses a car, which becomes current and has
                        // its MAC saved. With a stored MAC, getLastConnectCar looks that car up,
                        // and if it returns null the current device is left unchanged.
                        String lastCar = (String) SPUtils.get(LoginActivity.this, "lastconnectdevice" + "" + SessionManager.getInstance().getUserInfo().getPhone(), "");
                        if (TextUtils.isEmpty(lastCar)) {
                            //没有连接数据
                            UserCarBean.CarsBean lastUserCar = CommonUtils.getLastUserCar(carsBeans);
                            if (lastUserCar != null) {
                                SessionManager.getInstance().setCurrentDevice(lastUserCar.getMac(), lastUserCar.getName());
                                //存入当前设备的MAC地址
                                SPUtils.put(LoginActivity.this, "lastconnectdevice" + "" + SessionManager.getInstance().getUserInfo().getPhone(), lastUserCar.getMac());
                            }
                        } else {
                            UserCarBean.CarsBean carsBean = CommonUtils.getLastConnectCar(carsBeans, lastCar);
                            if (carsBean != null) {
                                SessionManager.getInstance().setCurrentDevice(carsBean.getMac(), carsBean.getName());
                            }
                        }
                    }
                }
                hideLoadingDialog();
                //登录跳转
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("data", bean);
                MainActivity.startActIntent(LoginActivity.this, intent);
                finish();
            }

            @Override
            public void onFail(int restCode, String msg, String response) {
                // A failure message of "-1" still opens MainActivity, without car data. Any other
                // failure shows its message and keeps the user on this screen.
                if (msg.equals("-1")) {
                    MainActivity.startAct(LoginActivity.this);
                    hideLoadingDialog();
                    finish();
                } else {
                    showFailedDialog(msg);
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Shared by both input fields; only afterTextChanged acts.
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
            // Example: a 10-character phone with any password keeps the button disabled, and
            // typing an 11th character enables it if the password is non-empty. The watcher checks
            // only lengths.
            tvRegisterLogin.setEnabled(etPhone.length() == 11 && etPwd.length() > 0);
        }
    };

}
