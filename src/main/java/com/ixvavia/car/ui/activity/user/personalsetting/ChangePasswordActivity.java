/*
 * Lets a signed-in user change the password by entering the current one, a new one and a
 * confirmation. A shared TextWatcher enables submit only when all three fields have text. Focus
 * listeners check early: leaving the current-password field asks the server to verify it, and
 * leaving the new-password field clears it if it matches the current one. setNewPwd validates
 * locally, then sends updatePassword with the session phone. On success it logs out, clears the
 * session and closes the screen.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.ApiApi;
import com.ixvavia.car.api.UserApi;
import com.ixvavia.car.ui.activity.login.RegisterCheckMobileActivity;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

/**
 * @function 更改密码界面
 */

public class ChangePasswordActivity extends LibraryActivity {


    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_register)
    QTextView tvRegister;
    @BindView(R.id.et_pwd)
    QEditText etPwd;
    @BindView(R.id.et_new_pwd)
    QEditText etNewPwd;
    @BindView(R.id.et_confirm_pwd)
    QEditText etConfirmPwd;

    /**
     * Registered on all three fields, so it ignores s and re-reads every field's length. For
     * example, filling the old and new passwords but leaving the confirmation empty keeps
     * tvRegister disabled.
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
            tvRegister.setEnabled(etPwd.length() > 0 && etNewPwd.length() > 0 && etConfirmPwd.length() > 0);
        }
    };

    public static void startAct(Activity context) {
        context.startActivity(new Intent(context, ChangePasswordActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        tvTitle.setText("修改密码");

        etConfirmPwd.addTextChangedListener(textWatcher);
        etNewPwd.addTextChangedListener(textWatcher);
        etPwd.addTextChangedListener(textWatcher);
        // Acts only when focus is lost and the trimmed text is not empty, so the server check runs
        // again each time the user leaves a filled field.
        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    return;
                }
               String pwd =etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    return;
                }else {
                    checkOldPassword(pwd);
                }


            }
        });
        // Compares trimmed values, so "abc123 " and "abc123" count as equal. Clearing the new
        // field also disables submit through the watcher.
        etNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    return;
                }
                String pwd =etPwd.getText().toString().trim();
                String newPwd =etNewPwd.getText().toString().trim();
                if (TextUtils.isEmpty(newPwd)) {
                    return;
                }else {
                    if(newPwd.equals(pwd)){
                        ToastHelper.showToast("不能与原密码相同");
                        etNewPwd.setText("");
                        return;
                    }
                }
            }
        });


    }

    /**
     * The forgot-password link passes 0 unchanged to RegisterCheckMobileActivity.
     */
    @OnClick({R.id.iv_back, R.id.tv_forget_password, R.id.tv_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_forget_password: {
                RegisterCheckMobileActivity.startAct(this,0);
                break;
            }

            case R.id.tv_register: {
                setNewPwd();
                break;
            }
        }
    }

    /**
     * The do-while(false) lets each failed check break to the end without nesting, so the request
     * is sent only when every check passes. For example, a new password and confirmation of
     * "abc12" fail the length check (5 < 6) before the match check is reached.
     */
    private void setNewPwd() {
        String pwd = etPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        String confirmPwd = etConfirmPwd.getText().toString().trim();
        do {
            if (TextUtils.isEmpty(newPwd)) {
                etConfirmPwd.requestFocus();
                ToastHelper.showToast("请输入新密码");
                break;
            }
            if (TextUtils.isEmpty(confirmPwd)) {
                etConfirmPwd.requestFocus();
                ToastHelper.showToast("请再次输入新密码");
                break;
            }
            if (!TextUtils.isEmpty(newPwd) && newPwd.length() < 6) {

                etConfirmPwd.requestFocus();
                ToastHelper.showToast("输入密码位数最少不低于6位");
                break;
            }
            if (!newPwd.equals(confirmPwd)) {

                ToastHelper.showToast("两次密码不一致");
                break;
            }


            UserApi userApi = new UserApi();
            // Sends the session phone, the new password and then the old one; the 4 and the two
            // nulls are fixed as shown.
            userApi.updatePassword(4, SessionManager.getInstance().getUserInfo().getPhone(),null,null, newPwd,pwd, new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog(getString(R.string.committing_msg));
                }

                @Override
                public void onSuccess(String url, String text) {
                    hideLoadingDialog();
                    ToastHelper.showToast(text);
                    // The server logout is sent without a callback. The local session is cleared
                    // and the screen finishes without waiting for it.
                    new ApiApi().logout(null);
                    SessionManager.getInstance().clearUserInfo(ChangePasswordActivity.this);
                    finish();

                }

                @Override
                public void onFail(int errorCode, String errorCodeTips, String url) {
                    showFailedDialog(errorCodeTips);
                }
            });

        } while (false);

    }
    /**
     * Only failure code -2 gets a reaction: it shows the server message and clears etPwd, which
     * disables submit through the watcher. Success and any other failure change nothing on screen.
     */
    private void checkOldPassword(String pwd) {
        UserApi userApi = new UserApi();
        userApi.checkOldPassword(pwd,  new AHttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String url, String text) {


            }

            @Override
            public void onFail(int errorCode, String errorCodeTips, String url) {
                if(errorCode==-2){
                    ToastHelper.showToast(errorCodeTips);
                    etPwd.setText("");
                }
            }
        });
    }

}
