package com.ixvavia.car.ui.activity.user.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.widget.QTextView;

/**
 * Membership screen for a member: shows until when the membership runs and leads to the plans
 * screen to renew it.
 */
public class VIPActivity extends LibraryActivity {

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, VIPActivity.class));
    }

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_vip_end_date)
    QTextView tvVipEndDate;

    @OnClick({R.id.iv_back, R.id.tv_renew})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_renew:
                NonMemberActivity.startAct(this);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.year_card_vip);
        // The end date is the one the profile screen last fetched and stored in the session.
        String endDate = SessionManager.getInstance().getUserInfo().getUse_end_time();
        if (!TextUtils.isEmpty(endDate)) {
            tvVipEndDate.setText(getString(R.string.vip_end_date, endDate));
        }
    }
}
