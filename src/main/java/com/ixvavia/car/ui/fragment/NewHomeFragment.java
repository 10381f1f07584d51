/*
 * Hosts one child page inside fl_home_container and swaps it according to login state, the locally
 * stored car list and the cached machine state of the latest device. judgeFragmentShow reads the
 * database and session to pick a page flag, and replcaeFragment turns that flag into a child
 * fragment plus the activity title's text, right-hand drawable and enabled state. EventBus
 * messages, registered in initData and unregistered in onDestroyView, drive the same switching
 * after car-state updates or permission changes. getUserCar reloads the car list from the server
 * and resets the current device. isInForeground gates every switch, while isShow gates only the
 * fragment transaction.
 */
package com.ixvavia.car.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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

/**
 * 首页Fragment容器，根据绑定状态和车辆状态切换显示的子页面
 */
public class NewHomeFragment extends Fragment {

    @BindView(R.id.fl_home_container)
    FrameLayout flHomeContainer;
    @BindView(R.id.tv_gprs_value)
    TextView tvGprsValue;

    private Unbinder unbinder;
    private Context mContext;
    private List<UserCar> userCars;
    /**
     * Last child committed by replcaeFragment; its type is checked to avoid re-creating the page
     * already shown, and it receives forwarded onHiddenChanged calls.
     */
    private LibraryFragment currentFragment;

    /**
     * Kept across onCreateView calls so an existing view can be returned instead of inflated
     * again; it is cleared in onDestroyView.
     */
    private View rootView;

    /**
     * isInForeground must be true for replcaeFragment to do anything; isShow must be true for it
     * to commit a transaction.
     */
    private boolean isInForeground=false;
    private boolean isShow=false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is stored because replcaeFragment casts mContext to MainActivity to reach
        // tvTitle, so this fragment only works inside MainActivity.
        mContext=getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {

        // A view returned from onCreateView must have no parent, so a reused rootView is detached
        // from its old container first.
        if(rootView != null){
            ViewGroup parents = (ViewGroup) rootView.getParent();
            if(parents != null){
                parents.removeView(rootView);
            }
        }else{
            rootView = inflater.inflate(R.layout.main_frirst_fragment_container,group,false);
        }

        // Binding and initData run on every view creation; initData's EventBus registration is
        // balanced by the unregister in onDestroyView.
        unbinder= ButterKnife.bind(this,rootView);
        initData();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TAG","onHiddenChanged==enter==");
        if(hidden){
            isInForeground=false;
        }else{
            isInForeground=true;
            judgeFragmentShow();
        }

        // Forwarded so the current child page sees the same hidden state as this container.
        if(currentFragment!=null){
            currentFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isShow) {

        Log.e("TAG","setUserVisibleHint==enter==");
        super.setUserVisibleHint(isShow);
        // Both flags follow the hint, so a false hint also stops replcaeFragment from switching
        // pages.
        this.isShow=isShow;
        isInForeground=isShow;
        onVisibleChanged(this.isShow);
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart and onStop route through setUserVisibleHint, so the flags track the lifecycle
        // even when no pager sets the hint.
        setUserVisibleHint(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        setUserVisibleHint(false);
    }

    private void onVisibleChanged(boolean isVisibleToUser){
        // isVisible is only true once the fragment is added, not hidden and its view is attached
        // and visible, so an early hint does nothing.
        if(isVisibleToUser && isVisible()){
            judgeFragmentShow();
        }
    }


    private void initData() {
        EventBus.getDefault().register(this);

        // Both flags start false, so they are set here first; otherwise judgeFragmentShow and
        // replcaeFragment would return without showing any page.
        isInForeground=true;
        isShow=true;
        judgeFragmentShow();
    }


    /**
     * Picks the page from stored data. Logged in with no usable car: stop BLE auto-reconnect and
     * show flag 0. Logged in with cars, a latest MAC and a cached state whose car_work is "1":
     * flag 2; any other car_work: flag 1. Logged in with cars but no latest MAC: the page is left
     * as it is. Not logged in: a demo state stored under user -1 and "test_model" decides between
     * 2 and 1.
     */
    private void judgeFragmentShow(){
        if(isInForeground){
            if(SessionManager.getInstance().isLogin()){
                userCars=DaoUtils.getInstance().getUserCarDao().query(""+SessionManager.getInstance().
                        getUserInfo().getId());
                // A list that is non-empty but where getRecentUserCar returns null is treated the
                // same as having no car.
                if(userCars==null || userCars.size()<=0 || CommonUtils.getRecentUserCar(userCars)==null){

                    if(BLEService.getBLEService()!=null){
                        // With no car to return to, automatic reconnecting is stopped.
                        BLEService.getBLEService().stopAutoReconnect();
                    }

                    replcaeFragment(0);
                }else{
                    if(!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())){

                        MachineState machineState= DaoUtils.getInstance().getMachineStateDao().
                                query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
                        if(machineState!=null){
                            if("1".equals(machineState.getCar_work())){
                                replcaeFragment(2);
                            }else{
                                replcaeFragment(1);
                            }

                         //如果没有一个可靠的机器状态信息，需要重新获取车辆状态信息
                        }else{
                            replcaeFragment(1);
                            // The bond page is shown at once while the current status is requested
                            // for the latest MAC.
                            CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac(),"query");
                        }
                    }
                }
            }else{

                // Guest mode reads a fixed demo record; on first use it is created from the
                // default state and inserted so later reads find it.
                MachineState machineState= DaoUtils.getInstance().getMachineStateDao().
                                            query(-1l, "test_model");

                if(machineState==null){
                    machineState=MachineState.getDefaultState();

                    DaoUtils.getInstance().getMachineStateDao().insert(machineState);
                }
                if("1".equals(machineState.getCar_work())){
                    replcaeFragment(2);
                }else{
                    replcaeFragment(1);
                }

            }
        }
    }


