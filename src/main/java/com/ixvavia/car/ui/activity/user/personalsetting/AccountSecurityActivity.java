/*
 * Shows the account and security screen, where the security-question row is relabelled depending
 * on whether the server returns the current user's question. initView sets the title and at once
 * calls UserApi.getQuestion for the signed-in phone. Success or failure code -1 picks the row
 * text. Tapping that row repeats the same request with a loading dialog, then opens either the
 * check flow or the set flow; the password row opens ChangePasswordActivity. Every lookup reads
 * the user from SessionManager, so user info must be present before this screen opens.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.UserApi;
import com.ixvavia.car.ui.activity.login.SetSecurityProblemActivity;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

/**
 * @function 账号安全界面
 */

public class AccountSecurityActivity extends LibraryActivity {
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_reset_question)
    TextView tvResetQuestion;

    /**
     * Uses a plain intent with no extras, since every value the screen needs comes from
     * SessionManager.
     */
    public static void startAct(Activity context) {
        context.startActivity(new Intent(context, AccountSecurityActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("账号与安全");
        initData();
    }

    /**
     * Only the row label is decided here. A failure with any code other than -1 leaves the
     * layout's default text and shows nothing to the user.
     */
    private void initData() {
        new UserApi().getQuestion(SessionManager.getInstance().getUserInfo().getPhone(), new AHttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String url, String text) {
                tvResetQuestion.setText("重置密保问题");
            }

            @Override
            public void onFail(int errorCode, String errorCodeTips, String url) {
                if (errorCode == -1) {
                    tvResetQuestion.setText("设置密保问题");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @OnClick({R.id.iv_back, R.id.tv_reset_question, R.id.tv_reset_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_reset_question: {
                getUserQuestion();
                break;
            }
            case R.id.tv_reset_password: {

                ChangePasswordActivity.startAct(this);
                break;
            }
        }
    }


    /**
     * The question is requested again on each tap instead of reusing the initData result, so the
     * route follows the server state at click time.
     */
    private void getUserQuestion() {
        new UserApi().getQuestion(SessionManager.getInstance().getUserInfo().getPhone(), new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String url, String text) {
                hideLoadingDialog();
                // A success opens the check flow for the session phone; the 1 is passed unchanged.
                SetSecurityProblemActivity.startActForCheck(AccountSecurityActivity.this,1,SessionManager.getInstance().getUserInfo().getPhone());
            }

            @Override
            public void onFail(int errorCode, String errorCodeTips, String url) {
                hideLoadingDialog();
                // A -1 failure opens the set flow with the user's id and token. Any other failure
                // only shows the server's message.
                if(errorCode==-1){
                    SetSecurityProblemActivity.startActForSet(AccountSecurityActivity.this,SessionManager.getInstance().getUserInfo().getId(),SessionManager.getInstance().getUserInfo().getToken());
                }else {
                    ToastHelper.showToast(errorCodeTips);
                }
            }
        });
    }
}
