/*
 * Asks the signed-in user to re-enter the password, shown next to the phone number taken from the
 * session, and passes it to UserApi.checkOldPassword. tvNext is enabled while the field has text,
 * and commit() also rejects empty input with a toast. A passed check returns RESULT_OK to the
 * caller that used startAct; back closes the screen without setting a result.
 */
package com.ixvavia.car.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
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

public class CheckPwdActivity extends LibraryActivity {

    @BindView(R.id.tv_phone)
    QTextView tvPhone;
    @BindView(R.id.et_pwd)
    QEditText etPwd;
    @BindView(R.id.tv_next)
    QTextView tvNext;
    @BindView(R.id.tv_title)
    QTextView tvTitle;


    /**
     * Caller-supplied mode. It is read from the intent extra or, if that is missing, from saved
     * state, and it is written back when state is saved.
     */
    private int type;

    /**
     * Both overloads start the screen for a result, so the caller receives requestCode together
     * with RESULT_OK after a successful check.
     */
    public static void startAct(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, CheckPwdActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Fragment variant: the result is delivered to the fragment's onActivityResult.
     */
    public static void startAct(Fragment fragment, int type, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CheckPwdActivity.class);
        intent.putExtra("type", type);
        fragment.startActivityForResult(intent, requestCode);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_check_pwd;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        type = getIntent().getIntExtra("type", -1);

        // -1 marks a missing extra, and the same default is used when reading the saved bundle.
        if (type == -1) {
            type = savedInstanceState.getInt("type", -1);
        }

        tvTitle.setText("密码校验");

        tvPhone.setText(SessionManager.getInstance().getUserInfo().getPhone());

        // Keeps tvNext's enabled state in step with the field's contents.
        etPwd.addTextChangedListener(changeWatcher);
    }

    @OnClick({R.id.iv_back, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                commit();
                break;
        }
    }

    private void commit() {
        String pwd = etPwd.getText().toString();
        // Guards against the button being clicked while the field is empty.
        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.showToast(R.string.pwd_input_tips);
            return;
        }

        UserApi userApi = new UserApi();

        // The callback drives the UI: a loading dialog on start, then either a toast and close on
        // success or a failure dialog showing the returned message.
        userApi.checkOldPassword(pwd, new AHttpCallBack() {

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String data, String msg) {
                hideLoadingDialog();
                ToastHelper.showToast(msg);
                // The result is set before finish() so the caller sees RESULT_OK; the success
                // message is shown in the toast.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int errorNo, String strMsg, String data) {
                showFailedDialog(strMsg);
            }

        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt("type", type);
    }

    private TextWatcher changeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Length zero disables the button; any text enables it.
            tvNext.setEnabled(s.length() > 0);
        }
    };


}