    /**
     * Runs on the main thread and dispatches on the event's flag string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event){
        Log.e("TAG",""+event.getFlag());
        if("acceptLessUserCar".equals(event.getFlag())){
            Log.e("TAG","acceptLessUserCar");
            userCars=DaoUtils.getInstance().getUserCarDao().query(""+SessionManager.getInstance().getUserInfo().getId());
           // Only when exactly one car is stored does it become the current device, with its name
           // in the title and its status requested.
           if(userCars!=null && userCars.size()==1){
               ((MainActivity)getActivity()).tvTitle.setText(userCars.get(0).getName());
               SessionManager.getInstance().setCurrentDevice(userCars.get(0).getMac(),userCars.get(0).getName());

               CarStateUtils.getCarCurrentStatus(userCars.get(0).getMac());
           }

        }else if("fragment_change".equals(event.getFlag())){
            Log.e("TAG","77777"+event.getFlag());
            if(isShow){
                // The message carries the page flag as text; Integer.parseInt throws
                // NumberFormatException if it is not a number. The switch only happens while
                // isShow is true.
                replcaeFragment(Integer.parseInt(event.getMessage()));
            }
        }
        else if("car_state_update".equals(event.getFlag()) || "signal_car_status".equals(event.getFlag()))
        {
            //车辆状态更新时，按状态切换界面并刷新信号值
            if(SessionManager.getInstance().isLogin()){

                MachineState machineState=DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().
                        getUserInfo().getId(),SessionManager.getInstance().getLatestDeviceMac());

                // car_work "1" shows page 2 and "0" shows page 1; any other value keeps the
                // current page, but the GPRS signal text is still refreshed.
                if(machineState!=null){
                    if("1".equals(machineState.getCar_work())){
                        replcaeFragment(2);
                    }else if(machineState!=null && "0".equals(machineState.getCar_work())){
                        replcaeFragment(1);
                    }
                    tvGprsValue.setText(""+machineState.getGprs_signal());
                }

            }
        }
        //用户车辆发生好友给与权限事件
        else if("updateUserPermission".equalsIgnoreCase(event.getFlag())){
            // Compared ignoring case, unlike the other flags; the car list is reloaded from the
            // server.
            getUserCar();
        }
        else if("delUserPermission".equals(event.getFlag()) || "userPermissionOverdue".equals(event.getFlag()))
        {

            if(SessionManager.getInstance().isLogin()){
                // The message is the MAC of the car whose permission was removed or expired.
                String mac=event.getMessage();

                if(!TextUtils.isEmpty(mac)){

                    // The local record is deleted first, so the list re-read into the session no
                    // longer contains that car.
                    DaoUtils.getInstance().getUserCarDao().delete(""+SessionManager.getInstance().getUserInfo().getId(),mac);
                    List<UserCar> userCarList= DaoUtils.getInstance().getUserCarDao().
                            query(""+SessionManager.getInstance().getUserInfo().getId());
                    SessionManager.getInstance().setUserCars(userCarList==null?null:userCarList);
                }

                Log.e("TAG","取消的车辆mac地址==="+mac);
                // Called even when the MAC is empty; the method then only reloads the car list.
                delUserCarPermission(mac);
            }

        }

    }



    /**
     * 服务器删除自己车辆或朋友权限到期时处理当前车辆
     */
    private void delUserCarPermission(String removeMac) {

        // Only when the removed car is the current device is the current selection cleared and the
        // BLE link dropped.
        String currentMac = SessionManager.getInstance().getLatestDeviceMac();

        if(!TextUtils.isEmpty(currentMac)){
            BLEService bleService = BLEService.getBLEService();

            if (currentMac.equals(removeMac)) {
                SessionManager.getInstance().setCurrentDevice(null, null);
                //删除车辆权限时，app已经在绑定连接状态的情况
                if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isConnected()) {
                    if (bleService != null) {
                        //删除车辆时，不需要自动重连
                        bleService.disconnectBLEDevice(false);

                    }
                } else {
                    if (bleService != null) {
                        bleService.setConnBLEDevice(null);
                    }
                }
            }
        }


