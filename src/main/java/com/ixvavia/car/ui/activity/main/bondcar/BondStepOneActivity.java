/*
 * Scans for nearby Bluetooth devices and connects to the one the user taps, as step one of binding
 * a car. initView starts a scan when Bluetooth is on, otherwise shows the off state, and registers
 * a receiver that follows connection and adapter-state broadcasts until onDestroy. Scan callbacks
 * fill the device list. A tap starts the connection and a spinner, and the version-ok broadcast
 * stops the spinner and enables Next. Next opens BondStepTwoActivity for a result, and a RESULT_OK
 * return disconnects and scans again.
 */
package com.ixvavia.car.ui.activity.main.bondcar;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixvavia.car.R;
import com.ixvavia.car.adapter.SearchDeviceAdapter;
import com.ixvavia.car.bean.MyBlueToothDevice;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.utils.CommonUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.SystemStatusCheckUtils;
import com.ixvavia.car.view.HorizontalStepView;
import com.ixvavia.library.base.LibraryActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 搜索车辆
 */

public class BondStepOneActivity extends LibraryActivity implements View.OnClickListener {
    /**
     * Request code for the step-two screen, matched only in onActivityResult.
     */
    private static final int CONSTANT_JUMP_TO_STEP_TWO = 93;
    private BLEService bleService = null;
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
    @BindView(R.id.iv_blue_on)
    ImageView ivBlueOn;
    @BindView(R.id.ll_blue_off)
    LinearLayout llBlueOff;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_connect)
    ImageView ivConnect;
    @BindView(R.id.rl_tap_connect)
    RelativeLayout rlTapConnect;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_blue_off)
    TextView tvBlueOff;
    @BindView(R.id.lv_device)
    ListView lvDevice;
    /**
     * Same labels as the step bar in the other binding screen; this screen always shows step 1 of
     * 3.
     */
    private String[] titles = {"连接设备", "测试设备", "填写信息"};
    /**
     * Created by the first scan callback that needs it, then reused across rescans.
     */
    private SearchDeviceAdapter adapter = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bond_step_one;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (bleService == null) {
            bleService = BLEService.getBLEService();
        }
        initStart();
        checkStatus();
        // Unregistered in onDestroy, so registration and removal pair over the activity's
        // lifetime.
        registerReceiver(mGattUpdateReceiver, CommonUtils.initGattUpdateIntentFilter());
        initData();
        initListener();
    }

    private void initStart() {
        setStep();
        tvTitle.setText("连接设备");
        tvNext.setEnabled(false);
        rlTapConnect.setVisibility(View.GONE);
    }

    private void setStep() {
        stepView.setProgress(1, 3, titles);
    }

    private void checkStatus() {
        // With Bluetooth off, only the off panel shows. The receiver's STATE_ON branch starts the
        // scan later.
        if (SystemStatusCheckUtils.isBleOn()) {
            startScan();
        } else {
            ivBlueOn.setVisibility(View.GONE);
            llBlueOff.setVisibility(View.VISIBLE);
            tvBlueOff.setVisibility(View.VISIBLE);
            lvDevice.setVisibility(View.GONE);
            rlTapConnect.setVisibility(View.GONE);
        }
    }

    private void startScan() {
        ivBlueOn.setVisibility(View.VISIBLE);
        llBlueOff.setVisibility(View.GONE);
        tvBlueOff.setVisibility(View.GONE);
        lvDevice.setVisibility(View.VISIBLE);
        bleService.setOnScanningDeviceListener(new BLEService.OnScanningBLEDeviceListener() {
            @Override
            public void onStart() {
                startAnim();
            }

            @Override
            public void onScanning(MyBlueToothDevice device) {
                // The adapter is created on the first reported device, and each device is added as
                // it arrives.
                if (adapter == null) {
                    adapter = new SearchDeviceAdapter(BondStepOneActivity.this);
                    lvDevice.setAdapter(adapter);
                }
                adapter.addDevice(device);
            }

            @Override
            public void onComplete(ArrayList<MyBlueToothDevice> datas) {
                // The final list is cut to one entry per MAC before being added to an existing
                // adapter. When no adapter exists yet, one is built from the list as received.
                ArrayList<MyBlueToothDevice> myBlueToothDevices = removeDuplicateDevice(datas);
                stopAnim();
                if (adapter == null) {
                    adapter = new SearchDeviceAdapter(datas, BondStepOneActivity.this);
                    lvDevice.setAdapter(adapter);
                } else {
                    adapter.addDevices(myBlueToothDevices);
                }
                // A tap starts connecting to that MAC, shows the connect panel with the device
                // name, disables Next and spins the connect icon. The receiver stops the spin and
                // enables Next on the version-ok broadcast.
                adapter.setOnDeviceClickItemListener(new SearchDeviceAdapter.OnDeviceClickItemListener() {
                    @Override
                    public void onClick(int position, MyBlueToothDevice device) {
                        bleService.connectBLEDevice(device.getMac());
                        rlTapConnect.setVisibility(View.VISIBLE);
                        tvName.setText(device.getName());
                        tvStatus.setText("未连接");
                        tvNext.setEnabled(false);
                        ivConnect.setImageResource(R.drawable.searching);
                        Animation animation = AnimationUtils.loadAnimation(BondStepOneActivity.this,
                                R.anim.rotate_anim);
                        ivConnect.setAnimation(animation);
                        ivConnect.startAnimation(animation);
                    }
                });
            }

            @Override
            public void onNoPermission() {

            }
        });
        bleService.startScanDevice();
    }

    private void stopAnim() {
        // Does nothing when ivSearch is null.
        if (ivSearch != null) {
            ivSearch.clearAnimation();
            ivSearch.setVisibility(View.GONE);
        }
    }

    private void startAnim() {
        ivSearch.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.rotate_anim);
        ivSearch.setAnimation(animation);
        ivSearch.startAnimation(animation);
    }

    private void initData() {

    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                // The result comes back in onActivityResult under CONSTANT_JUMP_TO_STEP_TWO.
                startActivityForResult(new Intent(this, BondStepTwoActivity.class), CONSTANT_JUMP_TO_STEP_TWO);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mGattUpdateReceiver);
    }

    private ArrayList<MyBlueToothDevice> removeDuplicateDevice(List<MyBlueToothDevice> datas) {
        // A TreeSet ordered by MAC treats devices with equal MACs as one and keeps the first seen,
        // so the result is sorted by MAC; e.g. MACs B, A, B give A, B. A null MAC throws in
        // compareTo.
        Set<MyBlueToothDevice> set = new TreeSet<>(new Comparator<MyBlueToothDevice>() {
            @Override
            public int compare(MyBlueToothDevice o1, MyBlueToothDevice o2) {
                return o1.getMac().compareTo(o2.getMac());
            }
        });
        set.addAll(datas);
        return new ArrayList<MyBlueToothDevice>(set);
    }

    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast refreshes the status text first, whatever its action.
            updateConnState();
            final String action = intent.getAction();
            // The connection is complete: stop the spinner, show the done icon and enable Next in
            // opaque white.
            if ("ACTION_GATT_NET_VERSION_OK".equals(action)) {
                ivConnect.clearAnimation();
                ivConnect.setImageResource(R.drawable.bingo);
                tvNext.setEnabled(true);
                tvNext.setTextColor(0xffffffff);
            } else {
                // The adapter turning off repeats the off layout from checkStatus, and turning on
                // starts a new scan. Other states are ignored.
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            ivBlueOn.setVisibility(View.GONE);
                            llBlueOff.setVisibility(View.VISIBLE);
                            tvBlueOff.setVisibility(View.VISIBLE);
                            lvDevice.setVisibility(View.GONE);
                            rlTapConnect.setVisibility(View.GONE);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            startScan();
                            break;
                    }
                }
            }
        }
    };

    public void updateConnState() {
        // Posted to the UI thread, so the status text can be set from whatever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvStatus.setText(SessionManager.getInstance().getStateDescribe());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns, or any result other than RESULT_OK, leave the screen as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CONSTANT_JUMP_TO_STEP_TWO:
                reSearch();
                break;
        }
    }

    private void reSearch() {
        if (bleService == null) {
            bleService = BLEService.getBLEService();
        }
        // Drops the current connection, if any, before hiding the connect panel and scanning
        // again.
        if (SessionManager.getInstance().isConnected()) {
            bleService.disconnectBLEDevice(false);
        }
        rlTapConnect.setVisibility(View.GONE);
        startScan();
    }

}
