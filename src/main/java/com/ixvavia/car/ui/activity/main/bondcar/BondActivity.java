/*
 * Runs a three-step car binding flow as fragments inside one screen. initView reads the launch
 * extras, builds the three step fragments in a fixed order and shows the one at position, and the
 * step bar follows the same index. Other code moves between steps through showIndexFragment and
 * reads or fills the public car fields. Launch mode 1 preloads the car details and opens straight
 * on the last step. Back press, while isOK is false, drops the BLE connection and restores the
 * previously connected car before closing.
 */
package com.ixvavia.car.ui.activity.main.bondcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.ui.fragment.bondstep.BondStepOneFragment;
import com.ixvavia.car.ui.fragment.bondstep.BondStepThreeFragment;
import com.ixvavia.car.ui.fragment.bondstep.BondStepTwoFragment;
import com.ixvavia.car.utils.CommonUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.SystemStatusCheckUtils;
import com.ixvavia.car.view.HorizontalStepView;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定车辆Activity
 */

public class BondActivity extends LibraryActivity {
    /**
     * Labels for the step bar; its length matches the total of 3 passed to setProgress.
     */
    public String[] titles = {"连接设备", "测试设备", "填写信息"};
    /**
     * Zero-based index of the shown step. It must stay in 0 to 2 because getFragment indexes the
     * three-entry fragment list with it.
     */
    public int position = 0;

    public int getMain_enter() {
        return main_enter;
    }

