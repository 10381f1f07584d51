/*
 * Drives the SMS check step: the user enters an 11-digit phone number and a texted code, the
 * server checks the code, and on success the flow moves on by type, to ResetPwdActivity for type 0
 * or to SetSecurityProblemActivity for type 1. getCode requests the SMS and starts the countdown
 * button, and check validates and submits. onActivityResult closes this screen with RESULT_OK when
 * a screen launched with request code 1 reports RESULT_OK. When a session exists, the phone is
 * taken from it and locked.
 */
package com.ixvavia.car.ui.activity.login;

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
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.view.CountTimeButton;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class RegisterCheckMobileActivity extends LibraryActivity {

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
  /**
   * Flow selector read from the launch intent, 0 when absent; it picks the next screen after a
   * successful check and is passed on to SetSecurityProblemActivity.
   */
  private int type;
  /**
   * Created lazily by getApiApi and reused for every request from this screen.
   */
  private ApiApi apiApi;
  /**
   * Uses request code 1, the same code onActivityResult watches; CLEAR_TOP closes any activities
   * above an existing instance of this screen in the task.
   */
  public static void startAct(Activity act, int type) {
    Intent intent = new Intent(act, RegisterCheckMobileActivity.class);
    intent.putExtra("type", type);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    act.startActivityForResult(intent, 1);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_register_check_mobile;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    type = getIntent().getIntExtra("type", 0);
    tvTitle.setText("短信验证");
    btnGetCode.setColorbefore(R.color.text_color_0c8aff);
    btnGetCode.setColorafter(R.color.login_hit_color);
    // The watcher is attached before the phone is prefilled, so the setText below also runs it.
    etPhone.addTextChangedListener(textWatcher);
    etCode.addTextChangedListener(textWatcher);

    if(SessionManager.getInstance().isLogin()){
      etPhone.setText(SessionManager.getInstance().getUserInfo().getPhone());
      etPhone.setEnabled(false);
    }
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
      // Exactly 11 characters, not at least 11: a 12-digit entry keeps the button disabled. Both
      // fields share this watcher, so an edit in either recomputes it.
      tvRegisterLogin.setEnabled(etPhone.length() == 11 && etCode.length() > 0);
    }
  };

  /**
   * tv_question_reset_pwd skips the SMS check and goes to the security-question path with the same
   * type.
   */
  @OnClick({R.id.tv_register_login, R.id.iv_back, R.id.btn_get_code,R.id.tv_question_reset_pwd})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_register_login:
        check();
        break;
      case R.id.btn_get_code:
        getCode();
        break;
      case R.id.tv_question_reset_pwd:
        // A logged-in user's phone comes from the session; otherwise the typed number is used and
        // must be non-empty.
        if(SessionManager.getInstance().isLogin()){
          SetSecurityProblemActivity.startActForCheck(this,type,SessionManager.getInstance().getUserInfo().getPhone());
        }else{
          String phone = etPhone.getText().toString();
          if (TextUtils.isEmpty(phone)) {
            etPhone.requestFocus();
            ToastHelper.showToast(R.string.phone_input_tips);
            return;
          }
          SetSecurityProblemActivity.startActForCheck(this,type,phone);
        }
        break;
      case R.id.iv_back: {
        finish();
        break;
      }
    }
  }

  private void check(){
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
    // phone and code are captured by the callback so type 0 can hand both on to ResetPwdActivity,
    // which sends the code with the new password.
    getApiApi().checkPhoneCode(phone, code, new AHttpCallBack() {
      @Override
      public void onStart() {
        showLoadingDialog();
      }

      @Override
      public void onSuccess(String result, String msg) {
        hideLoadingDialog();
        ToastHelper.showToast(msg);
        // Types other than 0 and 1 only show the message and stay on this screen.
        if (type == 0) {
          // This overload takes request code 1 and marks the reset as type 1; a RESULT_OK from it
          // reaches onActivityResult below.
          ResetPwdActivity.startAct(RegisterCheckMobileActivity.this,  1,phone,code);
        } else if (type == 1) {   //设置密保
          SetSecurityProblemActivity.startActForSet(RegisterCheckMobileActivity.this,-1L,null);
        }
      }

      @Override
      public void onFail(int errorCode, String msg, String stackMsg) {
        showFailedDialog(msg);
      }
    });
  }

  private void getCode() {
    String phone = etPhone.getText().toString();
    if (TextUtils.isEmpty(phone)) {
      etPhone.requestFocus();
      ToastHelper.showToast(R.string.phone_input_tips);
      return;
    }
    getApiApi().sendSMS(phone, 1, new AHttpCallBack() {
      @Override
      public void onStart() {
        showLoadingDialog(getString(R.string.code_sending));
      }

      @Override
      public void onSuccess(String code, String msg) {
        showSuccessDialog(msg);
        // The code field is emptied so a code typed for an earlier request is not submitted with
        // the new one, then the countdown starts.
        etCode.setText("");
        btnGetCode.startTimer();
      }

      @Override
      public void onFail(int errorCode, String msg, String stackMsg) {
        showFailedDialog(msg);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results for request code 1 are handled; passing RESULT_OK up lets the screen that
    // opened this one see that the flow completed.
    if(requestCode==1&&resultCode==RESULT_OK) {
      setResult(RESULT_OK);
      finish();
    }
  }

  private ApiApi getApiApi() {
    if (apiApi == null) apiApi = new ApiApi();
    return apiApi;
  }
}
