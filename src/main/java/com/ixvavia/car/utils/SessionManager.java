/*
 * Single in-memory holder for the session shared across the app. It keeps the logged-in user and
 * their cars, the current device and its database record, the bluetooth connection stage, and
 * short-lived flags set while a control command is in progress. Login means only that userInfo has
 * a token; isVip, isAutoBond and isNetworkVersion build on that. Car and device lookups check the
 * in-session list first and the database second. clearUserInfo resets the user-related part of
 * this state and opens the login screen.
 */
package com.ixvavia.car.utils;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.ixvavia.car.R;
import com.ixvavia.car.api.ApiApi;
import com.ixvavia.car.bean.BLEDevice;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.UserInfo;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.ble.ConstantValues;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.location.LocationModel;
import com.ixvavia.car.ui.activity.login.LoginActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话管理：登录用户、用户车辆、当前设备、蓝牙连接状态以及各类控车过程中的临时标记
 */
public class SessionManager {

    /**
     * 个推离线超过该时长（24小时）后不再允许蓝牙控车
     */
    private static final long GETUI_OFFLINE_LIMIT = 24 * 60 * 60 * 1000L;

    /**
     * Created when the class loads. getInstance always returns this one object, so every caller
     * shares the fields below.
     */
    private static final SessionManager ourInstance = new SessionManager();

    /**
     * 蓝牙设备连接状态，按连接过程先后排列
     */
    public enum BLEDeviceState {
        DISCONNECTED("未连接"),
        CONNECTED("已连接"),
        SERVICES_DISCOVERED("正在校验"),
        PASSWORD_OK("密码校验通过"),
        NET_VERSION_OK("连接成功");

        /**
         * Text for the UI, returned by getStateDescribe.
         */
        private final String describe;

        BLEDeviceState(String describe) {
            this.describe = describe;
        }

        /**
         * 是否已到达（或越过）指定状态，例如 NET_VERSION_OK.compare(CONNECTED) 为 true
         */
        public boolean compare(BLEDeviceState state) {
            // Relies on declaration order, so moving or inserting a constant changes which states
            // count as reached. SERVICES_DISCOVERED.compare(PASSWORD_OK) is false because 2 < 3.
            return ordinal() >= state.ordinal();
        }
    }

    private UserInfo userInfo;
    /**
     * Never null. The constructor, setUserCars, clearUserInfo and removeUserCar all assign a list,
     * never null.
     */
    private List<UserCar> userCars = new ArrayList<>();
    /**
     * MAC of the current car. When it is null or empty, isAdmin() returns false and isAutoBond
     * returns false.
     */
    private String latestDeviceMac;
    /**
     * Record for the current or last bluetooth-connected device. When the database has no row, it
     * may be an unsaved object holding only a MAC and name (see deviceRecord).
     */
    private BLEDevice connectDevice;
    /**
     * Starts as DISCONNECTED and changes only through the setState overloads.
     */
    private BLEDeviceState state = BLEDeviceState.DISCONNECTED;

    // 等待确认的控车指令：-1 无，0 启动，1 熄火，2 关窗，3 开窗，4 开锁，5 锁车，6 开后备箱，7 关后备箱，9 临时启动，11 寻车
    private int controlType = -1;
    // 等待确认的防抢防盗指令：-1 无，8 开启，10 关闭
    private int ragType = -1;
    // 硬件重启过程：-1 无，1 已下发重启，2 正在重启
    private int restartType = -1;
    // 启动/熄火指令：-1 无，0 启动，1 熄火
    private int start = -1;
    // 设备自动开关锁：4 连接后自动开锁，5 断开后自动锁车
    private int lockControlType = -1;
    private boolean playTempVoice;
    private boolean showRed;
    private boolean bleControl;
    private boolean addMod;
    private boolean inCall;
    private boolean initComplete;
    private boolean geTuiOnline;
    /**
     * Set when the object is created, so offline time before any setGeTuiOnline call counts from
     * process start.
     */
    private long geTuiOfflineTime = System.currentTimeMillis();
    private String outSideTemp = "--";
    private LocationModel locationModel;

    public static SessionManager getInstance() {
        return ourInstance;
    }

    private SessionManager() {
    }

    /*------------------------------- 用户 -------------------------------*/

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 有用户且持有token即为已登录
     */
    public boolean isLogin() {
        // After clearUserInfo the user object stays, but its null token makes this false.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getToken());
    }

