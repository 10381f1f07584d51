/*
 * Runs phone-number sign-up: the user requests an SMS code, fills in the code, password and
 * confirmation, accepts the agreement and submits. register validates the fields in a fixed order.
 * On success it stores the phone under "register_phone" for LoginActivity to prefill, opens
 * SetSecurityProblemActivity with the new user's id and token, and closes. getCode sends the SMS
 * request and starts the countdown on btnGetCode. A shared text watcher enables the register
 * button once all four text fields are filled.
 */
package com.ixvavia.car.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.ApiApi;
import com.ixvavia.car.bean.UserInfo;
import com.ixvavia.car.view.CountTimeButton;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends LibraryActivity {

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.et_phone)
    QEditText etPhone;
    @BindView(R.id.et_code)
    QEditText etCode;
    @BindView(R.id.btn_get_code)
    CountTimeButton btnGetCode;
    @BindView(R.id.et_pwd)
    QEditText etPwd;
    @BindView(R.id.et_confirm_pwd)
    QEditText etConfirmPwd;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    @BindView(R.id.tv_register)
    QTextView tvRegister;

    private ApiApi apiApi;

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("手机验证注册");
        btnGetCode.setColorbefore(R.color.text_color_0c8aff);
        btnGetCode.setColorafter(R.color.login_hit_color);
        // All four inputs share one watcher, so any edit re-evaluates the register button.
        etPhone.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
        etPwd.addTextChangedListener(textWatcher);
        etConfirmPwd.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.iv_back, R.id.tv_agreement, R.id.tv_register, R.id.btn_get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_agreement:
                AgreementActivity.startAct(this);
                break;
            case R.id.tv_register:
                register();
                break;
            case R.id.btn_get_code:
                getCode();
                break;
        }
    }

    /**
     * Validation stops at the first failure, in this order: phone, code, password, password length
     * of at least 6, confirmation, matching passwords, accepted agreement. Each empty field also
     * takes focus. The agreement checkbox is checked only here, not by the watcher, so the button
     * can be enabled while submission is still refused. Example: password "abc12" has 5 characters
     * and fails the length rule.
     */
    private void register() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            etPhone.requestFocus();
            ToastHelper.showToast(R.string.phone_input_tips);
            return;
        }

        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            etCode.requestFocus();
            ToastHelper.showToast(R.string.code_input_tips);
            return;
        }

        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            etPwd.requestFocus();
            ToastHelper.showToast(R.string.pwd_input_tips);
            return;
        }
        if (!TextUtils.isEmpty(pwd) && pwd.length() < 6) {
            etPwd.requestFocus();
            ToastHelper.showToast("输入密码位数最少不低于6位");
            return;
        }

        String confirmPwd = etConfirmPwd.getText().toString();
        if (TextUtils.isEmpty(confirmPwd)) {
            etConfirmPwd.requestFocus();
            ToastHelper.showToast("请再次输入密码");
            return;
        }
        if (!pwd.equals(confirmPwd)) {
            ToastHelper.showToast("两次密码不一致");
            return;
        }
        if (!cbAgreement.isChecked()) {
            ToastHelper.showToast("您还没有同意用户协议");
            return;
        }
        getApiApi().register(phone, pwd, code, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog("正在注册...");
            }

            @Override
            public void onSuccess(String data, String msg) {
                // The activity finishes even if the response cannot be parsed. In that case
                // "register_phone" is not saved and no security-question screen opens.
                hideLoadingDialog();
                ToastHelper.showToast(msg);
                UserInfo userInfo = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    userInfo = GsonUtils.decodeJSON(jsonObject.optString("User"), UserInfo.class);
                    // phone is the value read at the start of register, not the field's current
                    // text.
                    SPUtils.put(RegisterActivity.this,"register_phone",phone);
                    SetSecurityProblemActivity.startActForSet(RegisterActivity.this, userInfo.getId(), userInfo.getToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
            }

            @Override
            public void onFail(int restCode, String msg, String response) {
                showFailedDialog(msg);
            }
        });
    }

    /**
     * Only emptiness is checked here, so a code can be requested for a phone that does not meet
     * the watcher's 11-character rule.
     */
    private void getCode() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            etPhone.requestFocus();
            ToastHelper.showToast(R.string.phone_input_tips);
            return;
        }

        getApiApi().sendSMS(phone, 2, new AHttpCallBack() {

            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.code_sending));
            }

            @Override
            public void onSuccess(String data, String msg) {
                showSuccessDialog(msg);
                // Clearing the field means the next submission needs the newly sent code. The
                // countdown starts only after the server accepted the request.
                etCode.setText("");
                btnGetCode.startTimer();
            }

            @Override
            public void onFail(int restCode, String msg, String response) {
                showFailedDialog(msg);
            }
        });
    }

    /**
     * Lazily creates one ApiApi shared by register and getCode.
     */
    private ApiApi getApiApi() {
        if (apiApi == null) {
            apiApi = new ApiApi();
        }
        return apiApi;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: an 11-character phone with non-empty code, password and confirmation
            // enables the button, and deleting one phone character disables it again. Password
            // length and matching are left to register.
            tvRegister.setEnabled(etPhone.length() == 11 && etCode.length() > 0
                    && etPwd.length() > 0 && etConfirmPwd.length() > 0);
        }
    };
}
