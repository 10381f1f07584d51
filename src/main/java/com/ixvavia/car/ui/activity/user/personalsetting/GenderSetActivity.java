/*
 * Lets the user pick a gender and save it. initView preselects the radio button matching the
 * session user's stored gender. The confirm view maps the checked button to a code and sends it
 * with the user's id and token through UserApi. On success it updates the session user, writes it
 * to the local database, returns result -1 and closes.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.UserApi;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

public class GenderSetActivity extends LibraryActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.rg_gender)
    RadioGroup rgGender;

    public static void startAct(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GenderSetActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gender_set;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.gender_set);
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setText(R.string.confirm);

        // Code 1 selects male and 2 selects female; any other value, such as 0, leaves the group
        // unchecked.
        int gender = SessionManager.getInstance().getUserInfo().getGender();
        switch (gender) {
            case 1:
                rgGender.check(R.id.rb_male);
                break;
            case 2:
                rgGender.check(R.id.rb_female);
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_btn:
                // Final so the callback below can read it after the request completes.
                final int gender;
                int checkedRadioButtonId = rgGender.getCheckedRadioButtonId();
                // RadioGroup returns -1 when no button is checked; a tip is then shown and nothing
                // is sent.
                if (checkedRadioButtonId == -1) {
                    ToastHelper.showToast(R.string.gender_check_plz);
                    return;
                }

                // Male maps to 1 and female to 2, the same codes initView reads; an unexpected
                // checked id falls back to 0.
                if (checkedRadioButtonId == R.id.rb_male) {
                    gender = 1;
                } else if (checkedRadioButtonId == R.id.rb_female) {
                    gender = 2;
                } else {
                    gender = 0;
                }

                // The first update field is passed as null and the gender goes as a string, e.g.
                // "2" for female.
                new UserApi().updateUserInfo(SessionManager.getInstance().getUserInfo().getId(),
                        SessionManager.getInstance().getUserInfo().getToken(),
                        null, String.valueOf(gender), new AHttpCallBack() {
                            @Override
                            public void onStart() {
                                showLoadingDialog();
                            }

                            @Override
                            public void onSuccess(String s, String msg) {
                                // The in-memory session user changes only after the server
                                // accepts, and is then persisted, so a failed request leaves both
                                // untouched.
                                SessionManager.getInstance().getUserInfo().setGender(gender);
                                DaoUtils.getInstance().getUserInfoDao().insert(SessionManager.getInstance().getUserInfo());
                                hideLoadingDialog();
                                ToastHelper.showToast(msg);
                                // -1 is Activity.RESULT_OK for the caller that used startAct.
                                setResult(-1);
                                finish();

                            }

                            @Override
                            public void onFail(int statue, String msg, String exception) {
                                showFailedDialog(msg);
                            }
                        });

                break;
        }
    }
}
