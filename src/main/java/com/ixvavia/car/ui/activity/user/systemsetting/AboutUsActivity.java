package com.ixvavia.car.ui.activity.user.systemsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.widget.QTextView;

/**
 * About screen: the app's name and the installed version.
 */
public class AboutUsActivity extends LibraryActivity {

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_app_name)
    QTextView tvAppName;
    @BindView(R.id.tv_version)
    QTextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.about_us_title);
        tvAppName.setText(R.string.app_name);
        tvVersion.setText(getString(R.string.current_version) + ApplicationUtils.getVersionName());
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }
}