    public int main_enter;//从首页进入
    public int getAddType() {
        return addType;
    }
    public int addType = 0;
    public BLEService bleService = null;
    public Intent intent = null;
    private BondStepOneFragment bondStepOneFragment = null;
    private BondStepTwoFragment bondStepTwoFragment = null;
    private BondStepThreeFragment bondStepThreeFragment = null;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_next)
    public TextView tvNext;
    @BindView(R.id.step_view)
    public HorizontalStepView stepView;
    @BindView(R.id.ll_step)
    public LinearLayout llStep;
    @BindView(R.id.fl_container)
    public FrameLayout flContainer;
    private List<LibraryFragment> fragments = new ArrayList<>();
    public LibraryFragment tempFragment;
    /**
     * Launch mode from the "mode" extra. Value 1 means the car details arrive in the intent and
     * the flow starts on the third step.
     */
    public int mode;
    //vin码
    public String carvin;
    //车牌
    public String carName;
    public String ssssName;
    public int ssssId;
    //车辆品牌
    public String carBrand;
    //车辆类型
    public String carType;
    //车辆版本
    public String carVersion;
    public int carBrandId;
    public int carTypeId;
    public int carVersionId;
    /**
     * While false at back press, the binding counts as unfinished and the previous connection is
     * restored.
     */
    public boolean isOK;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bond;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Set here and cleared in onDestroy, so the add-mode flag spans this activity's lifetime.
        SessionManager.getInstance().setAddMod(true);
        initData();
        initFragment();
        initListener();
    }

    private void initData() {
        intent = getIntent();
        if (intent != null) {
            main_enter = intent.getIntExtra("main_enter", 0);
        }
        addType = intent.getIntExtra("bondType", 0);
        mode = intent.getIntExtra("mode", 0);
        // Mode 1 fills every car field from the extras, with ids defaulting to -1 when missing,
        // and sets position 2 so showFragment opens the third step. Other modes keep position 0
        // and set the connect-device header with Next disabled; this needs the bound header views
        // to be non-null already.
        if (mode == 1) {
            position = 2;
            carBrand = intent.getStringExtra("carBrand");
            carBrandId = intent.getIntExtra("carBrandId",-1);
            carType = intent.getStringExtra("carType");
            carTypeId = intent.getIntExtra("carTypeId",-1);
            carVersion = intent.getStringExtra("carVersion");
            carVersionId = intent.getIntExtra("carVersionId",-1);
            carvin = intent.getStringExtra("carvin");
            carName = intent.getStringExtra("carName");
            ssssName = intent.getStringExtra("ssssName");
            ssssId = intent.getIntExtra("ssssId",-1);
        } else {
            if (bleService == null) {
                bleService = BLEService.getBLEService();
            }
            ivBack.setImageResource(R.drawable.iv_close);
            tvTitle.setText(getResources().getString(R.string.connect_device));
            tvNext.setText(getResources().getString(R.string.next));
            tvNext.setEnabled(false);
        }
    }

    private void initFragment() {
        // Each fragment is created once, and the null checks keep a repeated call from appending
        // duplicates. List index 0, 1 and 2 therefore stays step one, two and three.
        if (bondStepOneFragment == null) {
            bondStepOneFragment = new BondStepOneFragment();
            fragments.add(bondStepOneFragment);
        }
        if (bondStepTwoFragment == null) {
            bondStepTwoFragment = new BondStepTwoFragment();
            fragments.add(bondStepTwoFragment);
        }
        if (bondStepThreeFragment == null) {
            bondStepThreeFragment = new BondStepThreeFragment();
            fragments.add(bondStepThreeFragment);
        }
        showFragment();
    }

    private void showFragment() {
        Log.e("TAG","position====" + position);
        int postion = position;
        // The bar takes a one-based step, e.g. position 2 shows step 3 of 3.
        stepView.setProgress(postion + 1, 3, titles);
        LibraryFragment fragment = getFragment(position);
        switchFragment(tempFragment, fragment);
    }

    /**
     * Public way to change steps. The index must be 0 to 2, or getFragment's list lookup throws.
     */
    public void showIndexFragment(int position) {
        Log.e("TAG","传入的postion-------" + position);
        this.position = position;
        showFragment();
    }

    private void switchFragment(LibraryFragment fragment, LibraryFragment nextFragment) {
        // Asking for the fragment already shown does nothing. On the first call there is no
        // current fragment, so nothing is hidden. A fragment not yet added is added to
        // fl_container; one added before is only shown again, which keeps its state.
        if (tempFragment != nextFragment) {
            tempFragment = nextFragment;
            if (nextFragment != null) {
                FragmentTransaction ft = getSupportFragmentManager()
                        .beginTransaction();
                if (!nextFragment.isAdded()) {
                    // 隐藏当前的Fragment
                    if (fragment != null) {
                        ft.hide(fragment);
                    }
                    // 添加Fragment
                    ft.add(R.id.fl_container, nextFragment).commit();
                } else {
                    // 隐藏当前的Fragment
                    if (fragment != null) {
                        ft.hide(fragment);
                    }
                    // 显示新的Fragment
                    ft.show(nextFragment).commit();
                }
            }
        }
    }


    private LibraryFragment getFragment(int position) {
        if (fragments != null && fragments.size() > 0) {
            return fragments.get(position);
        }
        return null;
    }

    private void initListener() {

    }

    @Override
    public void onBackPressed() {
        // Disconnects, then picks the saved car whose MAC is stored under "lastconnectdevice" plus
        // the user's phone, or the first saved car when nothing is stored. It makes that car
        // current, stores its MAC back and starts a MAC scan if Bluetooth is on and auto bond is
        // enabled. With no saved cars nothing is restored; finish runs in every case.
        if (!isOK) {
            BLEService.getBLEService().disconnectBLEDevice(false);
            List<UserCar> userCars = SessionManager.getInstance().getUserCars();
            String lastconnectdevice = (String) SPUtils.get(BondActivity.this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), "");
            UserCar lastConnectUserCar = null;
            if (userCars != null && userCars.size() > 0) {
                if (!TextUtils.isEmpty(lastconnectdevice)) {//有最后一次连接的车辆
                    lastConnectUserCar = CommonUtils.getLastConnectUserCar(userCars, lastconnectdevice);
                } else {
                    lastConnectUserCar = userCars.get(0);
                }
            }
            if (lastConnectUserCar != null) {
                SessionManager.getInstance().setCurrentDevice(lastConnectUserCar.getMac(), lastConnectUserCar.getName());
                SPUtils.put(BondActivity.this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), lastConnectUserCar.getMac());
                if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond()) {//开启自动连接
                    if (BLEService.getBLEService() != null) {
                        BLEService.getBLEService().startScanWithMac();
                    }
                }
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().setAddMod(false);
    }
}
