/*
 * Runs the car-bonding flow that starts from the bond button. The button checks Bluetooth, can
 * turn it on, and opens BondActivity with request code 98. The returned selection is confirmed in
 * a dialog, then either sent back for editing or submitted through CarSettingApi.bondCar. A
 * successful bond is saved to the BLE device and user-car stores. getUserCar then reloads the cars
 * into SessionManager, may start a scan for the last device, and posts car_change. A failed bond
 * offers a retry; error -10 instead asks for an ICCID and resubmits. The car fields carry the
 * selection between callbacks.
 */
package com.ixvavia.car.ui.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.google.gson.Gson;
import com.ixvavia.car.R;
import com.ixvavia.car.adapter.DeviceListAdapter;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.BLEDevice;
import com.ixvavia.car.bean.BondCarBean;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.UserCarBean;
import com.ixvavia.car.bean.UserInfo;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.ui.activity.main.bondcar.BondActivity;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.SystemStatusCheckUtils;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.interf.OnEditDialogButtonClickCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFirstFragment extends LibraryFragment implements View.OnClickListener {
    @BindView(R.id.iv_car)
    ImageView ivCar;
    /**
     * Shows every dialog in this fragment. onDestroy nulls it, and the bond failure callback
     * checks for null so a late response only resets the button.
     */
    DialogHelpUtils dialogHelper;
    private boolean isBondCar = false;
    @BindView(R.id.btn_bond_car)
    Button btnBondCar;
    private PopupWindow popupWindow;
    private DeviceListAdapter deviceListAdapter;

    public MainFirstFragment() {
    }



    /**
     * Creates the dialog helper before attaching the click listener, so dialogHelper exists by the
     * time a click reaches onClick or showBlueToothTip.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        initData();
        initListener();
    }

    private void initData() {
        // mActivity is passed as the context the dialog helper shows its dialogs in.
        dialogHelper = new DialogHelpUtils(mActivity);
    }

    private void initListener() {
        btnBondCar.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_frirst_fragment;
    }

    @Override
    public void onDestroy() {
        dialogHelper = null;
        super.onDestroy();
    }

    /**
     * Only the bond button is handled. With Bluetooth off the user is asked first; otherwise
     * BondActivity opens straight away.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bond_car:
                if (!SystemStatusCheckUtils.isBleOn()) {
                    showBlueToothTip();
                } else {
                    // The main_enter extra and request code 98 match the Bluetooth-tip path, so
                    // BondActivity opens the same way from both. Its result lands in the 98 case
                    // of onActivityResult.
                    Intent intent = new Intent(mActivity, BondActivity.class);
                    intent.putExtra("main_enter",1);
                    startActivityForResult(intent, 98);
                }
                break;
        }
    }


    /**
     * Asks the user to enable Bluetooth. Button index 1 (the go_set label) turns the adapter on
     * through BluetoothManager and then opens BondActivity. Any other index does nothing here.
     */
    private void showBlueToothTip() {
        dialogHelper.showImageviewDialog("", getResources().getString(R.string.enable_bluetooth_tip_text), getResources().getString(R.string.cancel), getResources().getString(R.string.go_set), R.drawable.tip_bluetooth, new OnButtonClickCallBack() {
            @Override
            public void onButtonClick(int which) {
                if (which == 1) {
                    BluetoothManager bluetoothManager =
                            (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
                    bluetoothManager.getAdapter().enable();//打开蓝牙
                    Intent intent = new Intent(mActivity, BondActivity.class);
                    intent.putExtra("main_enter", 1);
                    startActivityForResult(intent, 98);
                }
            }
        });
    }

    /**
     * Last selection returned by BondActivity. The confirm, edit, retry and ICCID paths read
     * these, so they hold until the next result overwrites them. The integer ids are -1 when the
     * result lacks that extra.
     */
    private int carBrandId;
    private String carBrand;
    private String carType;
    private int carTypeId;
    private String carVersion;
    private int carVersionId;
    private String carvin;
    private String carName;
    private String ssssName;
    private int ssssId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored completely, including the car-list reload below.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 98:
                // When data is present, the selection is stored and shown for confirmation.
                if (data != null) {
                    carBrand = data.getStringExtra("carBrand");
                    carBrandId = data.getIntExtra("carBrandId", -1);
                    carType = data.getStringExtra("carType");
                    carTypeId = data.getIntExtra("carTypeId", -1);
                    carVersion = data.getStringExtra("carVersion");
                    carVersionId = data.getIntExtra("carVersionId", -1);
                    carvin = data.getStringExtra("carvin");
                    carName = data.getStringExtra("carName");
                    ssssName = data.getStringExtra("ssssName");
                    ssssId = data.getIntExtra("ssssId", -1);

                    // Only series and version appear, one per line. A missing extra is printed as
                    // the word null.
                    String totalIputMessage = "车系: " + carType + "\n版本: " + carVersion;
                    dialogHelper.showTipDialog(getResources().getString(R.string.ensure_bond_info), totalIputMessage,"去修改","确定", false,new OnButtonClickCallBack() {
                        @Override
                        public void onButtonClick(int which) {
                            // Index 0 (the edit button) sends every field back to BondActivity
                            // with mode 1. That result re-enters this case and shows the dialog
                            // again. Any other index submits the bond.
                            if (which == 0) {
                                Intent intent = new Intent(mActivity, BondActivity.class);
                                intent.putExtra("carBrand", carBrand);
                                intent.putExtra("carBrandId", carBrandId);
                                intent.putExtra("carType", carType);
                                intent.putExtra("carTypeId", carTypeId);
                                intent.putExtra("carVersion", carVersion);
                                intent.putExtra("carVersionId", carVersionId);
                                intent.putExtra("carvin", carvin);
                                intent.putExtra("carName", carName);
                                intent.putExtra("ssssId", ssssId);
                                intent.putExtra("ssssName", ssssName);
                                intent.putExtra("mode", 1);
                                startActivityForResult(intent, 98);
                            } else {
                              submitToServer(carBrand, carBrandId, carType, carTypeId, carVersion, carVersionId, carvin, carName, ssssId);
                            }
                        }
                    });
                } else {
                    // A successful result with no data reloads the car list instead, but only
                    // while a user is logged in.
                    if (SessionManager.getInstance().isLogin()) {
                        getUserCar(SessionManager.getInstance().getUserInfo());
                    }
                }
                break;
        }
    }

    /**
     * Posts the bond and keeps the button in step with the request: disabled while it runs and
     * after success, re-enabled on failure. The parameters shadow the fields of the same names, so
     * the retry and ICCID paths reuse the values passed in here.
     */
    private void submitToServer(String carBrand, int carBrandId, String carType, int carTypeId, String carVersion, int carVersionId, String carvin, String carName, int ssssId) {
        // bondCar takes carName before carvin, the reverse of this method's parameter order.
        new CarSettingApi().bondCar(carBrand, carBrandId, carType, carTypeId, carVersion, carVersionId, carName, carvin, ssssId, new AHttpCallBack() {
            @Override
            public void onStart() {
                btnBondCar.setText("自动绑定设备中");
                btnBondCar.setEnabled(false);
            }

            @Override
            public void onSuccess(String result, String responseDes) {
                btnBondCar.setText("绑定成功");
                btnBondCar.setEnabled(false);
                Log.e("TAG", "接收数据====" + result);
                ((MainActivity)mActivity).getUserServiceDate();

                // A null bean or a missing car skips all local writes. Only the button text and
                // the MainActivity refresh above then take effect.
                Gson gson = new Gson();
                BondCarBean bean = gson.fromJson(result, BondCarBean.class);
                if (bean != null && bean.getCar() != null) {
                    BondCarBean.CarBean carBean = bean.getCar();
                    // Finds the BLE device by the car's machine id, or creates one with that id if
                    // none exists. It then overwrites the device's brand, type, year, name and VIN
                    // (taken from the engine number) with the values from the bond.
                    BLEDevice bleDevice = DaoUtils.getInstance().getBleDeviceDao().query(Long.valueOf(bean.getCar().getMachineId()));
                    if (bleDevice == null) {
                        bleDevice = new BLEDevice();
                        bleDevice.setMachineId((long) bean.getCar().getMachineId());
                    }
                    bleDevice.setBrand(carBean.getBrand());
                    bleDevice.setBrandId(String.valueOf(carBean.getBrandId()));
                    bleDevice.setCarNum(carBean.getCarNum());
                    bleDevice.setType(carBean.getType());
                    bleDevice.setTypeId(String.valueOf(carBean.getTypeId()));
                    bleDevice.setVin(carBean.getEngineNum());
                    bleDevice.setYearId(String.valueOf(carBean.getYearId()));
                    bleDevice.setYear(carBean.getYear());

                    // The MAC comes from the session rather than the response, so the device and
                    // the user car are both tied to the most recently recorded device MAC.
                    bleDevice.setMac(SessionManager.getInstance().getLatestDeviceMac());
                    bleDevice.setName(carBean.getName());
                    DaoUtils.getInstance().getBleDeviceDao().update(bleDevice);

                    // Adds the car to the session, then reloads the full list from the server. The
                    // reload replaces the session's cars only when the list is non-empty.
                    addUserCatToLocal(bean);
                    getUserCar(SessionManager.getInstance().getUserInfo());
                    // The BLE service gets the new name only while a device is connected.
                    if (SessionManager.getInstance().isConnected()) {
                        BLEService.getBLEService().setBleDeviceName(carBean.getName());
                    }
                }


            }

            @Override
            public void onFail(int errorNo, String tips, String responseDes) {
                btnBondCar.setText("绑定设备");
                btnBondCar.setEnabled(true);
                if (dialogHelper == null) {
                    return;
                }
                // Error -10 switches to ICCID entry instead of the retry dialog and passes the
                // server tips as the dialog's first text.
                if (errorNo == -10) {

                    showInputIccid(tips, carBrand, carBrandId, carType, carTypeId, carVersion, carVersionId, carvin, carName, ssssId);
                    return;
                }
                // Retry resubmits the same values. Cancel disconnects the BLE device through
                // BLEService, passing false.
                dialogHelper.showTipDialog("重新绑定", tips, "取消", "重新绑定", false,new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int which) {
                        if (which == 1) {
                            submitToServer(carBrand, carBrandId, carType, carTypeId, carVersion, carVersionId, carvin, carName, ssssId);
                        } else {
                            BLEService.getBLEService().disconnectBLEDevice(false);
                        }
                    }
                });

            }
        });
    }

    /**
     * Asks for an ICCID and, on button index 1 only, relates it with AdaminApi.relateHardMethod
     * before resubmitting the bond with the given values.
     */
    private void showInputIccid(String tips, String carBrand, int carBrandId, String carType, int carTypeId, String carVersion, int carVersionId, String carvin, String carName, int ssssId) {
        int inputType = 2;
        this.dialogHelper.showEditDialog(tips, "请输入ICCID", inputType, "取消", "确定", new OnEditDialogButtonClickCallBack() {
            @Override
            public void onButtonClick(int which, String input) {
                if (which == 1) {
                    new AdaminApi().relateHardMethod(input, new AHttpCallBack() {
                        @Override
                        public void onStart() {
                            showLoadingDialog("正在提交...");
                        }

                        @Override
                        public void onSuccess(String result, String responseDes) {
                            // The success dialog appears only while the fragment is visible, but
                            // the bond is resubmitted either way. That can lead back to this
                            // prompt if the server answers -10 again.
                            if (isVisible()) {
                                showSuccessDialog(responseDes);
                            }
                            submitToServer(carBrand, carBrandId, carType, carTypeId, carVersion, carVersionId, carvin, carName, ssssId);
                        }

                        @Override
                        public void onFail(int errorNo, String tips, String responseDes) {
                            // Error 10 reloads the car list instead of reporting a failure. Other
                            // errors show tips, and only while the fragment is visible.
                            if (errorNo == 10) {
                                getUserCar(SessionManager.getInstance().getUserInfo());
                            }  else {
                                if (isVisible()) {
                                    showFailedDialog(tips);
                                }
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Builds a UserCar from the bond response and adds it to the session. Permission is fixed at
     * 3. The user id and name come from the session's UserInfo, which must be non-null here.
     */
    private void addUserCatToLocal(BondCarBean bean) {
        if (bean != null && bean.getCar() != null) {
            BondCarBean.CarBean carBean = bean.getCar();

            UserCar userCar = new UserCar();
            // The casts and String.valueOf convert the response ids to the types that UserCar's
            // setters take.
            userCar.setId((long) carBean.getId());
            userCar.setBrand(carBean.getBrand());
            userCar.setUserId(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
            userCar.setBrandId((long) carBean.getBrandId());
            userCar.setType(carBean.getType());
            userCar.setTypeId((long) carBean.getTypeId());
            userCar.setYear(carBean.getYear());
            userCar.setYearId((long) carBean.getYearId());
            userCar.setMachineId(String.valueOf(carBean.getMachineId()));

            userCar.setMac(SessionManager.getInstance().getLatestDeviceMac());
            userCar.setName(carBean.getName());
            userCar.setUsernNme(SessionManager.getInstance().getUserInfo().getUserName());
            userCar.setPermission(3);
            userCar.setCarNum(carBean.getCarNum());

            SessionManager.getInstance().addUserCar(userCar);
        }
    }

    /**
     * Reloads the account's cars from the server, reselects the last device and notifies listeners
     * with car_change. On failure it offers a retry by calling itself.
     */
    private void getUserCar(UserInfo userInfo) {
        new AdaminApi().getUserOwnerCar(userInfo, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog("正在获取您的车辆列表");
            }
            @Override
            public void onSuccess(String result, String responseDes) {
                showSuccessDialog("获取车辆列表成功");
                UserCarBean userCarBean = GsonUtils.decodeJSON(result, UserCarBean.class);
                // An empty or missing list leaves the session's cars unchanged. Otherwise they are
                // cleared and rebuilt in server order.
                if (userCarBean != null && userCarBean.getCars() != null && userCarBean.getCars().size() > 0) {
                    List<UserCarBean.CarsBean> cars = userCarBean.getCars();

                    SessionManager.getInstance().removeUserCar();
                    for (int index = 0; index < cars.size(); index++) {
                        UserCar userCar = UserCar.copyFromUserCarBean(cars.get(index));
                        SessionManager.getInstance().addUserCar(userCar);
                    }

                    // The last MAC picks a car from the local user-car store. While disconnected,
                    // a found car becomes the current device. If Bluetooth is also on, auto-bond
                    // is enabled and the service exists, a scan for that MAC starts.
                    if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                        UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
                        if (!SessionManager.getInstance().isConnected() && userCar != null) {
                            SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());
                            if (SystemStatusCheckUtils.isBleOn()) {
                                if (SessionManager.getInstance().isAutoBond() && BLEService.getBLEService() !=null){
                                    BLEService.getBLEService().startScanWithMac();
                                }
                            }

                        }
                        // mActivity must be a MainActivity; the cast fails for any other host.
                        if (userCar != null) {
                            ((MainActivity) mActivity).tvTitle.setText(userCar.getName());
                        }

                    }

                }

                //发送消息到设备界面
                EventBus.getDefault().post(new MessageEvent(null, "car_change"));

            }

            @Override
            public void onFail(int errorNo, String tips, String responseDes) {
                // Nothing is shown while the fragment is not visible, so no retry is offered then.
                if (isVisible()) {
                    showFailedDialog("获取失败");
                    dialogHelper.showTipDialog(getString(R.string.tip), "是否重新获取车辆列表", getString(R.string.cancel), getString(R.string.sure), false,new OnButtonClickCallBack() {
                        @Override
                        public void onButtonClick(int which) {
                            // Index 0 (cancel) still posts car_change when the local store holds
                            // cars for this user. Index 1 retries the whole request.
                            if (which == 0) {
                                List<UserCar> userCarList = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
                                if (userCarList != null && userCarList.size() > 0) {
                                    EventBus.getDefault().post(new MessageEvent(null, "car_change"));
                                }
                            } else {
                                if (which == 1) {
                                    getUserCar(SessionManager.getInstance().getUserInfo());
                                }
                            }
                        }
                    });
                }
                if (tips.equals("-1")) {

                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {

    }
}
