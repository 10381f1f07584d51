/*
 * Second binding step, for testing the device. The user holds the unlock or lock button, and each
 * press sends one command on touch down and another on release through a HomeUtil created in
 * initStart. Next opens BondStepThreeActivity, back just finishes, and reconnect finishes with
 * RESULT_OK for a caller that started this screen for a result. initStart and initListener use the
 * @BindView fields, so the views must be bound before initView.
 */
package com.ixvavia.car.ui.activity.main.bondcar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixvavia.car.R;
import com.ixvavia.car.utils.HomeUtil;
import com.ixvavia.car.view.HorizontalStepView;
import com.ixvavia.library.base.LibraryActivity;

/**
 * 绑定车辆第二步 --->测试设备
 */
public class BondStepTwoActivity extends LibraryActivity implements View.OnClickListener, View.OnTouchListener {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.step_view)
    HorizontalStepView stepView;
    @BindView(R.id.ll_step)
    LinearLayout llStep;
    @BindView(R.id.ll_option)
    LinearLayout llOption;
    @BindView(R.id.tv_reconnect)
    TextView tvReconnect;
    @BindView(R.id.unlock)
    Button unlock;
    @BindView(R.id.lock)
    Button lock;
    private HomeUtil homeUtil;
    private boolean flag;
    @Override
    public void initView(Bundle savedInstanceState) {
        initStart();
        initData();
        initListener();
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvReconnect.setOnClickListener(this);
        // Touch listeners are used instead of click listeners so that both the press and the
        // release of a button can send a command.
        unlock.setOnTouchListener(this);
        lock.setOnTouchListener(this);
    }

    private void initStart() {
        ivBack.setImageResource(R.drawable.iv_back);
        tvTitle.setText("测试设备");
        tvNext.setTextColor(Color.WHITE);
        tvNext.setText("下一步");
        tvNext.setEnabled(true);
        // Created here, before initListener, because onTouch calls it on every press.
        homeUtil =new HomeUtil(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bond_step_two;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next://下一步
                startActivity(new Intent(this, BondStepThreeActivity.class));
                break;
            case R.id.tv_reconnect:
                // RESULT_OK set before finish is what the starting activity receives if it
                // launched this screen for a result.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //手指按下、离开事件
        int action = event.getAction();
        switch (v.getId()) {
            case R.id.unlock:
                flag=false;
                // Returning true on ACTION_DOWN is needed for the button to get the matching
                // ACTION_UP. Each phase calls sendCmdData with code 3 here (1 for lock), false on
                // press and true on release.
                if (action == MotionEvent.ACTION_DOWN) {
                    homeUtil.sendCmdData(3, false);
                    return true;
                } else if (action == MotionEvent.ACTION_UP) {
                    homeUtil.sendCmdData(3, true);
                    return true;
                }
                break;
            case R.id.lock:
                flag=false;
                if (action == MotionEvent.ACTION_DOWN) {
                    homeUtil.sendCmdData(1, false);
                    return true;
                } else if (action == MotionEvent.ACTION_UP) {
                    homeUtil.sendCmdData(1, true);
                    return true;
                }
                break;
        }
        // Other actions such as ACTION_MOVE or ACTION_CANCEL, and touches on any other view, fall
        // through unconsumed.
        return false;
    }

    private void initData() {

    }
}
