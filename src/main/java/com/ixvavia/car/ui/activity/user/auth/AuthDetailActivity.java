/*
 * Runs a form for creating or editing a phone-number authorization: phone, name, duration, a
 * re-authorize switch and a location switch, with RESULT_OK returned to the caller after a submit
 * or delete. startAct passes the mode (0 new, 1 edit) and an optional AuthPerson. initView reads
 * these back, sets the button label, then initData fills the fields and, for a new authorization,
 * looks up the phone number once it is 11 characters long. Clicks go through onClick to the
 * duration picker, the delete dialog, or addAuth, which sends the AdaminApi request. selectTime is
 * shared state: initData sets it from the existing person's span through getTimeString, and the
 * picker overwrites it.
 */
package com.ixvavia.car.ui.activity.user.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.bean.AuthPerson;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.interf.OnOptionClickCallBack;
import com.ixvavia.library.model.BottomOptionBean;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthDetailActivity extends LibraryActivity {

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_add_auth)
    QTextView tvAddAuth;
    @BindView(R.id.cb_auth_switch)
    CheckBox cbAuthSwitch;
    @BindView(R.id.et_phone)
    QEditText etPhone;
    @BindView(R.id.et_name)
    QEditText etName;
    @BindView(R.id.tv_time)
    QTextView tvTime;
    @BindView(R.id.tv_delete)
    QTextView tv_delete;//删除授权
    /**
     * Stays -1 when neither the intent nor saved state supplies a mode; then initView hides the
     * re-authorize switch as for a new entry, but initData sets no title, adds no phone watcher
     * and does not show the delete button.
     */
    private int type;//0:新授权,1:修改授权

    @BindView(R.id.cb_location_switch)
    CheckBox cbLocationSwitch;
    /**
     * Durations are counted in seconds (3600 per hour): SIX_HOUR is 21600, ONE_DAY 86400, ONE_WEEK
     * 604800 and ONE_YEAR 31536000.
     */
    private final long SIX_HOUR = 3600 * 6;
    private final long ONE_DAY = SIX_HOUR * 4;
    private final long ONE_WEEK = ONE_DAY * 7;
    private final long ONE_YEAR = ONE_DAY * 365;
    private AuthPerson authPerson;
    /**
     * The order must match the entries of R.array.time_pick, because showTimePick indexes this
     * array by the picked row's position; more than four entries would overflow it.
     */
    private long[] times = {SIX_HOUR, ONE_DAY, ONE_WEEK, ONE_YEAR};
    /**
     * Sent as the duration when the user never opens the picker and there is no existing person to
     * take a span from.
     */
    private long selectTime = ONE_DAY;
    private List<BottomOptionBean> timePickItems;
    private DialogHelpUtils mDialogHelpUtils;

    /**
     * Expects the caller to handle the result for requestCode; RESULT_OK is set after a successful
     * submit or delete.
     */
    public static void startAct(Activity act, int requestCode, int type, AuthPerson authPerson) {
        Intent intent = new Intent(act, AuthDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("authPerson", authPerson);
        act.startActivityForResult(intent, requestCode);
    }

    @OnClick({R.id.iv_back, R.id.tv_add_auth, R.id.tv_right_btn, R.id.tv_time, R.id.tv_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                showDeleteDialog();
                break;
            case R.id.tv_add_auth:
                // When no one is logged in, no request is sent: a loading dialog shows for 2000
                // ms, then a success toast and RESULT_OK follow.
                if (!SessionManager.getInstance().isLogin()) {
                    showLoadingDialog(getString(R.string.committing_msg));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingDialog();
                            ToastHelper.showToast("提交成功");
                            setResult(RESULT_OK);
                            // Only a new authorization closes the screen here; in edit mode the
                            // result is set but the screen stays open.
                            if (type == 0) {
                                finish();
                            }
                        }
                    }, 2000);
                    return;
                }
                // The phone is trimmed for this check only; addAuth sends the untrimmed text.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    ToastHelper.showToast("请填写授权人信息");
                    return;
                }
                // Re-authorizing first shows a confirm dialog that repeats the name and the chosen
                // duration label; an unchecked switch submits at once.
                if (cbAuthSwitch.isChecked()) {
                    mDialogHelpUtils.showTipDialog(getString(R.string.confirm_car_auth), getString(R.string.auth_person_) + etName.getText().toString() + "\n" + getString(R.string.auth_time_) + tvTime.getText().toString(), getString(R.string.back_to_change), getString(R.string.sure), false, new OnButtonClickCallBack() {
                        @Override
                        public void onButtonClick(int type) {
                            if (type == 1) {
                                addAuth();
                            }
                        }
                    });
                } else {
                    addAuth();
                }
                break;
            case R.id.tv_time:
                showTimePick();
                break;
        }
    }

    private void addAuth() {
        // 0 stands for a new entry, since only an edit passes an AuthPerson with an id.
        int id = authPerson != null ? authPerson.getId() : 0;
        if (SessionManager.getInstance().isLogin()) {//手机号授权
            // Permission is 3 when the re-authorize switch is checked and 6 otherwise; location is
            // sent as 1 or 0. The screen closes only in onSuccess, so a failure leaves the form
            // filled for another try.
            getAdaminApi().updateMachineLessUser(0, selectTime, id, cbAuthSwitch.isChecked() ? 3 : 6, etPhone.getText().toString(), cbLocationSwitch.isChecked() ? 1 : 0, etName.getText().toString(), new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog(getString(R.string.committing_msg));
                }

                @Override
                public void onSuccess(String data, String message) {
                    hideLoadingDialog();
                    ToastHelper.showToast(message);
                    setResult(RESULT_OK);
                    AuthDetailActivity.this.finish();
                }

                @Override
                public void onFail(int errorCode, String msg, String readMsg) {
                    showFailedDialog(msg);
                }
            });
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // -1 means the intent carried no type, so the values are read from the saved state
        // instead, when there is one.
        type = getIntent().getIntExtra("type", -1);
        Serializable serializableExtra = getIntent().getSerializableExtra("authPerson");
        // Saved state is consulted only when the intent gave no mode, so a restart through the
        // same intent keeps the intent's values.
        if (savedInstanceState != null && type == -1) {
            type = savedInstanceState.getInt("type", -1);
            serializableExtra = savedInstanceState.getSerializable("authPerson");
        }
        if (serializableExtra != null && serializableExtra instanceof AuthPerson) {
            authPerson = (AuthPerson) serializableExtra;
        }
        if (type == 1) {
            tvAddAuth.setText("确认并再次授权");
            cbAuthSwitch.setVisibility(View.VISIBLE);
        } else {
            cbAuthSwitch.setVisibility(View.GONE);
            tvAddAuth.setText("确认授权");
        }
        mDialogHelpUtils = new DialogHelpUtils(this);
        initData();
    }

    private void initData() {
        if (authPerson != null) {
            // Permission 3 and position status 1 map back to the checked states that addAuth
            // sends.
            cbAuthSwitch.setChecked(authPerson.getPermission() == 3);
            etPhone.setText(authPerson.getPhone());

            etName.setText(authPerson.getUserName());
            // The label comes from the span between end and start, and getTimeString also stores
            // that raw span in selectTime, so resubmitting without picking keeps the existing
            // duration.
            long endTime = authPerson.getEndTime() - authPerson.getStartTime();
            tvTime.setText(getTimeString(endTime));
            cbLocationSwitch.setChecked(authPerson.getPositionStatus() == 1);
        }
        if (type == 0) {
            tvTitle.setText("手机号授权");
            etPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The lookup runs on every edit, but only for a logged-in user and only when
                    // the text is exactly 11 characters; any other length unlocks the name field
                    // again.
                    if (SessionManager.getInstance().isLogin()) {
                        if (s.length() == 11) {
                            getAdaminApi().checkRegisterUser(s.toString(), new AHttpCallBack() {
                                @Override
                                public void onStart() {
                                    showLoadingDialog();
                                }

                                @Override
                                public void onSuccess(String data, String message) {
                                    hideLoadingDialog();
                                    try {
                                        JSONObject object = new JSONObject(data);
                                        String name = object.optString("Name");
                                        // A returned name is filled in and locked; an empty or
                                        // missing "Name" leaves the field as typed and editable.
                                        if (!TextUtils.isEmpty(name)) {
                                            etName.setText(name);
                                            etName.setEnabled(false);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(int errorCode, String msg, String readMsg) {
                                    hideLoadingDialog();
                                    // Error code -3 keeps what was typed and shows nothing; any
                                    // other failure clears both fields and shows the message. The
                                    // name field is unlocked in both cases.
                                    if (errorCode != -3) {
                                        etPhone.setText("");
                                        etName.setText("");
                                        ToastHelper.showToast(msg);
                                    }
                                    etName.setEnabled(true);
                                }
                            });
                        } else {
                            etName.setEnabled(true);
                        }
                    }
                }
            });
        } else if (type == 1) {
            tvTitle.setText(R.string.auth_person_msg);
            etPhone.setEnabled(false);
            etName.setEnabled(false);
            tv_delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the largest bucket the value reaches. Example: 100000 is at least ONE_DAY (86400) but
     * below ONE_WEEK (604800), so the one-day label is returned, while selectTime keeps 100000
     * rather than 86400. Values under ONE_DAY, zero or negative ones included, get the six-hour
     * label.
     */
    private String getTimeString(long timeInMillis) {
        selectTime = timeInMillis;
        if (timeInMillis >= ONE_YEAR) {
            return getString(R.string.one_year);
        }
        if (timeInMillis >= ONE_WEEK) {
            return getString(R.string.one_week);
        }
        if (timeInMillis >= ONE_DAY) {
            return getString(R.string.one_day);
        }
        return getString(R.string.six_hour);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_detail;
    }

    /**
     * Stores the mode and person under the same keys initView reads when the intent has no mode.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt("type", type);
        outState.putSerializable("authPerson", authPerson);
    }

    private void showDeleteDialog() {
        mDialogHelpUtils.showTipDialog(getString(R.string.confirm_delete), getString(R.string.confirm_delete_auth_msg), getString(R.string.cancel), getString(R.string.delete), false, new OnButtonClickCallBack() {
            @Override
            public void onButtonClick(int type) {
                // Here type is the dialog's button index; 1 is the delete button, not the edit
                // mode.
                if (type == 1) {//点击了删除
                    if (SessionManager.getInstance().isLogin()) {
                        // Uses the id of the person passed in through startAct.
                        getAdaminApi().deleteMachineLessUser(authPerson.getId(), new AHttpCallBack() {
                            @Override
                            public void onStart() {
                                showLoadingDialog(getString(R.string.deleting));
                            }

                            @Override
                            public void onSuccess(String data, String message) {
                                hideLoadingDialog();
                                ToastHelper.showToast(message);
                                setResult(RESULT_OK);
                                AuthDetailActivity.this.finish();
                            }

                            @Override
                            public void onFail(int errorCode, String msg, String readMsg) {
                                showFailedDialog(msg);
                            }
                        });
                    } else {
                        // Deleting needs a session, so a logged-out user is offered the login
                        // dialog instead.
                        SessionManager.getInstance().showLoginDialog(AuthDetailActivity.this);
                    }
                }
            }
        });
    }

    private void showTimePick() {
        // The option list is built once from the string array and reused; each option's id is its
        // index.
        if (timePickItems == null) {
            timePickItems = new ArrayList<>();
            String[] timeStrings = getResources().getStringArray(R.array.time_pick);
            for (int i = 0; i < timeStrings.length; i++) {
                BottomOptionBean bean = new BottomOptionBean(timeStrings[i], i);
                timePickItems.add(bean);
            }
        }
        mDialogHelpUtils.showBottomDialog(timePickItems, getString(R.string.auth_time_select_please), true, new OnOptionClickCallBack() {
            @Override
            public void onOptionClick(int id, String value, int position) {
                // Position indexes times directly, so the label shown and the duration sent stay
                // in step only while both arrays keep the same order.
                selectTime = times[position];
                tvTime.setText(value);
            }
        });
    }

    private AdaminApi adaminApi;

    /**
     * Created on first use and then reused for every request from this screen.
     */
    public AdaminApi getAdaminApi() {
        if (adaminApi == null) {
            adaminApi = new AdaminApi();
        }
        return adaminApi;
    }

}
