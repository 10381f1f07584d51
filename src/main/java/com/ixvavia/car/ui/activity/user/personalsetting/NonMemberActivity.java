/*
 * Membership purchase page with two plan tiles, half-year and year. Tapping a tile gives it the
 * gold background and disables it, resets the other tile to gray and enabled, and writes that
 * plan's price into tvPayMoney. The bound views are filled by NonMemberActivity_ViewBinding, which
 * also sends the clicks to onClick.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.widget.QTextView;

public class NonMemberActivity extends LibraryActivity {

    /**
     * Opens with no extras, so the page always starts from its layout defaults, whatever the
     * caller knows about the user's plan.
     */
    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, NonMemberActivity.class));
    }

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.ll_half_year_vip)
    LinearLayout llHalfYearVip;
    @BindView(R.id.ll_year_vip)
    LinearLayout llYearVip;
    @BindView(R.id.rg_pay)
    RadioGroup rgPay;
    @BindView(R.id.tv_pay_money)
    QTextView tvPayMoney;

    /**
     * A disabled tile delivers no clicks until the other tile is chosen. For example, tapping the
     * year tile shows ￥299, turns the half-year tile gray and enables it again.
     */
    @OnClick({R.id.iv_back, R.id.ll_half_year_vip, R.id.ll_year_vip, R.id.tv_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_half_year_vip:
                llHalfYearVip.setBackgroundResource(R.drawable.shape_vip_gold_bg);
                llHalfYearVip.setEnabled(false);
                llYearVip.setBackgroundResource(R.drawable.shape_vip_gray_bg);
                llYearVip.setEnabled(true);
                tvPayMoney.setText("￥199");
                break;
            case R.id.ll_year_vip:
                llYearVip.setBackgroundResource(R.drawable.shape_vip_gold_bg);
                llYearVip.setEnabled(false);
                llHalfYearVip.setBackgroundResource(R.drawable.shape_vip_gray_bg);
                llHalfYearVip.setEnabled(true);
                tvPayMoney.setText("￥299");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_non_member;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.year_card_vip);
        rgPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });
    }
}
