/*
 * Runs a two-step phone number change. First the user proves identity with the current password,
 * then enters a new number and an SMS code to submit. The type field holds the step, and it drives
 * the title, which layout is shown, what the next button does and what back does. One TextWatcher
 * on all three inputs enables the next button according to the step. next() verifies the password
 * and moves to step 1. Back in step 1 resets to step 0. commit() sends the code and phone and then
 * clears the session.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.ApiApi;
import com.ixvavia.car.api.UserApi;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.view.CountTimeButton;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

/**
 * @function 更换手机号界面
 */

public class ChangeMobileActivity extends LibraryActivity {


    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.btn_get_change_code)
    CountTimeButton btnGetChangeCode;
    @BindView(R.id.et_change_code)
    QEditText etChangeCode;
    @BindView(R.id.ll_check_mobile)
    LinearLayout llCheckMobile;
    @BindView(R.id.ll_change_mobile)
    LinearLayout llChangeMobile;
    @BindView(R.id.tv_next)
    QTextView tvNext;
    @BindView(R.id.et_phone)
    QEditText etPhone;
    @BindView(R.id.et_pwd)
    QEditText etPwd;
    private ApiApi apiApi;
    /**
     * Set to 1 only by a successful next() and back to 0 only by onBackPressed.
     */
    private int type = 0;//0身份验证 1更换手机号码

    /**
     * Shared by etPhone, etPwd and etChangeCode, so s is whichever field just changed. In step 0
     * the button follows that field's length. In step 1 both fields are re-read: a 10-digit phone
     * keeps it disabled even with a code, while 11 digits plus any code enables it.
     */
    private TextWatcher changeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (type == 1) {
                tvNext.setEnabled(etPhone.length() == 11 && etChangeCode.length() > 0);
            } else {
                tvNext.setEnabled(s.length() > 0);
            }
        }
    };

    public static void startAct(Activity context) {
        context.startActivity(new Intent(context, ChangeMobileActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_mobile;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("身份验证");
        // Colour resources for the countdown button's two states; their use lives in
        // CountTimeButton.
        btnGetChangeCode.setColorbefore(R.color.text_color_0c8aff);
        btnGetChangeCode.setColorafter(R.color.login_hit_color);

        etPhone.addTextChangedListener(changeWatcher);
        etPwd.addTextChangedListener(changeWatcher);
        etChangeCode.addTextChangedListener(changeWatcher);


    }

    @OnClick({R.id.iv_back, R.id.btn_get_change_code, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                onBackPressed();
                break;
            }

            // The empty check is done inside getCode, so an empty field never reaches the SMS
            // request.
            case R.id.btn_get_change_code: {
                String phone = etPhone.getText().toString();
                getCode(phone);
                break;
            }
            case R.id.tv_next: {
                if (type == 0) {
                    next();
                } else {
                    commit();
                }
                break;
            }
        }

    }

    /**
     * An empty password is rejected locally before any request. A failure shows a dialog and
     * leaves type at 0.
     */
    private void next() {
        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.showToast(R.string.pwd_input_tips);
            return;
        }
        UserApi userApi = new UserApi();
        userApi.checkOldPassword(pwd, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String url, String text) {
                hideLoadingDialog();
                tvNext.setText(R.string.commit);
                llChangeMobile.setVisibility(View.VISIBLE);
                llCheckMobile.setVisibility(View.GONE);
                tvNext.setEnabled(false);

                // Clearing etPwd runs the watcher while type is still 0, and the empty text keeps
                // the button disabled. type becomes 1 only after this.
                etPwd.setText("");
                type = 1;
                tvTitle.setText("验证新手机号码");
                ToastHelper.showToast(text);


            }

            @Override
            public void onFail(int errorCode, String errorCodeTips, String url) {
                showFailedDialog(errorCodeTips);
            }
        });
    }


    /**
     * In step 1, back returns to the identity step instead of leaving. It stops the countdown,
     * clears the code and phone, and restores the title and button text. Those clears run the
     * watcher while type is still 1, so the button stays disabled. etPwd was emptied in next(), so
     * the password must be typed again.
     */
    @Override
    public void onBackPressed() {
        if (type == 0) {
            finish();
        } else {
            llChangeMobile.setVisibility(View.GONE);
            llCheckMobile.setVisibility(View.VISIBLE);
            btnGetChangeCode.clearTimer();
            etChangeCode.setText("");
            etPhone.setText("");
            tvTitle.setText("身份验证");
            tvNext.setText(R.string.next);
            type = 0;
        }
    }

    /**
     * Phone and code are only checked for emptiness here; the 11-digit rule lives in the watcher
     * that enables the button. On success the new phone is written to the session user, that user
     * is inserted through the DAO, and the session is cleared, so the user must sign in again.
     */
    private void commit() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            etPhone.requestFocus();
            ToastHelper.showToast(R.string.phone_input_tips);
            return;
        }
        String code = etChangeCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            etChangeCode.requestFocus();
            ToastHelper.showToast(R.string.code_input_tips);
            return;
        }
        getApiApi().changePhone(code, phone, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.commit_setting));
            }

            @Override
            public void onSuccess(String url, String text) {
                ToastHelper.showToast("手机号码已更改，请重新登录！");
                SessionManager.getInstance().getUserInfo().setPhone(phone);
                DaoUtils.getInstance().getUserInfoDao().insert(SessionManager.getInstance().getUserInfo());
                SessionManager.getInstance().clearUserInfo(ChangeMobileActivity.this);


            }

            @Override
            public void onFail(int errorCode, String errorCodeTips, String url) {
                showFailedDialog(errorCodeTips);
            }
        });
    }

    /**
     * An empty phone is stopped here with focus moved to the field. On success the countdown
     * starts and any earlier code is cleared, so a stale code is not submitted with the new
     * number.
     */
    private void getCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            etPhone.requestFocus();
            ToastHelper.showToast(R.string.phone_input_tips);
            return;
        }
        getApiApi().sendSMS(phone, 6, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.code_sending));
            }

            @Override
            public void onSuccess(String url, String text) {
                showSuccessDialog(text);
                btnGetChangeCode.startTimer();
                etChangeCode.setText("");
            }

            @Override
            public void onFail(int errorCode, String errorCodeTips, String url) {
                showFailedDialog(errorCodeTips);
            }
        });
    }

    /**
     * Creates one ApiApi on first use and reuses it for both the SMS and the phone-change calls.
     */
    private ApiApi getApiApi() {
        if (apiApi == null) {
            apiApi = new ApiApi();
        }
        return apiApi;
    }
}
