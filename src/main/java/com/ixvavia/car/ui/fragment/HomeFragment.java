/*
 * Picks which child screen fills the home container: no device, bond, car working, or map. The
 * choice depends on login state, the user's cars stored locally and the stored machine state of
 * the latest device, and the activity title is kept in step. checkFragment runs once from initView
 * and also starts or stops BLE auto-reconnect, while judgeFragmentShow repeats the choice on every
 * onStart. Main-thread EventBus messages can force further switches, including a car-permission
 * removal that disconnects BLE and reloads cars from the server. Every screen switch goes through
 * replcaeFragment, which does nothing while the fragment is stopped.
 */
package com.ixvavia.car.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.UserCarBean;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.ui.fragment.statusfragment.BondFragment;
import com.ixvavia.car.ui.fragment.statusfragment.MapFragment;
import com.ixvavia.car.ui.fragment.statusfragment.StartCombineFragment;
import com.ixvavia.car.ui.fragment.statusfragment.StartFragment;
import com.ixvavia.car.utils.CarStateUtils;
import com.ixvavia.car.utils.CommonUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.SystemStatusCheckUtils;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.GsonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends LibraryFragment {

    @BindView(R.id.fl_home_container)
    FrameLayout flContainer;

    /**
     * Child fragment currently in the container; replcaeFragment checks its type so a screen is
     * not replaced by another of the same kind.
     */
    private LibraryFragment tempFragment;

    /**
     * Set from getActivity in initData and cast to MainActivity to reach its tvTitle.
     */
    private Context mContext;

    /**
     * Reloaded from the user car DAO each time a decision is made, keyed by the logged-in user's
     * id as text.
     */
    private List<UserCar> userCars;

    /**
     * True between onStart and onStop; it starts true so a switch requested from initView before
     * the first onStart is not dropped.
     */
    private boolean isInForeground = true;

    @Override
    public int getLayoutId() {
        return R.layout.main_frirst_fragment_container;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Unregistered in onDestroy, so Event receives messages for the rest of the fragment's
        // life.
        EventBus.getDefault().register(this);
        initData();
        initListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        isInForeground = true;
        // Recomputes the screen each time the fragment becomes visible, because cars or machine
        // state may have changed while it was stopped.
        judgeFragmentShow();
    }

    @Override
    public void onStop() {
        super.onStop();
        isInForeground = false;
    }

    private void initData() {
        mContext = getActivity();
        checkFragment();
    }

    /**
     * 判断当前是否需要更换fragment
     */
    private void judgeFragmentShow() {
        // Logged out, or stopped, nothing changes here; logged-out screens are chosen only by
        // checkFragment.
        if (!SessionManager.getInstance().isLogin() || !isInForeground) {//没有登录 回到当前界面不显示
            return;
        }

        userCars = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));

        // With no cars, or none returned by getRecentUserCar, auto-reconnect stops and the
        // no-device screen is shown.
        if (userCars == null || userCars.size() <= 0 || CommonUtils.getRecentUserCar(userCars) == null) {//此用户没有车辆绑定设备
            BLEService.getBLEService().stopAutoReconnect();
            replcaeFragment(0);
        } else {
            // Unlike checkFragment, an empty latest MAC or a missing machine state leaves the
            // current screen as it is, and auto-reconnect is not started here.
            if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
                if (machineState != null) {
                    if ("1".equals(machineState.getCar_work())) {
                        replcaeFragment(2);
                    } else {
                        replcaeFragment(1);
                    }
                }
            }
        }
    }

    /**
     * 判断当前应该显示哪个fragment
     */
    private void checkFragment() {
        if (SessionManager.getInstance().isLogin()) {
            userCars = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));

            if (userCars == null || userCars.size() <= 0 || CommonUtils.getRecentUserCar(userCars) == null) {//此用户没有车辆绑定设备
                BLEService.getBLEService().stopAutoReconnect();
                replcaeFragment(0);
            } else {
                // At least one recent car exists, so reconnecting is resumed before the screen is
                // picked; a missing MAC or machine state falls back to the bond screen.
                BLEService.getBLEService().startAutoReconnect();
                if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {//没有上次连接的设备
                    replcaeFragment(1);
                } else {
                    MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(Long.valueOf(SessionManager.getInstance().getUserInfo().getId()), SessionManager.getInstance().getLatestDeviceMac());
                    if (machineState != null) {
                        if ("1".equals(machineState.getCar_work())) {
                            replcaeFragment(2);
                        } else {
                            replcaeFragment(1);
                        }
                    } else {
                        replcaeFragment(1);
                    }
                }
            }
        } else {//未登录 使用本地默认状态
            // Logged out, the screen comes from a machine state stored under owner id -1 and the
            // key "test_model". On first use a default state is inserted, so later runs read the
            // same record.
            MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(Long.valueOf(-1L), "test_model");

            if (machineState == null) {
                machineState = MachineState.getDefaultState();
                DaoUtils.getInstance().getMachineStateDao().insert(machineState);
            }

            if ("1".equals(machineState.getCar_work())) {//车辆启动 跳转
                replcaeFragment(2);
            } else {//车辆未启动
                replcaeFragment(1);
            }
        }
    }

    private void initListener() {
    }


    /**
     * Runs on the main thread because every branch may touch views, either through replcaeFragment
     * or through tvTitle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        Log.e("TAG", "" + event.getFlag());
        // Reloads the cars and, only when exactly one exists, titles the activity with its name
        // and shows the bond screen.
        if ("acceptLessUserCar".equals(event.getFlag())) {//只有一个设备的时候 直接跳转
            Log.e("TAG", "acceptLessUserCar");
            userCars = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
            if (userCars != null && userCars.size() == 1) {
                ((MainActivity) getActivity()).tvTitle.setText(userCars.get(0).getName());
                replcaeFragment(1);
            }
        } else if ("fragment_change".equals(event.getFlag())) {//更换fragment
            Log.e("TAG", "77777" + event.getFlag());
            // The message carries the screen index as decimal text; for example "3" shows
            // MapFragment. A non-numeric message makes parseInt throw NumberFormatException.
            replcaeFragment(Integer.parseInt(event.getMessage()));
        } else if ("car_state_update".equals(event.getFlag())) {
            //车辆状态更新后 刷新界面
            if (SessionManager.getInstance().isLogin()) {
                // Shows screen 2 when the latest device's state has car_work "1", and screen 1
                // otherwise; with no stored state the screen stays as it is.
                MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
                if (machineState != null) {
                    if (machineState.getCar_work().equals("1")) {
                        replcaeFragment(2);
                    } else {
                        replcaeFragment(1);
                    }
                }
            }
        } else if ("delUserPermission".equals(event.getFlag())) {//删除用户权限
            if (SessionManager.getInstance().isLogin()) {
                // The message is the MAC whose permission was removed. Its local car record is
                // deleted before the connection and screen are updated.
                String mac = event.getMessage();
                if (!TextUtils.isEmpty(mac)) {
                    DaoUtils.getInstance().getUserCarDao().delete(String.valueOf(SessionManager.getInstance().getUserInfo().getId()), mac);//删除此设备
                }
                Log.e("TAG", "取消的车辆mac地址===" + mac);
                delUserCarPermission(mac);
            }
        }
    }

    //del managerDevice
    private void delUserCarPermission(String mac) {
        // With no latest MAC the no-device screen is shown, and neither a disconnect nor a server
        // reload follows.
        String currentMac = SessionManager.getInstance().getLatestDeviceMac();
        if (TextUtils.isEmpty(currentMac)) {//没有上一个设备 默认加载没有设备的界面
            replcaeFragment(0);
            return;
        }
        BLEService service = BLEService.getBLEService();
        //首先看这个ble是否是连接状态
        if (currentMac.equals(mac) && SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isConnected() && service != null) {
            service.disconnectBLEDevice(false);
        }

        // Reloads the car list from the server, which either picks the next current car or shows
        // the no-device screen.
        getUserCar();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

    }

    /**
     * Indexes are 0 for no device (MainFirstFragment), 1 for BondFragment, 2 for
     * StartCombineFragment or StartFragment, and 3 for MapFragment. Each branch returns early when
     * the current child is already that kind, so repeated events do not rebuild the screen or
     * reset the title.
     */
    public void replcaeFragment(int i) {
        // A switch asked for while stopped is dropped; onStart later recomputes the screen through
        // judgeFragmentShow.
        if (!isInForeground) {
            return;
        }

        Log.e("TAG", "replcaeFragment======" + i);

        if (i == 0) {//跳转到没有车辆界面
            if (tempFragment != null && tempFragment instanceof MainFirstFragment) {
                return;
            }
            tempFragment = new MainFirstFragment();
            ((MainActivity) mContext).tvTitle.setCompoundDrawables(null, null, null, null);
            ((MainActivity) mContext).tvTitle.setText("未绑定设备");
            ((MainActivity) mContext).tvTitle.setEnabled(false);
        } else if (i == 1) {//跳转到车辆绑定界面
            if (tempFragment != null && tempFragment instanceof BondFragment) {
                return;
            }
            tempFragment = new BondFragment();
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size before the arrow is attached to the title.
            Drawable drawable = getResources().getDrawable(R.drawable.iv_spinner);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((MainActivity) mContext).tvTitle.setCompoundDrawables(null, null, drawable, null);
            ((MainActivity) mContext).tvTitle.setEnabled(true);

            // Logged out, the bond screen shows the default title with the title disabled,
            // overriding the enable just above.
            if (!SessionManager.getInstance().isLogin()) {
                ((MainActivity) mContext).tvTitle.setText(R.string.default_title);
                ((MainActivity) mContext).tvTitle.setEnabled(false);
            }
        } else if (i == 2) {//跳转到车辆工作界面
            if (tempFragment != null && (tempFragment instanceof StartCombineFragment || tempFragment instanceof StartFragment)) {
                return;
            }

            // Logged-in admins of the latest device get StartCombineFragment; everyone else,
            // including logged-out users, gets StartFragment.
            if (SessionManager.getInstance().isLogin() && SessionManager.getInstance().isAdmin(SessionManager.getInstance().getLatestDeviceMac())) {
                tempFragment = new StartCombineFragment();
            } else {
                tempFragment = new StartFragment();
            }
            Drawable drawable = getResources().getDrawable(R.drawable.iv_spinner);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((MainActivity) mContext).tvTitle.setCompoundDrawables(null, null, drawable, null);
            ((MainActivity) mContext).tvTitle.setEnabled(true);
        } else if (i == 3) {//跳转到地图界面

            if (tempFragment != null && tempFragment instanceof MapFragment) {
                return;
            }
            tempFragment = new MapFragment();
            Drawable drawable = getResources().getDrawable(R.drawable.iv_spinner);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((MainActivity) mContext).tvTitle.setCompoundDrawables(null, null, drawable, null);
            ((MainActivity) mContext).tvTitle.setEnabled(true);
        }
        // commitAllowingStateLoss lets the replace go ahead even after the host has saved its
        // state, where commit would throw.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_home_container, tempFragment).commitAllowingStateLoss();
    }

    private void getUserCar() {
        // On success the session's car list is replaced with the server result, then the local DAO
        // is reread to choose the current car.
        new AdaminApi().getUserOwnerCar(SessionManager.getInstance().getUserInfo(), new AHttpCallBack() {
            @Override
            public void onStart() {
                Log.e("TAG", "homefragment===getUserCar===");
            }

            @Override
            public void onSuccess(String t, String msg) {
                UserCarBean bean = GsonUtils.decodeJSON(t, UserCarBean.class);
                if (bean != null && bean.getCars() != null && bean.getCars().size() > 0) {
                    List<UserCarBean.CarsBean> nCars = bean.getCars();
                    // Cleared before the new cars are added, so cars the server no longer returns
                    // do not remain in the session.
                    SessionManager.getInstance().removeUserCar();//清空usercar
                    for (int i = 0; i < nCars.size(); i++) {
                        UserCar userCar = UserCar.copyFromUserCarBean(nCars.get(i));
                        SessionManager.getInstance().addUserCar(userCar);
                    }
                    List<UserCar> userCars = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
                    if (userCars != null && userCars.size() > 0) {
                        UserCar userCar = null;
                        // With several cars the most recent one is used; when getRecentUserCar
                        // finds none, the no-car screen is shown.
                        if (userCars.size() == 1) {
                            userCar = userCars.get(0);
                        } else {
                            userCar = CommonUtils.getRecentUserCar(userCars);
                        }
                        if (userCar == null) {
                            replcaeFragment(0);
                            return;
                        }
                        // For the chosen car, its status is requested, the title and current
                        // device are set, and a MAC scan starts when Bluetooth is on and auto-bond
                        // is enabled.
                        CarStateUtils.getCarCurrentStatus(userCar.getMac());
                        // getActivity may be null if the response arrives after the fragment is
                        // detached, so the title update is guarded.
                        MainActivity activity = (MainActivity) getActivity();
                        if (activity != null) {
                            activity.tvTitle.setText(userCar.getName());
                        }
                        SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());
                        if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond() && BLEService.getBLEService() != null) {//处于自动连接 并且蓝牙已经打开 继续去连接
                            BLEService.getBLEService().startScanWithMac();
                        }
                    }
                } else {
                    // A null bean or an empty car list means the user has no cars left, so the
                    // no-device screen is shown.
                    replcaeFragment(0);
                }
            }

            // Failures are ignored, so the current screen and session cars stay as they were.
            @Override
            public void onFail(int errorNo, String strMsg, String errorTip) {
            }
        });
    }
}
