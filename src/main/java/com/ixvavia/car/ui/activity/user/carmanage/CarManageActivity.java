/*
 * Shows the logged-in user's cars in a list, loads them from the server, and keeps the session's
 * car list and the Bluetooth target device in step with what was loaded. The list is fetched once
 * in initView. It is fetched again as a refresh when the detail or bonding screen returns OK, or
 * when an event bus message reports a permission change, and a refresh posts "car_change" to other
 * subscribers. After each successful load with no device connected, one car becomes the current
 * device and a scan or connection may start. The adapter's data list is the only list the screen
 * draws from.
 */
package com.ixvavia.car.ui.activity.user.carmanage;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.UserCarBean;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.ui.activity.main.bondcar.BondActivity;
import com.ixvavia.car.utils.CommonUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.SystemStatusCheckUtils;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarManageActivity extends LibraryActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.rv_car_list)
    RecyclerView rvCarList;
    @BindView(R.id.tv_empty)
    QTextView tvEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_add_car)
    QTextView tvAddCar;
    /**
     * Created in initView; every load clears and refills its data list in place, so the same list
     * instance stays attached to the RecyclerView.
     */
    private CarManageAdapter adapter;
    /**
     * Request code for the car detail screen; onActivityResult treats it the same as the bonding
     * request code 98.
     */
    private static final int REQUEST_CODE_CHANG_CAR = 1;

    public CarManageActivity() {
    }

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, CarManageActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_manage;
    }

    @Override
    public void initView(Bundle instanceState) {
        // Registered here and unregistered in onDestroy, so Event receives messages only while
        // this screen exists.
        EventBus.getDefault().register(this);
        tvTitle.setText(R.string.car_manage);
        // Starts with an empty list so showEmptyView below shows the empty state until the first
        // load succeeds.
        adapter = new CarManageAdapter(new ArrayList<UserCar>());
        rvCarList.setLayoutManager(new LinearLayoutManager(this));
        rvCarList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, int viewType) {
                // Taps need a login; without one the login dialog is shown instead.
                if (SessionManager.getInstance().isLogin()) {
                    List<UserCar> userCars = new ArrayList<>();
                    userCars.add(adapter.getData().get(position));
                    // Only the tapped car is passed in, so a null result means that car itself is
                    // not usable, and a toast reports the expired permission instead of opening
                    // it.
                    if (CommonUtils.getRecentUserCar(userCars) == null) {
                        String tip = "";
                        // Permission 2 appends a renewal hint and 3 a contact-the-owner hint; any
                        // other value leaves the hint empty.
                        if (adapter.getData().get(position).getPermission() == 2)
                            tip = "，请续费！";
                        else if (adapter.getData().get(position).getPermission() == 3)
                            tip = "，请联系车主！";
                        ToastHelper.showToast(String.format("您的权限已过期%s", tip));
                    } else {
                        // A car with an empty MAC is ignored; otherwise its details open, and an
                        // OK result reloads the list through onActivityResult.
                        if (!TextUtils.isEmpty(adapter.getData().get(position).getMac()))
                        CarMsgActivity.startAct(CarManageActivity.this, adapter.getData().get(position).getId(), REQUEST_CODE_CHANG_CAR);
                    }
                } else {
                    SessionManager.getInstance().showLoginDialog(CarManageActivity.this);
                }
            }
        });
        showEmptyView();
        // false: this first load posts no car_change event.
        getUserCar(false);
    }

    /**
     * Loads the user's cars only when logged in and does nothing otherwise. With isRefresh true,
     * other subscribers are told through a car_change event after the list is redrawn.
     */
    private void getUserCar(final boolean isRefresh) {
        if (SessionManager.getInstance().isLogin()) {
            new AdaminApi().getUserOwnerCar(SessionManager.getInstance().getUserInfo(), new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(String task, String jsonData) {
                    hideLoadingDialog();
                    // The car list is decoded from the task argument; a null bean or an empty car
                    // list leaves both lists empty below.
                    UserCarBean userCarBean = GsonUtils.decodeJSON(task, UserCarBean.class);
                    // Session cars and adapter data are both cleared before refilling, so neither
                    // keeps cars the server no longer returns and a reload adds no duplicates.
                    SessionManager.getInstance().removeUserCar();
                    adapter.getData().clear();
                    if (userCarBean != null && userCarBean.getCars() != null && userCarBean.getCars().size() > 0) {
                        List<UserCarBean.CarsBean> carsBeanList = userCarBean.getCars();
                        for (int i = 0; i < carsBeanList.size(); i++) {
                            // Each server car is converted once and the same UserCar object goes
                            // into both the session and the adapter.
                            UserCar us = UserCar.copyFromUserCarBean(carsBeanList.get(i));
                            SessionManager.getInstance().addUserCar(us);
                            adapter.getData().add(us);
                        }
                    }

                    // A current device is chosen only when no Bluetooth connection is live, so an
                    // existing connection is not replaced here.
                    if (!SessionManager.getInstance().isConnected()) {
                        //车上没有设备连接
                        //判断是否使用过该设备连接过
                        //没有连接设备设置扫描模式
                        if (adapter.getData() != null && adapter.getData().size() > 0) {//判断是否有车辆数据
                            // Prefers the car whose MAC matches the most recently connected
                            // device; that car is then found again by scanning.
                            UserCar rentCar = CommonUtils.getLastConnectUserCar(adapter.getData(), SessionManager.getInstance().getLatestDeviceMac());
                            if (rentCar != null) {
                                SessionManager.getInstance().setCurrentDevice(rentCar.getMac(), rentCar.getName());
                                // Scanning needs Bluetooth on, auto-bond mode and a running
                                // service; if any check fails, only the current device is
                                // recorded.
                                if (SystemStatusCheckUtils.isBleOn()) {//判断蓝牙是否开启
                                    if (SessionManager.getInstance().isAutoBond()) { //判断连接模式
                                        if (BLEService.getBLEService() != null) {
                                            BLEService.getBLEService().startScanWithMac();
                                        }
                                    }
                                }
                            } else {
                                // With no match, the first car in server order becomes current,
                                // and a direct connection plus auto reconnect starts under the
                                // same three checks.
                                UserCar ownerCar = adapter.getData().get(0);
                                SessionManager.getInstance().setCurrentDevice(ownerCar.getMac(), ownerCar.getName());
                                if (SystemStatusCheckUtils.isBleOn()) {//判断蓝牙是否开启
                                    if (SessionManager.getInstance().isAutoBond()) { //判断连接模式
                                        if (BLEService.getBLEService() != null) {
                                            BLEService.getBLEService().connectBLEDevice(ownerCar.getMac());
                                            BLEService.getBLEService().startAutoReconnect();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Redraw and the empty-state check run after every successful response,
                    // including an empty one.
                    adapter.notifyDataSetChanged();
                    showEmptyView();
                    if (isRefresh)
                        EventBus.getDefault().post(new MessageEvent(null, "car_change"));
                }

                @Override
                public void onFail(int errorNo, String msg, String task) {
                    // A failure leaves the previous list on screen.
                    showFailedDialog(msg);
                }
            });
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_add_car})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_car:
                // Adding a car needs a login and Bluetooth on; without Bluetooth, the tip dialog
                // offers to turn it on.
                if (SessionManager.getInstance().isLogin()) {
                    if (!SystemStatusCheckUtils.isBleOn()) {
                        showBlueToothTip();
                    } else {
                        if (BLEService.getBLEService() != null) {
                            // Any current connection is dropped before bonding starts, so the
                            // bonding screen begins with no device connected.
                            BLEService.getBLEService().disconnectBLEDevice(false);
                        }
                        Intent intent = new Intent(this, BondActivity.class);
                        intent.putExtra("bondType", 1);
                        // Request code 98 marks the bonding flow; an OK result reloads the list as
                        // a refresh.
                        startActivityForResult(intent,98);
                    }
                } else {
                    SessionManager.getInstance().showLoginDialog(this);
                }
                break;
        }
    }

    /**
     * 蓝牙未打开提示框
     */
    private void showBlueToothTip() {
        new DialogHelpUtils(this).showImageviewDialog("", getResources().getString(R.string.enable_bluetooth_tip_text),
                getResources().getString(R.string.cancel), getResources().getString(R.string.go_set),
                R.drawable.tip_bluetooth, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int tag) {
                        // Tag 1 is the go-to-settings button; any other tag only closes the
                        // dialog. Bluetooth is enabled directly and bonding starts at once, as in
                        // onClick but without disconnecting first.
                        if (tag == 1) {//去设置
                            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                            // This local adapter is the Bluetooth adapter and hides the list
                            // adapter field inside this callback.
                            BluetoothAdapter adapter = bluetoothManager.getAdapter();
                            adapter.enable();
                            Intent intent = new Intent(CarManageActivity.this, BondActivity.class);
                            intent.putExtra("bondType", 1);
                            startActivityForResult(intent,98);
                        }
                    }
                });
    }

        /**
         * Draws each UserCar as one row; every row reports view type 0, so bindItem fills every
         * row.
         */
        class CarManageAdapter extends BaseRecyclerAdapter<UserCar, BaseRecyclerAdapter.ViewHolder> {

            public CarManageAdapter(List<UserCar> dataList) {
                super(dataList);
            }

            @Override
            protected int getLayoutId2() {
                return R.layout.item_car_manage;
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    return super.onCreateViewHolder(parent, viewType);
                } else if (viewType == 1) {
                    return ViewHolder.createViewHolder(parent.getContext(), R.layout.item_car_mange_bottom, parent, false);
                } else {
                    return null;
                }
            }

            @Override
            protected void bindItem(ViewHolder holder, int position, UserCar item) {
                if (holder.getItemViewType() == 0) {
                    ImageView carLogo = (ImageView) holder.getView(R.id.iv_car_logo);
                    QTextView tvCarName = (QTextView) holder.getView(R.id.tv_car_name);
                    QTextView tvUserName = (QTextView) holder.getView(R.id.tv_user_name);
                    tvCarName.setText(item.getName());
                    tvUserName.setText(item.getUsernNme());
                    ImageLoaderProxy.getInstance().showImage(carLogo, item.getCarTypePhoto(), null);
                    // Permission 2 puts the current-owner icon at the end of the car name; every
                    // other permission value gets the vice-owner icon.
                    if (item.getPermission() == 2)
                        tvCarName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_current_car_master, 0);
                    else
                        tvCarName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_vice_car_master, 0);
                }
            }
        }

        /**
         * Switches between the empty image and text and the list by the adapter's item count;
         * called at start and after each successful load.
         */
        private void showEmptyView() {
            if (adapter.getItemCount() <= 0) {
                ivEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.VISIBLE);
                rvCarList.setVisibility(View.GONE);
            } else {
                ivEmpty.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.GONE);
                rvCarList.setVisibility(View.VISIBLE);
            }
        }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen and the bonding screen both trigger a refresh load, and only when they
        // return RESULT_OK.
        if ((requestCode == REQUEST_CODE_CHANG_CAR||requestCode==98) && resultCode == RESULT_OK) {
            getUserCar(true);
        }
    }

    @Override
    protected void onDestroy() {
        // 断开事件总线
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * 事件响应方法
     *
     * @param messageEvent 收到的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Delivered on the main thread, so getUserCar can touch views directly.
        Log.e("TAG", "mainactivity-----" + messageEvent.getFlag());
        //判断是否是需要的驱动消息
        if (messageEvent.getFlag().equals("delUserPermission")||"userPermissionOverdue".equals(messageEvent.getFlag())) {
            // Only a delUserPermission or userPermissionOverdue flag with a non-empty message
            // triggers a refresh; other events are ignored.
            if (!TextUtils.isEmpty(messageEvent.getMessage())) {
                getUserCar(true);
            }
        }
    }
}