        // The server car list is reloaded in every case, which also chooses a new current car or
        // shows the unbound page.
        getUserCar();

    }



    @Override
    public void onDestroyView() {
        Log.e("TAG", "newhomefragment == enter onDestroyView");
        // Bound views are released before the view is destroyed, and the EventBus subscription
        // ends with the view it updates.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        // Clearing rootView means the next onCreateView inflates a new layout rather than reusing
        // this one.
        if(rootView!=null){
            rootView=null;
        }
    }

    /**
     * @param flag 0 未绑定设备界面;1 绑定设备，但车未连接界面; 2 车已经连接界面; 3 地图界面
     */
    public void replcaeFragment(int flag) {
        LibraryFragment libraryFragment=null;

        // Outside the foreground nothing changes, including the title.
        if(!isInForeground){
            return;
        }

        Log.e("TAG","replcaeFragment======"+flag);

        if(flag==0){
            //首页显示-> 还没有绑定设备界面
            if(currentFragment!=null && currentFragment instanceof MainFirstFragment){
                return;
            }
            libraryFragment=new MainFirstFragment();

            ((MainActivity)mContext).tvTitle.setCompoundDrawables(null, null, null, null);
            ((MainActivity)mContext).tvTitle.setText("未绑定设备");
            ((MainActivity)mContext).tvTitle.setEnabled(false);

        }else if(flag==1){
            //首页显示-> 绑定设备，但车未连接界面
            if(currentFragment!=null && currentFragment instanceof BondFragment){
                return;
            }
            libraryFragment =new BondFragment();

            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size; without this the arrow would have zero size.
            Drawable drawable= getResources().getDrawable(R.drawable.iv_spinner);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            ((MainActivity)mContext).tvTitle.setCompoundDrawables(null, null, drawable, null);
            ((MainActivity)mContext).tvTitle.setEnabled(true);

            // Guests see the default title and cannot tap it.
            if(!SessionManager.getInstance().isLogin()){
                ((MainActivity)mContext).tvTitle.setText(R.string.default_title);
                ((MainActivity)mContext).tvTitle.setEnabled(false);
            }
        }
        else if(flag==2){
            //首页显示-> 车已经连接界面
            if(currentFragment!=null && (currentFragment instanceof StartCombineFragment || currentFragment instanceof StartFragment)){
                return;
            }

            if(!SessionManager.getInstance().isLogin()){
                ((MainActivity)mContext).tvTitle.setText(R.string.default_title);
                ((MainActivity)mContext).tvTitle.setEnabled(false);
            }

            // A logged-in admin of the latest device gets StartCombineFragment; other users and
            // guests get StartFragment.
            if(SessionManager.getInstance().isLogin() && SessionManager.getInstance().
                    isAdmin(SessionManager.getInstance().getLatestDeviceMac())){

                libraryFragment = new StartCombineFragment();
            }else{
                libraryFragment = new StartFragment();
            }

            Drawable drawable= getResources().getDrawable(R.drawable.iv_spinner);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            ((MainActivity)mContext).tvTitle.setCompoundDrawables(null, null, drawable, null);
            ((MainActivity)mContext).tvTitle.setEnabled(true);
        }

        else if (flag == 3) {
            //地图显示界面
            if(currentFragment!=null && currentFragment instanceof MapFragment){
                return;
            }
            libraryFragment = new MapFragment();

            Drawable drawable= getResources().getDrawable(R.drawable.iv_spinner);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            ((MainActivity)mContext).tvTitle.setCompoundDrawables(null, null, drawable, null);
            ((MainActivity)mContext).tvTitle.setEnabled(true);
        }


        // The title is updated even when isShow is false, but the child and currentFragment are
        // only replaced when it is true, so a later call with isShow set will retry the same
        // switch.
        if(isShow){
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            List<Fragment> fragments=getChildFragmentManager().getFragments();

            if (fragments != null) {
                // Every added child is hidden and given a false visibility hint before the
                // replace, so the outgoing page stops treating itself as visible.
                for (Fragment f : fragments) {
                    if (f.isAdded()) {
                        fragmentTransaction.hide(f);
                        f.setUserVisibleHint(false);
                    }
                }
            }

            // commitAllowingStateLoss avoids the IllegalStateException thrown after the activity
            // has saved its state, at the cost of losing this change if state is restored.
            fragmentTransaction.replace(R.id.fl_home_container,libraryFragment).commitAllowingStateLoss();

            // Set right after commit, although the commit runs asynchronously, so the duplicate
            // checks above see the new page immediately.
            currentFragment=libraryFragment;

        }
    }



    private void getUserCar() {

        // On success the session car list is replaced by the server's cars, a current car is
        // chosen and its status requested; a failed request changes nothing.
        new AdaminApi().getUserOwnerCar(SessionManager.getInstance().getUserInfo(), new AHttpCallBack(){
            @Override
            public void onStart() {
                Log.e("TAG", "homefragment===getUserCar===");
            }

            @Override
            public void onSuccess(String response, String tag) {
                UserCarBean userCarBean = GsonUtils.decodeJSON(response, UserCarBean.class);

                if (userCarBean != null && userCarBean.getCars() != null && userCarBean.getCars().size() > 0) {
                    List<UserCarBean.CarsBean> list = userCarBean.getCars();

                    // Session cars are cleared before adding the server cars so cars removed on
                    // the server do not remain.
                    SessionManager.getInstance().removeUserCar();
                    for(int i = 0; i < list.size(); i++) {
                        UserCar userCar = UserCar.copyFromUserCarBean(list.get(i));
                        SessionManager.getInstance().addUserCar(userCar);
                    }

                    List<UserCar> listCars = DaoUtils.getInstance().getUserCarDao().query("" + SessionManager.getInstance().getUserInfo().getId());
                    // If the local table has no cars for this user, no current car is chosen and
                    // the page is left unchanged.
                    if(listCars != null && listCars.size() > 0) {
                        UserCar current;
                        // With more than one car, getRecentUserCar picks one; when it finds
                        // none, the unbound page is shown.
                        if (listCars.size() == 1) {
                            current = listCars.get(0);

                        } else {
                            current = CommonUtils.getRecentUserCar(listCars);
                            if (current == null) {
                                replcaeFragment(0);
                                return;
                            }
                        }
                        CarStateUtils.getCarCurrentStatus(current.getMac());

                        // The callback may arrive after the fragment is detached, when getActivity
                        // returns null.
                        if (getActivity() != null) {
                            ((MainActivity)getActivity()).tvTitle.setText(current.getName());
                        }
                        SessionManager.getInstance().setCurrentDevice(current.getMac(),current.getName());

                        // A scan for the saved device starts only when Bluetooth is on and
                        // auto-bond is enabled.
                        if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond()) {
                            //自动连接上一次连接的设备
                            if (BLEService.getBLEService() != null) {
                                BLEService.getBLEService().startScanWithMac();
                            }
                        }
                    }

                } else {//没有车辆时清除当前设备，显示未绑定界面
                    // An empty or unparsable response clears the current device and shows the
                    // unbound page.
                    SessionManager.getInstance().setCurrentDevice(null, null);
                    replcaeFragment(0);
                }

                //通知刷新红点
                EventBus.getDefault().post(new MessageEvent("","refresh_red_dot"));
            }

            @Override
            public void onFail(int errorNo, String strMsg, String tag) {

            }
        });
    }


}
