/*
 * Shows one bound car's record and lets the user edit its name, plate number and
 * brand/type/version, restart its Bluetooth module or unbind it. The record is loaded from the
 * local database by the id passed in the intent. initView fills the screen and copies the brand,
 * type and version names and ids into fields. onClick opens picker or name-edit screens, and their
 * answers come back through onActivityResult, which updates those fields, the text views and the
 * cached record. commit sends the pending brand/type/version to the server and saves them locally
 * only on success; restart and unbind each run only after a confirm dialog. The activity registers
 * with EventBus in initView, unregisters in onDestroy, and closes itself when an event says access
 * to this car's MAC has lapsed.
 */
package com.ixvavia.car.ui.activity.user.carmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.api.RemoteCtrlAPI;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.ui.activity.main.bondcar.SelectBrandActivity;
import com.ixvavia.car.ui.activity.main.bondcar.SelectCarTypeActivity;
import com.ixvavia.car.ui.activity.main.bondcar.SelectCarVersionActivity;
import com.ixvavia.car.ui.activity.user.NameChangeActivity;
import com.ixvavia.car.utils.CommonUtils;
import com.ixvavia.car.utils.HomeUtil;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:  车辆信息
 */
public class CarMsgActivity extends LibraryActivity {

    /**
     * Opens this screen for the car with the given database id, answering the caller's
     * onActivityResult under requestCode; the id travels under the "carId" extra, which initView
     * reads back with a -1 default.
     */
    public static void startAct(Activity activity, Long id, int requestCode) {
        Intent intent = new Intent(activity, CarMsgActivity.class);
        intent.putExtra("carId", id);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_device_name)
    QTextView tvDeviceName;
    @BindView(R.id.tv_car_master)
    QTextView tvCarMaster;
    @BindView(R.id.tv_brand)
    QTextView tvBrand;
    @BindView(R.id.tv_car_type)
    QTextView tvCarType;
    @BindView(R.id.tv_car_version)
    QTextView tvCarVersion;
    @BindView(R.id.tv_un_bond)
    QTextView tvUnBond;
    @BindView(R.id.tv_restart)
    QTextView tvRestart;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.tv_brand_tips)
    QTextView tvBrandTips;
    @BindView(R.id.tv_type_tips)
    QTextView tvTypeTips;
    @BindView(R.id.tv_version_tips)
    QTextView tvVersionTips;
    @BindView(R.id.tv_car_num)
    QTextView tvCarNum;

    /**
     * Database id from the intent, or -1 when the extra is absent.
     */
    private long carId;
    /**
     * Car record loaded in initView; when no row matches carId it stays null and initView fills in
     * nothing.
     */
    private UserCar query;
    /**
     * Pending brand, type and version names; they can differ from query until commit succeeds.
     */
    private String brand, type, year;//名称
    /**
     * Ids matching the names above; onActivityResult sets -1 for a type or version that a parent
     * change invalidated.
     */
    private Long brandId, typeId, yearId;//id

    private static final int REQUEST_CODE_NAME = 1;//修改设备名称
    private static final int REQUEST_CODE_CAR_NAME = 2;//修改车牌号

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_msg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        carId = getIntent().getLongExtra("carId", -1);
        tvTitle.setText(R.string.car_msg);
        // The query result decides both what is shown and the starting values of the pending
        // fields.
        query = DaoUtils.getInstance().getUserCarDao().query(carId);
        tvUnBond.setSelected(true);
        if (query != null) {
            // Arrow icons, tips, confirm button and control bar appear only when the session
            // reports this MAC as admin; the rows stay clickable otherwise, but onClick acts only
            // when the record's permission is 2.
            if (SessionManager.getInstance().isAdmin(query.getMac())) {
                tvRightBtn.setVisibility(View.VISIBLE);
                llControl.setVisibility(View.VISIBLE);
                tvRightBtn.setText(R.string.confirm);
                tvDeviceName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_right, 0);
                tvCarNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_right, 0);
                tvBrand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_right, 0);
                tvCarType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_right, 0);
                tvCarVersion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_right, 0);

                tvBrandTips.setVisibility(View.VISIBLE);
                tvTypeTips.setVisibility(View.VISIBLE);
                tvVersionTips.setVisibility(View.VISIBLE);
            }
            // Seeding the pending fields from the stored record lets onClick's guards and commit
            // start from the saved choices.
            brand = query.getBrand();
            brandId = query.getBrandId();
            year = query.getYear();
            yearId = query.getYearId();
            typeId = query.getTypeId();
            type = query.getType();

            tvDeviceName.setText(query.getName());
            tvCarMaster.setText(query.getUsernNme());
            tvCarNum.setText(query.getCarNum());
            tvBrand.setText(query.getBrand());
            tvCarType.setText(query.getType());
            tvCarVersion.setText(query.getYear());
        }

    }

    @OnClick({R.id.iv_back, R.id.ll_device_name, R.id.ll_car_num, R.id.rl_brand, R.id.rl_car_type, R.id.rl_car_version, R.id.tv_right_btn, R.id.tv_un_bond, R.id.tv_restart})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_device_name://设备名称  （只有管理员可操作）
                // Each edit branch checks permission == 2 on the record itself, separately from
                // the isAdmin check that controls what is visible.
                if (query.getPermission() == 2) {
                    // The edited text returns to onActivityResult under REQUEST_CODE_NAME in the
                    // "extras_name" extra.
                    NameChangeActivity.startAct(this, 2, query.getId(), getString(R.string.device_name_input_plz),
                            getString(R.string.device_name), tvDeviceName.getText().toString(), REQUEST_CODE_NAME);
                }
                break;
            case R.id.ll_car_num:// 车牌号（只有管理员可操作）
                if (query.getPermission() == 2) {
                    // The new plate number returns under REQUEST_CODE_CAR_NAME, also in
                    // "extras_name".
                    NameChangeActivity.startAct(this, 3, query.getId(), getString(R.string.car_name_input_plz),
                            getString(R.string.car_bond_num), tvCarNum.getText().toString(), REQUEST_CODE_CAR_NAME);
                }
                break;
            case R.id.rl_brand://品牌（只有管理员可操作）
                if (query.getPermission() == 2) {
                    // The brand picker answers under request code 90 with "name" and "id" extras.
                    startActivityForResult(new Intent(CarMsgActivity.this, SelectBrandActivity.class), 90);
                }
                break;
            case R.id.rl_car_type://车型（只有管理员可操作）
                if (query.getPermission() == 2) {
                    // A type can be picked only after a brand: with brandId 12 and brand set the
                    // picker opens with both passed on, while brandId -1 or an empty name shows a
                    // toast.
                    if (brandId.intValue() != -1 && !TextUtils.isEmpty(brand)) {
                        Intent intent = new Intent(CarMsgActivity.this, SelectCarTypeActivity.class);
                        intent.putExtra(getResources().getString(R.string.car_brand_intent), brand);
                        intent.putExtra(getResources().getString(R.string.car_brand_id_intent), brandId.intValue());
                        startActivityForResult(intent, 91);
                    } else ToastHelper.showToast("请先选择品牌");
                }
                break;
            case R.id.rl_car_version://版本（只有管理员可操作）
                if (query.getPermission() == 2) {
                    // After a brand change, onActivityResult sets typeId to -1 and type to empty,
                    // so this branch asks for a type before any version.
                    if (typeId != -1 && !TextUtils.isEmpty(type)) {
                        Intent intent = new Intent(CarMsgActivity.this, SelectCarVersionActivity.class);
                        intent.putExtra(getResources().getString(R.string.car_type_name_intent), type);
                        intent.putExtra(getResources().getString(R.string.car_type_id_intent), typeId.intValue());
                        startActivityForResult(intent, 92);
                    } else ToastHelper.showToast("请先选择车型");
                }
                break;
            case R.id.tv_right_btn://提交确认
                // Nothing is sent until the user confirms; which == 1 is taken as the confirm
                // button here and in the two dialogs below.
                getDialogHelpUtils().showTipDialog(null, "请确认品牌/车型/版本\n是否与原车匹配", getString(R.string.cancel), getString(R.string.complete), false, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int which) {
                        if (which == 1) {
                            commit();
                        }
                    }
                });
                break;
            case R.id.tv_restart:// 重启蓝牙模块
                getDialogHelpUtils().showTipDialog(getString(R.string.restart_confirm), getString(R.string.restart_tips), getString(R.string.cancel), getString(R.string.complete), false, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int which) {
                        if (which == 1) {
                            resetDevice();
                        }
                    }
                });
                break;
            case R.id.tv_un_bond://解绑
                getDialogHelpUtils().showTipDialog(getString(R.string.un_bond_confirm), getString(R.string.un_bond_tips), getString(R.string.cancel), getString(R.string.complete), false, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int which) {
                        if (which == 1) {
                            unbondCar();
                        }
                    }
                });
                break;
        }

    }

    /**
     * 提交汽车设置
     */
    private void commit() {
        // The request carries only the six brand/type/version values; the record id is passed
        // separately to updateCarInfo.
        UserCar car = new UserCar();
        car.setBrandId(brandId);
        car.setBrand(brand);
        car.setYear(year);
        car.setYearId(yearId);
        car.setType(type);
        car.setTypeId(typeId);

        // Checks run in brand, type, version order, so only the first empty name is reported and
        // no request is made.
        if (TextUtils.isEmpty(brand)) {
            ToastHelper.showToast("请选择汽车品牌");
            return;
        }
        if (TextUtils.isEmpty(type)) {
            ToastHelper.showToast("请选择汽车型号");
            return;
        }
        if (TextUtils.isEmpty(year)) {
            ToastHelper.showToast("请选择汽车版本");
            return;
        }
        new CarSettingApi().updateCarInfo(null, null, car, query.getId(), new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.commit_setting));
            }

            @Override
            public void onSuccess(String errCode, String message) {
                // The cached record is updated and saved through the DAO's insert only after the
                // server accepts, so a failed request leaves the database at the old values.
                query.setBrandId(brandId);
                query.setBrand(brand);
                query.setYear(year);
                query.setYearId(yearId);
                query.setType(type);
                query.setTypeId(typeId);
                DaoUtils.getInstance().getUserCarDao().insert(query);
                showSuccessDialog(message);
                // The result is set before finish so the caller's onActivityResult receives it.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int errCode, String message, String errData) {
                // The screen stays open with the pending choices, so the user can try again.
                hideLoadingDialog();
                ToastHelper.showToast(message);
                setResult(RESULT_OK);
            }
        });
    }

    /**
     * 重启蓝牙
     */
    private void resetDevice() {
        // Nothing happens when logged out, and without network only a toast is shown, even when
        // Bluetooth could carry the command.
        if (SessionManager.getInstance().isLogin()) {
            if (CommonUtils.isNetWorkAvailable(ApplicationUtils.getApp())) {
                // 蓝牙未连接或指令发送失败时，经服务器下发重启指令
                if (!SessionManager.getInstance().isConnected() || !BLEService.getBLEService().sendDataToDevice(HomeUtil.restartCar, false)) {
                    // Because of short-circuit order, sendDataToDevice is attempted only while
                    // connected, and the server request is made when the link is down or that send
                    // returns false.
                    new RemoteCtrlAPI().sendRemoteCmdToServer("restart", "yes", SessionManager.getInstance().getUserInfo(), query.getMac(), new AHttpCallBack() {
                        @Override
                        public void onStart() {
                            showLoadingDialog(getString(R.string.restarting)); //重启中
                        }

                        @Override
                        public void onSuccess(String errCode, String message) {
                            // Restart type 1 is stored in the session on this server route and on
                            // the direct Bluetooth route below.
                            SessionManager.getInstance().setRestartType(1);
                            showSuccessDialog(message);
                            setResult(RESULT_OK);
                        }

                        @Override
                        public void onFail(int errCode, String message, String errData) {
                            showFailedDialog(message);
                        }
                    });
                } else {
                    // Direct Bluetooth route: no server call is made, and the loading dialog with
                    // empty text is followed by the success message.
                    showLoadingDialog(""); //重启中
                    showSuccessDialog("重启指令已下发");
                    SessionManager.getInstance().setRestartType(1);
                }
            } else ToastHelper.showToast("网络连接异常，请检查手机网络!");
        }
    }

    /**
     * 解绑
     */
    private void unbondCar() {
        // Unbinding goes through the server first; local rows and the Bluetooth link change only
        // in onSuccess.
        if (SessionManager.getInstance().isLogin()) {
            new AdaminApi().unbondUserCar(SessionManager.getInstance().getUserInfo(), query.getMac(), new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog(getString(R.string.unbond_ing));
                }

                @Override
                public void onSuccess(String errCode, String message) {
                    hideLoadingDialog();
                    ToastHelper.showToast(message);
                    // Removes this user's car row, keyed by user id and MAC, and then the stored
                    // BLE device entry for the same MAC.
                    DaoUtils.getInstance().getUserCarDao().delete(String.valueOf(SessionManager.getInstance().getUserInfo().getId()), query.getMac());
                    DaoUtils.getInstance().getBleDeviceDao().delete(query.getMac());
                    // When this car is the session's latest device, the current device is cleared,
                    // the link is dropped and auto reconnect is stopped, so the app does not
                    // reconnect to a car that is no longer bound.
                    if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac()) && SessionManager.getInstance().getLatestDeviceMac().equals(query.getMac())) {
                        SessionManager.getInstance().setCurrentDevice(null, null);
                        BLEService.getBLEService().disconnectBLEDevice(false);
                        BLEService.getBLEService().stopAutoReconnect();
                    }
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFail(int errCode, String message, String errData) {
                    showFailedDialog(message);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that did not return RESULT_OK changes nothing here.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_NAME:
                if (data != null) {
                    String deviceName = data.getStringExtra("extras_name");
                    tvDeviceName.setText(deviceName);
                    query.setName(deviceName);
                    // The live Bluetooth name is set and "action_device_name_change" is broadcast
                    // only when this car is the latest device and connected; the database row is
                    // updated either way.
                    if (query.getMac().equals(SessionManager.getInstance().getLatestDeviceMac()) && SessionManager.getInstance().isConnected()) {
                        BLEService.getBLEService().setBleDeviceName(deviceName);
                        CarMsgActivity.this.sendBroadcast(new Intent("action_device_name_change"));
                    }
                    DaoUtils.getInstance().getUserCarDao().insert(query);
                    setResult(RESULT_OK);
                }
                break;
            case REQUEST_CODE_CAR_NAME://车牌号设置
                if (data != null) {
                    String deviceName = data.getStringExtra("extras_name");
                    tvCarNum.setText(deviceName);
                    query.setCarNum(deviceName);
                    // The plate number is saved straight away, unlike brand/type/version, which
                    // wait for commit.
                    DaoUtils.getInstance().getUserCarDao().insert(query);
                }
                break;
            case 90://品牌选择
                if (data != null) {
                    brand = data.getStringExtra("name");
                    // getIntExtra yields an int; adding 0l widens it to long so it boxes to Long,
                    // and a missing extra gives -1.
                    brandId = data.getIntExtra("id", -1) + 0l;
                    tvBrand.setText(brand);
                    // A different brand clears type and version in both text and fields; with
                    // stored brandId 5, picking 8 clears them and picking 5 keeps them, and a
                    // stored brandId of -1 skips the clearing.
                    if (!brandId.equals(query.getBrandId()) && query.getBrandId() != -1) {
                        tvCarType.setText("");
                        tvCarVersion.setText("");
                        type = "";
                        typeId = -1l;
                        yearId = -1l;
                        year = "";
                    }
                }
                break;
            case 91://车型选择
                if (data != null) {
                    type = data.getStringExtra("cartype_name");
                    typeId = data.getIntExtra("cartype_id", -1) + 0l;
                    tvCarType.setText(type);
                    // A different type clears only the version, by the same comparison against the
                    // stored typeId, and a stored -1 again skips it.
                    if (!typeId.equals(query.getTypeId()) && query.getTypeId() != -1) {
                        tvCarVersion.setText("");
                        yearId = -1l;
                        year = "";
                    }
                }
                break;
            case 92://车辆版本选择
                if (data != null) {
                    // Version is the last level, so nothing after it is reset.
                    year = data.getStringExtra("version_name");
                    yearId = data.getIntExtra("version_id", -1) + 0l;
                    tvCarVersion.setText(year);
                }
                break;
        }
    }

    /**
     * Created on first use by getDialogHelpUtils and reused for every later dialog on this screen.
     */
    private DialogHelpUtils dialogHelpUtils;

    public DialogHelpUtils getDialogHelpUtils() {
        if (dialogHelpUtils == null) {
            dialogHelpUtils = new DialogHelpUtils(this);
        }
        return dialogHelpUtils;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView so the bus stops delivering events to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; a permission-removed or permission-expired event whose message
     * equals this car's MAC closes the screen with a toast, and events for other MACs are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        Log.e("TAG", "mainactivity-----" + messageEvent.getFlag());
        if (messageEvent.getFlag().equals("delUserPermission") || "userPermissionOverdue".equals(messageEvent.getFlag())) {
            if (!TextUtils.isEmpty(messageEvent.getMessage()) && messageEvent.getMessage().equals(query.getMac())) {
                ToastHelper.showToast("当前车辆使用权限失效，请联系车主！");
                finish();
            }
        }
    }
}