    /**
     * 会员：服务器的 DateStatus 为 1（或没有到期日期）时不是会员
     */
    public boolean isVip() {
        // isLogin is checked first, which also makes sure userInfo is non-null before
        // getDateStatus is called.
        return isLogin() && userInfo.getDateStatus() != 1;
    }

    /**
     * 是否是车主（权限2）
     */
    public boolean isAdmin(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        // The in-session list is searched first. The database is queried only when no session car
        // matches.
        UserCar car = CommonUtils.getLastConnectUserCar(userCars, mac);
        if (car == null) {
            car = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(mac);
        }
        // Only permission 2 counts. A permission 3 car is never admin here.
        return car != null && car.getPermission() == 2;
    }

    public boolean isAdmin() {
        return isAdmin(latestDeviceMac);
    }

    /**
     * 退出登录：通知服务器后清除本地登录信息
     */
    public void logout(final Context context) {
        new ApiApi().logout(new AHttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data, String msg) {
                clearUserInfo(context);
            }

            // Local logout happens whether or not the server call succeeds, so the user is logged
            // out locally even when offline.
            @Override
            public void onFail(int code, String data, String body) {
                clearUserInfo(context);
            }
        });
    }

    /**
     * 清除登录信息：本地保存的用户去掉token并标记为已退出（手机号保留用于登录页回填），清空会话中的车辆和设备，
     * 然后打开登录页
     */
    public void clearUserInfo(Context context) {
        // The user object is kept, so isLogin becomes false because the token is null, not because
        // the user is null.
        if (userInfo != null) {
            userInfo.setToken(null);
            userInfo.setIsLogout(1);
            DaoUtils.getInstance().getUserInfoDao().insert(userInfo);
        }
        // Not reset here: state, lockControlType, addMod, location, outside temperature and push
        // status keep their values across logout.
        userCars = new ArrayList<>();
        latestDeviceMac = null;
        connectDevice = null;
        controlType = -1;
        ragType = -1;
        restartType = -1;
        start = -1;
        playTempVoice = false;
        showRed = false;
        bleControl = false;
        LoginActivity.startAct(context);
    }

    public void showLoginDialog(final Activity activity) {
        new DialogHelpUtils(activity).showTipDialog("未登录提示", "您还未登录，是否前往登录？",
                activity.getString(R.string.cancel), "去登录", false, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int index) {
                        // Only index 1 opens the login page; any other index does nothing here.
                        if (index == 1) {
                            LoginActivity.startAct(activity);
                        }
                    }
                });
    }

    public void noMemberTips(Activity activity, String msg) {
        new DialogHelpUtils(activity).showTipDialog("会员提示", msg, null,
                activity.getString(R.string.known), false, null);
    }

    /*------------------------------- 车辆 -------------------------------*/

    public List<UserCar> getUserCars() {
        // Returns the live list, not a copy, so changes a caller makes affect the session list.
        return userCars;
    }

    public void setUserCars(List<UserCar> userCars) {
        // Stores a copy, so later changes to the caller's list do not reach the session. Null
        // becomes an empty list.
        this.userCars = userCars == null ? new ArrayList<UserCar>() : new ArrayList<>(userCars);
    }

    /**
     * 加入会话车辆列表（同MAC的旧数据被替换）并存入数据库
     */
    public void addUserCar(UserCar userCar) {
        if (userCar == null) {
            return;
        }
        // Saved to the database before the list update, and saved even when the session already
        // held this MAC.
        DaoUtils.getInstance().getUserCarDao().insert(userCar);
        for (int i = 0; i < userCars.size(); i++) {
            // A session car with a null MAC is skipped. If the new car's MAC is null, nothing
            // matches and the car is appended.
            if (userCars.get(i).getMac() != null && userCars.get(i).getMac().equalsIgnoreCase(userCar.getMac())) {
                userCars.set(i, userCar);
                return;
            }
        }
        userCars.add(userCar);
    }

    /**
     * 清空会话车辆列表，并删除数据库中当前用户的车辆，随后由服务器数据重建
     */
    public void removeUserCar() {
        // The session list is emptied even when no user is set. Database rows are removed only for
        // a known user.
        userCars = new ArrayList<>();
        if (userInfo == null) {
            return;
        }
        String userId = String.valueOf(userInfo.getId());
        List<UserCar> stored = DaoUtils.getInstance().getUserCarDao().query(userId);
        if (stored != null) {
            for (UserCar car : stored) {
                // Rows are deleted one at a time, by user id and each stored car's MAC.
                DaoUtils.getInstance().getUserCarDao().delete(userId, car.getMac());
            }
        }
    }

    /*------------------------------- 当前设备 -------------------------------*/

    /**
     * 设置当前操作的设备（车辆），传 null 表示没有当前设备
     */
    public void setCurrentDevice(String mac, String name) {
        latestDeviceMac = mac;
        // An empty MAC also clears the device record, and the empty value is still stored in
        // latestDeviceMac.
        connectDevice = TextUtils.isEmpty(mac) ? null : deviceRecord(mac, name);
    }

    public String getLatestDeviceMac() {
        return latestDeviceMac;
    }

    /**
     * 蓝牙连接上设备时记录该设备
     */
    public void setConnectDevice(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        // Only the device record changes; latestDeviceMac is left alone, so the connected device
        // and the current car can differ.
        connectDevice = deviceRecord(device.getAddress(), device.getName());
    }

    /**
     * 当前设备（或最近连接的设备）的记录，没有当前设备时为 null
     */
    public BLEDevice getConnectDevice() {
        return connectDevice;
    }

    /**
     * 数据库中刚保存了设备信息（如添加设备后的管理员、用户密码），重新读取到会话
     */
    public void updateUserDevices() {
        if (connectDevice != null) {
            // Re-reads by MAC. If the database still has no row, a new unsaved record with the
            // same MAC and name replaces the old object.
            connectDevice = deviceRecord(connectDevice.getMac(), connectDevice.getName());
        }
    }

    /**
     * 数据库中已保存的当前设备记录标记为最近使用（queryLastDevice 按此时间取设备）；未保存的设备不写入
     */
    public void updateDBDevices() {
        // A null machine id is the test used here for a record that was never saved, so its time
        // is not written.
        if (connectDevice != null && connectDevice.getMachineId() != null) {
            connectDevice.setTime(System.currentTimeMillis());
            DaoUtils.getInstance().getBleDeviceDao().update(connectDevice);
        }
    }

    private BLEDevice deviceRecord(String mac, String name) {
        // The database record wins. The passed name is used only for a device not stored yet.
        BLEDevice device = DaoUtils.getInstance().getBleDeviceDao().query(mac);
        if (device == null) {
            device = new BLEDevice();
            device.setMac(mac);
            device.setName(name);
        }
        return device;
    }

    /**
     * 蓝牙校验密码：车主用设备的管理员密码，其他用户用用户密码；本地没有设备密码时用设备的默认密码
     */
    public String getDevicePIN(String mac) {
        // Permission decides which stored password is read. A missing record or an empty password
        // falls back to the matching default, so an admin always gets an admin PIN and everyone
        // else a user PIN.
        boolean admin = isAdmin(mac);
        BLEDevice device = DaoUtils.getInstance().getBleDeviceDao().query(mac);
        String pin = null;
        if (device != null) {
            pin = admin ? device.getAdminPwd() : device.getUserPwd();
        }
        if (TextUtils.isEmpty(pin)) {
            pin = admin ? ConstantValues.DEVICE_DEFAULT_PWD_ADMIN : ConstantValues.DEVICE_DEFAULT_PWD_USER;
        }
        return pin;
    }

    /*------------------------------- 蓝牙状态 -------------------------------*/

    public void setState(BLEDeviceState state) {
        this.state = state;
    }

    /**
     * 由BLEService广播的action更新连接状态，其他action不改变状态
     */
    public void setState(String action) {
        // Each known action maps to one stage, and an unknown action leaves the state unchanged. A
        // disconnect drops back to DISCONNECTED from any stage.
        if (BLEService.ACTION_GATT_CONNECTED.equals(action)) {
            state = BLEDeviceState.CONNECTED;
        } else if (BLEService.ACTION_GATT_DISCONNECTED.equals(action)) {
            state = BLEDeviceState.DISCONNECTED;
        } else if (BLEService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            state = BLEDeviceState.SERVICES_DISCOVERED;
        } else if (BLEService.ACTION_GATT_PASSWORD_OK.equals(action)) {
            state = BLEDeviceState.PASSWORD_OK;
        } else if (BLEService.ACTION_GATT_NET_VERSION_OK.equals(action)) {
            state = BLEDeviceState.NET_VERSION_OK;
        }
    }

    public BLEDeviceState getState() {
        return state;
    }

    public String getStateDescribe() {
        return state.describe;
    }

    /**
     * 蓝牙已连接（含后续校验阶段）
     */
    public boolean isConnected() {
        // True for CONNECTED and every later stage, so it stays true during the password and
        // version checks.
        return state.compare(BLEDeviceState.CONNECTED);
    }

    /**
     * 蓝牙连接已完成全部校验，车辆状态直接由蓝牙获得
     */
    public boolean isVersionOk() {
        // Unlike isConnected, only the final stage counts; PASSWORD_OK alone returns false.
        return state == BLEDeviceState.NET_VERSION_OK;
    }

    /**
     * 网络版（登录用户，设备经服务器联网）发送 NetVersion=1，否则为单车版
     */
    public boolean isNetworkVersion() {
        // Same value as isLogin, so a logged-out user always gets the single-car version.
        return isLogin();
    }

    /**
     * 是否自动连接当前设备：已登录且当前设备是用户名下的车辆
     */
    public boolean isAutoBond() {
        if (!isLogin() || TextUtils.isEmpty(latestDeviceMac)) {
            return false;
        }
        // Same session-then-database lookup as isAdmin, but any permission counts.
        return CommonUtils.getLastConnectUserCar(userCars, latestDeviceMac) != null
                || DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(latestDeviceMac) != null;
    }

    /**
     * 添加设备模式（绑定界面存在期间）
     */
    public boolean isAddMod() {
        return addMod;
    }

    public void setAddMod(boolean addMod) {
        this.addMod = addMod;
    }

    /*------------------------------- 控车过程 -------------------------------*/

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public int getRagType() {
        return ragType;
    }

    public void setRagType(int ragType) {
        this.ragType = ragType;
    }

    public int getRestartType() {
        return restartType;
    }

    public void setRestartType(int restartType) {
        this.restartType = restartType;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLockControlType(int lockControlType) {
        this.lockControlType = lockControlType;
    }

    /**
     * 连接后设备自动开锁时回复的 Button3Up OK 不是用户的开锁指令，只忽略这一次
     */
    public boolean isIgnoreButton3UpOK() {
        // One-shot check. The first call after an auto-unlock returns true and clears the flag, so
        // the next Button3Up OK counts as a user command. A value of 5 is left for
        // isIgnoreButton1UpOK.
        if (lockControlType == 4) {
            lockControlType = -1;
            return true;
        }
        return false;
    }

    /**
     * 设备自动锁车时回复的 Button1Up OK 不是用户的锁车指令，只忽略这一次
     */
    public boolean isIgnoreButton1UpOK() {
        // Same one-shot rule for the auto-lock value 5; a value of 4 is left untouched.
        if (lockControlType == 5) {
            lockControlType = -1;
            return true;
        }
        return false;
    }

    public boolean isBLEControl() {
        return bleControl;
    }

    public void setBLEControl(boolean bleControl) {
        this.bleControl = bleControl;
    }

    public boolean isPlayTempVoice() {
        return playTempVoice;
    }

    public void setPlayTempVoice(boolean playTempVoice) {
        this.playTempVoice = playTempVoice;
    }

    /*------------------------------- 其他 -------------------------------*/

    public boolean isShowRed() {
        return showRed;
    }

    public void setShowRed(boolean showRed) {
        this.showRed = showRed;
    }

    /**
     * 车外温度，未知时为 "--"
     */
    public String getOutSideTemp() {
        return outSideTemp;
    }

    public void setOutSideTemp(String outSideTemp) {
        this.outSideTemp = outSideTemp;
    }

    public LocationModel getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(LocationModel locationModel) {
        this.locationModel = locationModel;
    }

    public boolean isInCall() {
        return inCall;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public void setInitComplete(boolean initComplete) {
        this.initComplete = initComplete;
    }

    public boolean isGeTuiOnline() {
        return geTuiOnline;
    }

    public void setGeTuiOnline(boolean online) {
        // Only an online-to-offline change restarts the timer. Repeated false calls keep the first
        // offline time, and going online does not reset it.
        if (geTuiOnline && !online) {
            geTuiOfflineTime = System.currentTimeMillis();
        }
        this.geTuiOnline = online;
    }

    /**
     * 个推在线状态：0 在线；-2 离线不足24小时（收不到指令结果推送，不等待冷却）；-3 离线超过24小时
     */
    public int offlineState() {
        if (geTuiOnline) {
            return 0;
        }
        // Being offline for exactly 86,400,000 ms already returns -3; one millisecond less returns
        // -2.
        if (System.currentTimeMillis() - geTuiOfflineTime >= GETUI_OFFLINE_LIMIT) {
            return -3;
        }
        return -2;
    }
}
