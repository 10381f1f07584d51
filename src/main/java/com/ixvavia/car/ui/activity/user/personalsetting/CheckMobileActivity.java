/*
 * Lets the signed-in user confirm their phone number with an SMS code. initView shows the
 * session's phone and wires the code field. The get-code button asks the server to send a code and
 * starts the button's countdown, and the submit view sends the typed code for checking. A
 * successful check sets result -1 (Activity.RESULT_OK) and finishes, so a caller that opened this
 * screen with startAct receives the outcome in onActivityResult. Both requests go through one
 * lazily created ApiApi.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.ApiApi;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.view.CountTimeButton;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class CheckMobileActivity extends LibraryActivity {


    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_phone)
    QTextView tvPhone;
    @BindView(R.id.et_code)
    QEditText etCode;
    @BindView(R.id.btn_get_code)
    CountTimeButton btnGetCode;
    @BindView(R.id.tv_register_login)
    QTextView tvRegisterLogin;
    private ApiApi apiApi;

    /**
     * Opens this screen for a result; the requestCode comes back unchanged to the caller's
     * onActivityResult.
     */
    public static void startAct(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CheckMobileActivity.class), requestCode);
    }

    /**
     * Fragment variant, so the result is delivered to the fragment's onActivityResult rather than
     * its host activity's.
     */
    public static void startAct(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), CheckMobileActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_mobile;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Needs a session user. The phone shown here is later read back from this view as the
        // number the code is sent to.
        tvPhone.setText(SessionManager.getInstance().getUserInfo().getPhone());
        tvTitle.setText(R.string.check_phone);
        btnGetCode.setColorbefore(R.color.text_color_0c8aff);
        btnGetCode.setColorafter(R.color.login_hit_color);
        etCode.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The submit view is enabled exactly when at least one character is typed. Clearing
            // the field after a new code is sent disables submit again.
            tvRegisterLogin.setEnabled(etCode.length() > 0);
        }
    };

    @OnClick({R.id.iv_back, R.id.btn_get_code, R.id.tv_register_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_code:
                getCode();
                break;
            case R.id.tv_register_login:
                check();
                break;
        }
    }

    private void check() {
        String code = etCode.getText().toString();
        // Empty input is rejected locally: focus moves to the field and a tip is shown, with no
        // request made.
        if (TextUtils.isEmpty(code)) {
            etCode.requestFocus();
            ToastHelper.showToast(R.string.code_input_tips);
            return;
        }
        getApiApi().checkPhoneCode(code, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String s, String msg) {
                ToastHelper.showToast(msg);
                // -1 equals Activity.RESULT_OK.
                setResult(-1);
                finish();
            }

            @Override
            public void onFail(int statue, String msg, String exception) {
                showFailedDialog(msg);
            }
        });
    }

    private void getCode() {
        // The number is taken from the displayed text, which initView filled from the session.
        String phone = tvPhone.getText().toString();
        getApiApi().sendSMS(phone, 1, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.code_sending));
            }

            @Override
            public void onSuccess(String s, String msg) {
                showSuccessDialog(msg);
                // Clears any previous code, which through the watcher also disables submit, then
                // starts the countdown on the button.
                etCode.setText("");
                btnGetCode.startTimer();
            }

            @Override
            public void onFail(int statue, String msg, String exception) {
                showFailedDialog(msg);
            }
        });
    }

    /**
     * Created on first use and reused for both the send and check calls.
     */
    private ApiApi getApiApi() {
        if (apiApi == null) {
            apiApi = new ApiApi();
        }
        return apiApi;
    }
}
