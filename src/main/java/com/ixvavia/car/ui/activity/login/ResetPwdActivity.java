/*
 * Collects and confirms a new password and submits it with updatePassword, using the phone and
 * verification data the caller put in the launch intent. The two startAct overloads differ in
 * which credential they pass, an SMS code with type 1 or a checkCode with type 3, and their
 * parameter order differs too. When the first field loses focus, its content is sent to
 * checkOldPassword, and a success reply clears the field. After a successful update, a logged-in
 * user's session is cleared; otherwise RESULT_OK is set and the login screen opened.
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
import com.ixvavia.car.api.UserApi;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class ResetPwdActivity extends LibraryActivity {

  @BindView(R.id.tv_title)
  QTextView tvTitle;
  @BindView(R.id.et_pwd)
  QEditText etPwd;
  @BindView(R.id.et_confirm_pwd)
  QEditText etConfirmPwd;
  @BindView(R.id.tv_register)
  QTextView tvRegister;
  /**
   * Read from the intent in initView; checkCode stays null for launches by the first overload.
   */
  private String phone;
  private String checkCode;
  /**
   * Set to 1 by the first overload and 3 by the second, 1 when missing; sent as the first argument
   * of updatePassword.
   */
  private int type;
  /**
   * Parameters are (activity, requestCode, phone, code); RegisterCheckMobileActivity calls this
   * with request code 1.
   */
  public static void startAct(Activity act, int requestCode,String phone, String code) {
    Intent intent = new Intent(act, ResetPwdActivity.class);
    intent.putExtra("phone", phone);
    intent.putExtra("code", code);
    intent.putExtra("type", 1);
    act.startActivityForResult(intent,requestCode);
  }

  /**
   * The order here is (activity, phone, checkCode, requestCode), and no "code" extra is set.
   */
  public static void startAct(Activity act,String phone,String checkCode,int requestCode) {
    Intent intent = new Intent(act, ResetPwdActivity.class);
    intent.putExtra("phone", phone);
    intent.putExtra("checkCode", checkCode);
    intent.putExtra("type",3);
    act.startActivityForResult(intent,requestCode);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_reset_pwd;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    phone = getIntent().getStringExtra("phone");
    checkCode = getIntent().getStringExtra("checkCode");
    type = getIntent().getIntExtra("type", 1);
    tvTitle.setText("重置密码");
    etPwd.addTextChangedListener(textWatcher);
    etConfirmPwd.addTextChangedListener(textWatcher);

    etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
          // Only losing focus triggers the check; gaining focus returns at once, and so does input
          // that is blank after trimming.
          if(b) return;
        String content = etPwd.getText().toString().trim();
        if(TextUtils.isEmpty(content))return;
        checkOldPassword(content);
      }
    });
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
      // Only checks that both fields are non-empty; equality is tested in setNewPwd.
      tvRegister.setEnabled(etPwd.length() > 0 && etConfirmPwd.length() > 0);
    }
  };

  @OnClick({R.id.tv_register, R.id.iv_back})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_register: //重置密码
        setNewPwd();
        break;
      case R.id.iv_back:  //返回
        finish();
        break;
    }
  }

  /**
   * The parameter is the candidate new password. A success reply shows the same-as-old warning and
   * empties the field; onStart and onFail do nothing, so this call shows no loading or error.
   */
  private void checkOldPassword(String newPassword){
    UserApi userApi = new UserApi();
    userApi.checkOldPassword(newPassword, new AHttpCallBack() {
      @Override
      public void onStart() {

      }

      @Override
      public void onSuccess(String code, String msg) {
        ToastHelper.showToast("不能与旧密码相同");
        etPwd.setText("");

      }

      @Override
      public void onFail(int errorCode, String msg, String stackMsg) {

      }
    });
  }

  private void setNewPwd() {
    String pwd = etPwd.getText().toString();
    if (TextUtils.isEmpty(pwd)) {
      etPwd.requestFocus();
      ToastHelper.showToast(R.string.pwd_input_tips);
      return;
    }
    String pwd2 = etConfirmPwd.getText().toString();
    if (TextUtils.isEmpty(pwd2)) {
      etConfirmPwd.requestFocus();
      ToastHelper.showToast("请再次输入密码");
      return;
    }
    // Checks run in order: empty password, empty confirmation, mismatch. The first failure stops
    // with a toast and sends no request.
    if (!pwd.equals(pwd2)) {
      ToastHelper.showToast("两次密码不一致");
      return;
    }
    UserApi userApi = new UserApi();
    // The SMS code is read from the intent at submit time; it and checkCode are both sent, and one
    // of them is null depending on which overload launched the screen.
    String code = getIntent().getStringExtra("code");
    userApi.updatePassword(type, phone, code,
        checkCode, pwd,
        null, new AHttpCallBack() {
          @Override
          public void onStart() {
            showLoadingDialog(getString(R.string.committing_msg));
          }

          @Override
          public void onSuccess(String code, String msg) {
            hideLoadingDialog();
            ToastHelper.showToast(msg);
            // With a session, clearing user info ends it and no result is set, so the caller gets
            // the default canceled result. Without one, RESULT_OK lets RegisterCheckMobileActivity
            // close itself too.
            if(SessionManager.getInstance().isLogin()){
              SessionManager.getInstance().clearUserInfo(ResetPwdActivity.this);
            }else{
              setResult(RESULT_OK);
              LoginActivity.startAct(ResetPwdActivity.this);
            }

            // finish runs on both branches, after the login screen has been started when there is
            // no session.
            finish();
          }

          @Override
          public void onFail(int errorCode, String msg, String stackMsg) {
            showFailedDialog(msg);
          }
        });
  }

}
