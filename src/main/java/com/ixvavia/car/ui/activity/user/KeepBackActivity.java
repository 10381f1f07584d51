/*
 * Static help screen: it sets a fixed title over its layout, and the back image closes it. It
 * holds no state and sets no result.
 */
package com.ixvavia.car.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.widget.QTextView;

/**
 * Explains how to keep the app running in the background (auto start, battery optimisation,
 * locking it in the recent-apps list), opened from the first entry of the FAQ list.
 */
public class KeepBackActivity extends LibraryActivity {

    /**
     * Plain start with no extras and no request code, so the caller gets nothing back when this
     * screen closes.
     */
    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, KeepBackActivity.class));
    }

    @BindView(R.id.tv_title)
    QTextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_keep_back;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.keep_back_title);
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }
}
