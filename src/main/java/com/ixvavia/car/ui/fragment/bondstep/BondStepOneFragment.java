/*
 * Runs the first step of binding a Bluetooth device to a car. When Bluetooth is on it scans for
 * devices and lists them with duplicate MACs removed. When the user taps one, it asks the server
 * whether that device may be added. The server's answer leads to one of: a dialog, an
 * add-to-server request, a rebind that copies car details into the host BondActivity, or a direct
 * BLE connection. Connection progress arrives through a broadcast receiver that initView registers
 * and onDestroy unregisters; it updates the status text and enables Next once the version-OK
 * action arrives.
 */
package com.ixvavia.car.ui.fragment.bondstep;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.ixvavia.car.R;
import com.ixvavia.car.adapter.SearchDeviceAdapter;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.bean.BLEDevice;
import com.ixvavia.car.bean.CarInfo;
import com.ixvavia.car.bean.DeviceInfo;
import com.ixvavia.car.bean.MyBlueToothDevice;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.UserCarBean;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.main.bondcar.BondActivity;
import com.ixvavia.car.utils.CommonUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.SystemStatusCheckUtils;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by BondActivity: initStart casts getActivity() to it, and the toolbar views, car
 * fields, result flag and step switching used below all belong to that activity.
 */
public class BondStepOneFragment extends LibraryFragment implements View
        .OnClickListener {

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
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    /**
     * Host activity, set by initStart; nearly every method dereferences it, so nothing may use it
     * before initView has run initStart.
     */
    private BondActivity mContext = null;
    private DialogHelpUtils dialogHelpUtils = null;
    /**
     * Stays null until the first scan callback needs a list, then is created once and reused by
     * later scans and refreshes.
     */
    private SearchDeviceAdapter adapter = null;
    /**
     * Device most recently tapped in the list. connectDevice, showAddDeviceDialog and
     * addDeviceToServer read these fields instead of taking parameters, so a new tap changes what
     * a pending request will connect to or name.
     */
    private String mac, macName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bond_one_step;
    }

    /**
     * initStart must come first because checkStatus, the scan callbacks and registerReceiver all
     * use mContext. dialogHelpUtils is created after the scan starts, but it is only needed once a
     * device has been tapped.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        initStart();
        checkStatus();
        //注册广播
        mContext.registerReceiver(mGattUpdateReceiver, CommonUtils
                .initGattUpdateIntentFilter());
        initData();
        initListener();
    }

    private void initListener() {
        mContext.tvNext.setOnClickListener(this);
        mContext.ivBack.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
    }

    /**
     * The toolbar views belong to the activity and are shared by the steps. Each time this
     * fragment becomes visible again, it resets their icon, title, button text and click listeners
     * to this step's.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            mContext.ivBack.setImageResource(R.drawable.iv_close);
            mContext.tvTitle.setText(getResources().getString(R.string
                    .connect_device));
            mContext.tvNext.setText(getResources().getString(R.string.next));
            mContext.tvNext.setOnClickListener(this);
            mContext.ivBack.setOnClickListener(this);
        }
    }

    private void initData() {
        dialogHelpUtils = new DialogHelpUtils(getActivity());
    }

    /**
     * When Bluetooth is off, the device list and connection row are hidden and the off notice is
     * shown. The receiver's STATE_ON branch starts the scan later.
     */
    private void checkStatus() {
        //查看蓝牙是否打开
        if (SystemStatusCheckUtils.isBleOn())
            startScan();
        else {//没有打开则提示
            ivBlueOn.setVisibility(View.GONE);
            llBlueOff.setVisibility(View.VISIBLE);
            tvBlueOff.setVisibility(View.VISIBLE);
            lvDevice.setVisibility(View.GONE);
            rlTapConnect.setVisibility(View.GONE);
        }
    }

    private void initStart() {
        mContext = (BondActivity) getActivity();
        //设置AppBar
        mContext.tvTitle.setText("连接设备");
        // Next stays disabled until the receiver sees the version-OK action for a connected
        // device.
        mContext.tvNext.setEnabled(false);
        //设置不可见
        rlTapConnect.setVisibility(View.GONE);
    }

    /*
     * 开启蓝牙扫描
     */
    private void startScan() {
        // Also called from refresh and from the STATE_ON broadcast; each call installs a new
        // listener on the shared BLEService before starting the scan.
        ivBlueOn.setVisibility(View.VISIBLE);
        llBlueOff.setVisibility(View.GONE);
        tvBlueOff.setVisibility(View.GONE);
        lvDevice.setVisibility(View.VISIBLE);
        BLEService.getBLEService().setOnScanningDeviceListener(new BLEService
                .OnScanningBLEDeviceListener() {
            @Override
            public void onStart() {
                startAnim();
            }

            //实时更新adapter的设备
            @Override
            public void onScanning(MyBlueToothDevice bleDevice) {
                // Only the first scanned device creates the adapter, using the constructor without
                // a list.
                if (adapter == null) {
                    adapter = new SearchDeviceAdapter(mContext);
                    lvDevice.setAdapter(adapter);
                }
                if (adapter.getDatas() != null && adapter.getDatas().size() >
                        0) {
                    ArrayList<MyBlueToothDevice> linData =
                            removeDuplicateDevice(adapter.getDatas());
                    adapter.addDevices(linData);
                } else
                    adapter.addDevice(bleDevice);
            }

            @Override
            public void onComplete(ArrayList<MyBlueToothDevice> bleDevices) {
                // Deduplicates the full result list by MAC and stops the search spinner. It then
                // either builds the adapter from that list or adds the list to the existing
                // adapter.
                ArrayList<MyBlueToothDevice> linBleDevice =
                        removeDuplicateDevice(bleDevices);
                stopAnim();
                if (adapter == null) {
                    adapter = new SearchDeviceAdapter(linBleDevice, mContext);
                    lvDevice.setAdapter(adapter);
                } else {
                    adapter.addDevices(linBleDevice);
                }

                // The tap handler is attached here, after a scan completes. It records the
                // device's MAC and name and asks the server whether the device may be added.
                adapter.setOnDeviceClickItemListener(new SearchDeviceAdapter
                        .OnDeviceClickItemListener() {
                    @Override
                    public void onClick(int position, MyBlueToothDevice device) {
                        mac = device.getMac();
                        macName = device.getName();
                        checkDeviceStatus(mac);
                    }
                });
            }

            @Override
            public void onNoPermission() {

            }
        });
        BLEService.getBLEService().startScanDevice();
    }

    //检查设备能否添加
    private void checkDeviceStatus(final String mac) {
        if (SessionManager.getInstance().isLogin()) {
            new AdaminApi().getBlueToothHasPermissionToAdd(SessionManager
                            .getInstance().getUserInfo(), mac,
                    new AHttpCallBack() {
                        @Override
                        public void onStart() {
                            showLoadingDialog("检查连接中...");
                        }

                        @Override
                        public void onSuccess(String result, String extra) {
                            hideLoadingDialog();
                            Logger.e(result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int statusCode = jsonObject.optInt
                                        ("StatusCode");
                                if (statusCode == 0) {
                                    showAddDeviceDialog(statusCode);
                                } else {
                                    ToastHelper.showToast(jsonObject.optString
                                            ("Msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMsg, String
                                extra) {
                            hideLoadingDialog();
                            // extra is logged only when non-empty. For errCode 7 it carries the
                            // JSON that reBondCar parses.
                            if (!TextUtils.isEmpty(extra)) {
                                Logger.e(extra);
                            }
                            // Failures are routed by errCode. Codes 1 and 5 offer to add the
                            // device, passing the code on; 2 and 4 show the already-bound notice;
                            // 3 shows the already-added notice; 6 connects directly; 7 rebinds
                            // from extra. Any other code toasts errMsg.
                            if (errCode == 1) {
                                showAddDeviceDialog(errCode);
                            } else if (errCode == 2) {
                                showTipDialog(errCode);
                            } else if (errCode == 3) {
                                showApplyDialog();
                            } else if (errCode == 4) {
                                showTipDialog(errCode);
                            } else if (errCode == 5) {
                                showAddDeviceDialog(errCode);
                            } else if (errCode == 6) {
                                connectDevice();
                            } else if (errCode == 7) {
                                reBondCar(extra);
                            } else {
                                ToastHelper.showToast(errMsg);
                            }
                        }
                    });
        }
    }

    //重新配置
    private void reBondCar(String extra) {
        // Copies the server's CarInfo into the host activity's car fields and sets its mode to 1.
        // If extra is not valid JSON the copy is skipped, but connectDevice still runs afterwards.
        try {
            JSONObject obj = new JSONObject(extra);
            String carinfo = obj.optString("CarInfo");
            CarInfo car = GsonUtils.decodeJSON(carinfo, CarInfo.class);

            mContext.mode = 1;

            mContext.carBrand = car.getBrand();
            mContext.carBrandId = car.getBrandId();

            mContext.carType = car.getType();
            mContext.carTypeId = car.getTypeId();

            mContext.carVersion = car.getYear();
            mContext.carVersionId = car.getYearId();

            mContext.ssssId = car.getFourSId();
            mContext.carName = car.getName();
            mContext.carvin = car.getVIN();
            mContext.ssssName = car.getStoreName();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        connectDevice();
    }

    //已绑定提示对话框
    private void showTipDialog(int errCode) {
        // Code 2 picks the secondary-owner message; any other code, 4 in practice, picks the
        // already-bound message. The dialog has no button callback.
        dialogHelpUtils.showTipDialog(getString(R.string.tip), errCode == 2 ? "您已经是此设备的副车主" :
                        "您已经绑定了此设备",
                getString(R.string.cancel), getString(R.string
                        .sure), false, null);
    }

    /**
     * Starts a BLE connection to the stored mac and shows the connection row with the device name,
     * an unconnected label and a spinning icon. It keeps Next disabled until the receiver reports
     * the version, and records the device as current in the session.
     */
    private void connectDevice() {
        BLEService.getBLEService().connectBLEDevice(mac, false);
        if (rlTapConnect != null && rlTapConnect.getVisibility() != View
                .VISIBLE)
            rlTapConnect.setVisibility(View.VISIBLE);
        tvName.setText(macName);
        tvStatus.setText("未连接");
        mContext.tvNext.setEnabled(false);
        ivConnect.setImageResource(R.drawable.searching);
        Animation animation = AnimationUtils.loadAnimation(mContext, R
                .anim.rotate_anim);
        ivConnect.setAnimation(animation);
        ivConnect.startAnimation(animation);
        SessionManager.getInstance().setCurrentDevice(mac, macName);
    }

    /*
     * 显示已添加设备Dialog
     */
    private void showApplyDialog() {
        dialogHelpUtils.showTipDialog(getString(R.string.tip), "该设备已被添加，无法进行添加", getString
                        (R.string.cancel), getString(R.string
                        .sure),
                false, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int index) {

                    }
                });
    }

    /*
     * 显示是否添加到服务器Dialog
     */
    private void showAddDeviceDialog(final int statusCode) {
        // Only button index 1, the add button in this dialog, sends the server request. statusCode
        // is passed through so addDeviceToServer can choose what happens next.
        dialogHelpUtils.showTipDialog(getString(R.string.add_device), "是否添加" + macName + "该设备",
                getString(R.string.cancel), getString(R.string.add), false,
                new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int index) {
                        if (index == 1) {
                            addDeviceToServer(statusCode);
                        }
                    }
                });
    }

    /*
     * 添加设备到服务器
     */
    private void addDeviceToServer(final int statusCode) {
        // On success, decodes the Machine object, saves it as a BLEDevice row in the local
        // database and refreshes the session's device list. It then continues according to the
        // code that led here.
        new AdaminApi().addDevice(mac, macName, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.add_device_ing));
            }

            @Override
            public void onSuccess(String result, String extra) {
                hideLoadingDialog();
                Log.e("TAG", "向服务器添加设备" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String machine = jsonObject.optString("Machine");
                    DeviceInfo deviceInfo = GsonUtils.decodeJSON(machine,
                            DeviceInfo.class);
                    BLEDevice bleDevice = new BLEDevice();
                    bleDevice.setMac(deviceInfo.getMac());
                    bleDevice.setName(deviceInfo.getName());
                    bleDevice.setAdminPwd(deviceInfo.getAdminPwd());
                    bleDevice.setMachineId((long) deviceInfo.getId());
                    bleDevice.setUserPwd(deviceInfo.getUserPwd());
                    DaoUtils.getInstance().getBleDeviceDao().insert(bleDevice);
                    SessionManager.getInstance().updateUserDevices();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stops here when the fragment has been detached, because every follow-up below
                // needs the activity.
                if (getActivity() == null) {
                    return;
                }
                // For code 5 the binding is finished. If the activity's entry flag is 1, the
                // user's car list is reloaded before closing; otherwise the activity is closed at
                // once with RESULT_OK and isOK set. Codes 0 and 1 connect to the device instead,
                // and the user goes on to the next step.
                if (statusCode == 5) {
                    showSuccessDialog("您已成功绑定该设备");

                    if (((BondActivity) getActivity()).getMain_enter() == 1) {
                        getUserCar();
                    } else {
                        Toast.makeText(getActivity(), "您已成功绑定该设备", Toast
                                .LENGTH_SHORT).show();
                        getActivity().setResult(Activity.RESULT_OK);
                        mContext.isOK = true;
                        getActivity().onBackPressed();
                    }
                } else {
                    connectDevice();
                    Toast.makeText(getActivity(), getString(R.string
                            .add_device_success), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg, String extra) {
                // Shows the server message as a toast, then the failure dialog.
                Toast.makeText(getActivity(), "" + errMsg, Toast.LENGTH_SHORT)
                        .show();
                showFailedDialog(getString(R.string
                        .add_device_failed));
            }
        });
    }

    //获取用户车辆
    private void getUserCar() {
        // Replaces the session's car list with the server's: removeUserCar clears it, then each
        // returned car is converted and added in order.
        new AdaminApi().getUserOwnerCar(SessionManager.getInstance()
                .getUserInfo(), new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog("更新数据中...");
            }

            @Override
            public void onSuccess(String result, String extra) {
                hideLoadingDialog();
                ToastHelper.showToast("更新成功");
                UserCarBean userCar = GsonUtils.decodeJSON(result,
                        UserCarBean.class);
                // Only a non-empty list closes the activity with RESULT_OK. A null or empty result
                // leaves the user on this step after the success toast.
                if (userCar != null && userCar.getCars() != null && userCar
                        .getCars().size() > 0) {
                    List<UserCarBean.CarsBean> userCars = userCar.getCars();

                    SessionManager.getInstance().removeUserCar();

                    for (int i = 0; i < userCars.size(); i++) {
                        UserCar car = UserCar.copyFromUserCarBean(userCars
                                .get(i));
                        SessionManager.getInstance().addUserCar(car);
                    }
                    getActivity().setResult(Activity.RESULT_OK);
                    mContext.isOK = true;
                    getActivity().onBackPressed();

                }
            }

            @Override
            public void onFail(int errCode, String errMsg, String extra) {
                hideLoadingDialog();
                ToastHelper.showToast(errMsg);
            }
        });
    }

    /**
     * Clears the scan listener and stops the scan so scan callbacks no longer reach this
     * fragment's views. It also cancels the pending permission check by its request tag.
     */
    @Override
    public void onDestroyView() {
        //取消搜索监听
        BLEService.getBLEService().setOnScanningDeviceListener(null);
        //取消蓝牙搜索
        BLEService.getBLEService().stopScanDevices();
        //取消接口回调
        HttpRequestProxy.getInstance().cancel("getBlueToothHasPermissionToAdd");
        super.onDestroyView();
    }

    /**
     * 停止动画
     */
    private void stopAnim() {
        // Does nothing when the view is not bound; otherwise it stops the spinner and hides the
        // search icon.
        if (ivSearch != null) {
            ivSearch.clearAnimation();
            ivSearch.setVisibility(View.GONE);
        }
    }

    /**
     * 开始动画
     */
    private void startAnim() {
        ivSearch.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R
                .anim.rotate_anim);
        ivSearch.setAnimation(animation);
        ivSearch.startAnimation(animation);
    }

    /*
     * 去重复设备
     */
    private ArrayList<MyBlueToothDevice> removeDuplicateDevice(List<MyBlueToothDevice>
                                                                       bleDevices) {
        // A TreeSet ordered by MAC keeps the first device added for each MAC and drops later ones.
        // The result is sorted by MAC string, not kept in scan order: inputs with MACs B, A, B
        // come back as A, B. A device with a null MAC makes compareTo throw.
        Set<MyBlueToothDevice> non_repeat = new TreeSet<MyBlueToothDevice>(new Comparator<MyBlueToothDevice>() {
            @Override
            public int compare(MyBlueToothDevice o1, MyBlueToothDevice o2) {
                return o1.getMac().compareTo(o2.getMac());
            }
        });

        non_repeat.addAll(bleDevices);
        return new ArrayList<>(non_repeat);
    }

    /**
     * 更新设备连接相关的信息
     */
    public void updateConnState() {
        // Posted to the UI thread so it can be called from any thread; the text is the session's
        // description of the current connection state.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvStatus.setText(SessionManager.getInstance()
                        .getStateDescribe());
            }
        });
    }

    /**
     * 监听设备版本与蓝牙开关状态
     */
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast refreshes the status text first, whatever its action.
            updateConnState(); //更新设备状态
            final String action = intent.getAction();
            // The version-OK action marks the device as ready. The spinner stops, the icon
            // switches, and Next is enabled and turned white.
            if ("ACTION_GATT_NET_VERSION_OK".equals(action)) { // 版本信息
                ivConnect.clearAnimation();
                ivConnect.setImageResource(R.drawable.bingo);
                mContext.tvNext.setEnabled(true);
                mContext.tvNext.setTextColor(Color.WHITE);

            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {  // 蓝牙状态
                // A missing EXTRA_STATE gives Integer.MIN_VALUE, which matches no case and is
                // ignored. STATE_ON restarts scanning and STATE_OFF shows the same off layout as
                // checkStatus; STATE_TURNING_ON and other states change nothing.
                int blueState = intent.getIntExtra(BluetoothAdapter
                        .EXTRA_STATE, Integer.MIN_VALUE);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        startScan();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        ivBlueOn.setVisibility(View.GONE);
                        llBlueOff.setVisibility(View.VISIBLE);
                        tvBlueOff.setVisibility(View.VISIBLE);
                        lvDevice.setVisibility(View.GONE);
                        rlTapConnect.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView; the receiver stays registered until the
        // fragment itself is destroyed.
        mContext.unregisterReceiver(mGattUpdateReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Next switches the activity to the step at index 1. The back and refresh taps reach this
        // method because initListener and onHiddenChanged point the activity's toolbar views at
        // this fragment.
        switch (view.getId()) {
            case R.id.tv_next:
                mContext.showIndexFragment(1);
                break;
            case R.id.iv_back:
                mContext.onBackPressed();
                break;
            case R.id.iv_refresh:
                refresh();
                break;
        }
    }

    /**
     * 重新刷新数据，重新开始扫描
     */
    private void refresh() {
        // Starts a fresh scan with a new listener; the existing adapter and its items are kept and
        // added to.
        startScan();
    }

    private void noticeUserApplyDetails(int flag, final BluetoothDevice dev) {
        int msgId = R.string.tips_apply_perm_unread;
        if (flag == -1) {
            msgId = R.string.tips_apply_perm_rejected;
        }
        dialogHelpUtils.showTipDialog("提示", getResources().getString(msgId), "OK", "再次申请", false, new
            OnButtonClickCallBack() {
                @Override
                public void onButtonClick(int index) {
                    if (index == 1) {
                        showSetApplyPermPopupView(getActivity().getWindow().getDecorView().findViewById(android.R.id
                            .content), dev);
                    }
                }
            });
    }

    private void showSetApplyPermPopupView(View view, final BluetoothDevice dev) {
    }
}
