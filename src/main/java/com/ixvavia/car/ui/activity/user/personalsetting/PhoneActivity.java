/*
 * Shows the signed-in user's bound phone number under a fixed title, closes on the back icon and
 * opens ChangeMobileActivity from the change button.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.widget.QTextView;

public class PhoneActivity extends LibraryActivity {
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_phone)
    QTextView tvPhone;

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, PhoneActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.bond_phone);

        // The number comes from the user info cached in SessionManager, so a user must be in the
        // session before this screen opens.
        tvPhone.setText(SessionManager.getInstance().getUserInfo().getPhone());
    }

    @OnClick({R.id.iv_back, R.id.tv_change})
    public void onClick(View v) {
        // Ids other than the two listed in @OnClick fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_change:
                ChangeMobileActivity.startAct(this);
                break;
        }
    }
}
