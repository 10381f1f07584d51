/*
 * Runs the device-test step of bonding a car. It shows the connected Bluetooth address and lets
 * the lock and unlock buttons send commands through HomeUtil. The activity's next button starts a
 * handshake: it registers a broadcast receiver, writes the phone-side MAC to the device and
 * retries on a five-second timer. It then waits for the device to echo a matching MAC and then an
 * ICCID, which is posted to the server before moving to step index 2. The title bar views belong
 * to BondActivity and are shared with other steps, so this fragment rewires them whenever it is
 * shown again.
 */
package com.ixvavia.car.ui.fragment.bondstep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.ui.activity.main.bondcar.BondActivity;
import com.ixvavia.car.utils.HomeUtil;
import com.ixvavia.car.utils.ParseCarStatusMsgUtils;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.interf.OnEditDialogButtonClickCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;

/**
 * 一步一步绑定车子
 */
public class BondStepTwoFragment extends LibraryFragment implements View.OnClickListener,
        View.OnTouchListener {

    @BindView(R.id.lock)
    Button lock;
    @BindView(R.id.unlock)
    Button unlock;
    @BindView(R.id.ll_option)
    LinearLayout llOption;
    @BindView(R.id.tv_mac)
    TextView tvMac;
    @BindView(R.id.tv_reconnect)
    TextView tvReconnect;
    private BondActivity mContext;
    private boolean flag;

    private HomeUtil homeUtil;


    /**
     * Tracks whether macReceiver is registered, so it is registered only once and never
     * unregistered while not registered, which Android rejects with an exception.
     */
    private boolean isRegisterReceiver = false;
    /**
     * Set only when the device's 11-byte reply carries the same MAC as the connected device; ICCID
     * replies are ignored until this is true.
     */
    private boolean isMacOk = false;

    /**
     * Main-looper handler that holds at most one pending retry timer, because each send clears its
     * queue before posting a new one.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Handles device replies by length: an 11-byte reply confirms or rejects the MAC, and a
     * 13-byte reply carries the ICCID.
     */
    private BroadcastReceiver macReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_DATA_AVAILABLE".equals(intent.getAction())) {
                byte[] response_bs = intent.getByteArrayExtra("EXTRA_RX_MSG_DATA");
                if (response_bs != null) {
                    // Eleven bytes: three prefix bytes, the six MAC bytes at indexes 3 to 8, then
                    // two trailing bytes.
                    if (response_bs.length == 11) {
                        if ("MAC".equals(new String(new byte[]{response_bs[0], response_bs[1], response_bs[2]}))) {
                            byte[] macByte = new byte[6];
                            for (int i = 0; i < macByte.length; i++) {
                                macByte[i] = response_bs[i + 3];
                            }
                            String mac = ParseCarStatusMsgUtils.bytesToHexString(macByte);
                            if (BLEService.getBLEService().getConnBLEDevice() != null &&
                                    !TextUtils.isEmpty(BLEService.getBLEService().getConnBLEDevice().getAddress())) {
                                // The connected address loses its colons, e.g. AA:BB:CC:DD:EE:FF
                                // becomes AABBCCDDEEFF, and is compared to the reply's hex
                                // ignoring case; a mismatch resends the address, which also
                                // restarts the retry timer.
                                if (BLEService.getBLEService().getConnBLEDevice().getAddress().replace(":", "")
                                        .equalsIgnoreCase(mac)) {
                                    isMacOk = true;
                                } else {
                                    isMacOk = false;
                                    //更新MAC
                                    sendMac();
                                }
                            } else {
                                // With no connected device, sendMac only hides the dialog and
                                // shows a toast.
                                sendMac();
                            }

                        }

                    } else if (response_bs.length == 13) {
                        // Thirteen bytes: the same three-byte prefix, eight ICCID bytes at indexes
                        // 3 to 10, then two trailing bytes.
                        if ("MAC".equals(new String(new byte[]{response_bs[0], response_bs[1], response_bs[2]}))) {
                            byte[] iccidByte = new byte[8];
                            for (int i = 0; i < iccidByte.length; i++) {
                                iccidByte[i] = response_bs[i + 3];
                            }
                            String iccid = ParseCarStatusMsgUtils.bytesToHexString(iccidByte);
                            // The eight bytes give 16 hex digits read as base 16, e.g.
                            // 0000000000000010 becomes 16; this decimal value is what gets
                            // submitted.
                            long intICCID = Long.parseLong(iccid,16);
                            Log.e("ICCID---->",intICCID+"");
                            // Only after the MAC matched: stop the pending retry, reset the
                            // counter and hand over to the server call, which shows its own
                            // loading dialog.
                            if (isMacOk) {
                                handler.removeCallbacksAndMessages(null);
                                sendTime = 0;
                                hideLoadingDialog();
                                submitICCID(intICCID);

                            }
                        }
                    }
                }

            }
        }
    };
    /**
     * Sends made in the current handshake; when a timer fires with this at 3 or more, the
     * handshake ends with the failure dialog.
     */
    private int sendTime;

    /**
     * Posts the ICCID as a decimal string; success shows the server message and moves to step
     * index 2, failure shows the failed dialog with the message.
     */
    private void submitICCID(long iccid) {
        new AdaminApi().relateHardMethod(String.valueOf(iccid), new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog("正在提交设备信息");
            }

            @Override
            public void onSuccess(String code, String message) {
                hideLoadingDialog();
                ToastHelper.showToast(message);
                mContext.showIndexFragment(2);
            }

            @Override
            public void onFail(int code, String message, String detail) {
                showFailedDialog(message);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initStart must run first because it assigns mContext, which initListener dereferences.
        initStart();
        initListener();
    }

    private void initListener() {
        tvReconnect.setOnClickListener(this);
        mContext.ivBack.setOnClickListener(this);
        unlock.setOnTouchListener(this);
        lock.setOnTouchListener(this);
        mContext.tvNext.setOnClickListener(this);
    }

    private void initStart() {
        mContext = (BondActivity) getActivity();
        mContext.ivBack.setImageResource(R.drawable.iv_back);
        mContext.tvTitle.setText("测试设备");
        mContext.tvNext.setTextColor(Color.WHITE);
        mContext.tvNext.setText("下一步");
        if (BLEService.getBLEService().getConnBLEDevice() != null &&
                !TextUtils.isEmpty(BLEService.getBLEService().getConnBLEDevice().getAddress())) {
            String mac = BLEService.getBLEService().getConnBLEDevice().getAddress();
            tvMac.setVisibility(View.VISIBLE);
            tvMac.setText(mac);
        } else {
            tvMac.setVisibility(View.GONE);
        }
        mContext.tvNext.setEnabled(true);
        homeUtil = new HomeUtil(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bond_two_step;
    }

    /**
     * Back and reconnect both return to step index 0; next shows the loading dialog, registers the
     * receiver if needed and starts the handshake.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mContext.showIndexFragment(0);
                break;
            case R.id.tv_next:
                showLoadingDialog("正在同步设备信息");
                Log.e("BondStepTwoFragment", "正在同步设备信息");
                if (!isRegisterReceiver) {
                    mContext.registerReceiver(macReceiver, new IntentFilter("ACTION_DATA_AVAILABLE"));
                    isRegisterReceiver = true;
                }
                sendMac();
                break;
            case R.id.tv_reconnect:
                mContext.showIndexFragment(0);
                break;
        }
    }

    /**
     * Writes the connected address to the device and schedules a check five seconds later. Trace:
     * the first call sets sendTime to 1. Each timer that sees fewer than 3 sends resends, so sends
     * 2 and 3 follow at 5 and 10 seconds. The timer at 15 seconds sees 3 and shows the failure
     * dialog, unless an ICCID reply cancelled it first.
     */
    private void sendMac() {
        if (BLEService.getBLEService().getConnBLEDevice() != null &&
                !TextUtils.isEmpty(BLEService.getBLEService().getConnBLEDevice().getAddress())) {
            byte[] macBytes = ParseCarStatusMsgUtils.toBytes(BLEService.getBLEService().getConnBLEDevice()
                    .getAddress().replace(":", ""));
            // Bytes 3 to 8 receive the six address bytes; the three leading and two trailing bytes
            // are fixed.
            byte[] sendBytes = new byte[]{0x4D, 0x41, 0x43, 0, 0, 0, 0, 0, 0, 0x0D, 0x0A};
            for (int i = 3; i < 9; i++) {
                sendBytes[i] = macBytes[i - 3];
            }
            //发送
            BLEService.getBLEService().sendDataToDevice(sendBytes, false);
            // Clearing first keeps one pending timer even when the receiver calls sendMac again.
            handler.removeCallbacksAndMessages(null);
            sendTime++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (sendTime >= 3) {
                        sendTime = 0;
                        hideLoadingDialog();
                        new DialogHelpUtils(mContext).showTipDialog("同步失败", "请检查蓝牙是否连接成功",
                                "取消", "重试", true, new OnButtonClickCallBack() {
                                    @Override
                                    public void onButtonClick(int which) {
                                        // Index 1 is the retry button; it starts a fresh
                                        // handshake, since sendTime was already reset to 0.
                                        if (which == 1) {
                                            showLoadingDialog("正在同步设备信息");
                                            Log.e("BondStepTwoFragment", "正在同步设备信息");
                                            if (!isRegisterReceiver) {
                                                mContext.registerReceiver(macReceiver, new IntentFilter("ACTION_DATA_AVAILABLE"));
                                                isRegisterReceiver = true;
                                            }
                                            sendMac();
                                        }
                                    }
                                });
                    } else {
                        sendMac();
                    }
                }
            }, 5000);

        } else {
            hideLoadingDialog();
            ToastHelper.showToast("未检测到已连接蓝牙设备，请检查蓝牙是否连接！");
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hidden, stop listening for replies; when shown, take back the shared title bar.
        if (hidden) {
            if (isRegisterReceiver) {
                mContext.unregisterReceiver(macReceiver);
                isRegisterReceiver = false;
            }
        } else {

            // Title, next-button text and state, and both click listeners are set again because
            // other steps change these shared activity views.
            mContext.ivBack.setImageResource(R.drawable.iv_back);
            mContext.tvTitle.setText("测试设备");
            mContext.tvNext.setTextColor(Color.WHITE);
            mContext.tvNext.setText("下一步");
            mContext.tvNext.setEnabled(true);
            mContext.ivBack.setOnClickListener(this);
            mContext.tvNext.setOnClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending retry so it cannot fire after destruction, then unregisters the
        // receiver if it is still registered.
        handler.removeCallbacksAndMessages(null);
        if (isRegisterReceiver) {
            mContext.unregisterReceiver(macReceiver);
            isRegisterReceiver = false;
        }
        super.onDestroy();
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN sends a command, code 3 for unlock and 1 for lock, and is consumed;
        // every other action returns false so the button handles it normally.
        int action = motionEvent.getAction();
        switch (view.getId()) {
            case R.id.unlock:
                flag = false;
                if (action == MotionEvent.ACTION_DOWN) {
                    homeUtil.sendCmdData(3, false);
                    return true;
                }
                //返回true停止事件向下传递，false继续向下传递
                break;
            case R.id.lock:
                flag = false;
                if (action == MotionEvent.ACTION_DOWN) {
                    homeUtil.sendCmdData(1, false);
                    return true;
                }
                break;
        }

        return false;
    }


    /**
     * Lets the user type an ICCID and submits that text unchanged through the same server call as
     * submitICCID; failure only hides the dialog and shows the message.
     */
    private void showInputIccid(String hint) {
        new DialogHelpUtils(mContext).showEditDialog(hint,
                "请输入ICCID", 2, "取消", "确定", new OnEditDialogButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int which, String input) {
                        if (which == 1) {
                            new AdaminApi().relateHardMethod(input, new AHttpCallBack() {
                                @Override
                                public void onStart() {
                                    showLoadingDialog("绑定中...");
                                }

                                @Override
                                public void onSuccess(String code, String message) {
                                    hideLoadingDialog();
                                    ToastHelper.showToast(message);
                                    mContext.showIndexFragment(2);
                                }

                                @Override
                                public void onFail(int code, String message, String detail) {
                                    hideLoadingDialog();
                                    ToastHelper.showToast(message);
                                }
                            });
                        }
                    }
                });
    }
}
