/*
 * Holds one snapshot of a vehicle terminal's status as string flags plus a few numbers, with Id as
 * the key for local storage. copyFromCarStatus merges a CarStatusBean, which has a car part and a
 * terminal part, into an existing or new instance. It then stamps the result with the session's
 * user id and latest device MAC, and posts the anti-theft setting on EventBus. getDefaultState
 * builds a fallback instance from the session and the stored UserCar. Most string getters
 * normalise what they return, so callers see only "1"/"0" (or "2" where allowed), whatever text is
 * stored.
 */
package com.ixvavia.car.bean;

import android.text.TextUtils;

import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.CarProtectEvent;
import com.ixvavia.car.utils.SessionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Fields keep whatever text they were given, including null. Normalisation happens only in the
 * getters, so direct field access and the getters for ACC, update_time and mac see raw values.
 */
public class MachineState {

    //蓝牙状态
    private String bluetooth_state;
    //车门锁止 1锁定 0解锁   应用层原车门 0开 1关
    private String car_door;
    //车门锁止 1锁定 0解锁   应用层原车锁 0开 1关
    private String car_lock;
    //车尾门1开 0关  应用层原车尾箱 0开 1关
    private String car_trunk;
    //原车窗户 1开 0关
    private String car_window;
    //0点火或熄火 1已启动 2已启动并产生振动或位移
    private String car_work;

    //GPRS信号
    private int gprs_signal;
    //0保留 2定位有效
    private String gps_state;
    //电池电量
    private int temp;
    //状态变更上报时间 "2017-11-28 04:26:37"
    private String update_time;

    //终端防劫模式 1安防 0正常
    private String on_defend;
    //ACC状态 1点火 0熄火
    private String ACC;
    //寻车状态 1寻车 0结束
    private String car_find;
    //寻车灯 1开 0关
    private String car_light;
    //是否移动 1移动 0静止
    private String car_moving;
    //发动机盖 1开 0关
    private String hood;
    //左前门1开 0关  车门
    private String lf_door_open;
    //左前窗 1开 0关
    private String lf_win_open;
    //车门锁 1锁定 0解锁  车锁
    private String lock_door;
    //左倒门 1开 0关
    private String lock_door1;
    //左后门 1开 0关
    private String lr_door_open;
    //左后窗 1开 0关
    private String lr_win_open;
    //1档位 1 2 3 4 0停机
    private String park_gear;

    //电量 百分比
    private int voltage;
    //防拆警惕定 1设防 0撤防  车尾箱
    @Deprecated
    private String rab;
    //右前门状态 1关 0开  自定义车防拆
    private String rf;
    //右前门 1开 0关
    private String rf_door_open;
    //右前窗 1开 0关
    private String rf_win_open;
    //天窗状态 电动车没有天窗
    private String roof_open;
    //右后门 1开 0关
    private String rr_door_open;
    //右后窗 1开 0关
    private String rr_win_open;
    //雨刷状态  无雨刷
    private String wash;

    /**
     * copyFromCarStatus overwrites this with the session's latest device MAC; getDefaultState
     * takes it from the stored UserCar.
     */
    private String mac;
    //本地数据库使用
    private Long Id;
    /**
     * copyFromCarStatus sets this from the car part. getDefaultState parses it from UserCar and
     * also uses the same number as Id.
     */
    private Long machineId;
    /**
     * Overwritten with the logged-in user's id on every merge; it is -1 in the logged-out default.
     */
    private Long userId;
    //防劫设置
    private Integer car_protect;

    /**
     * Leaves every String and car_protect null and every int 0, which the getters report as "0" or
     * 0.
     */
    public MachineState() {
    }

    /**
     * The arguments are not in field order: machineId comes before id, ACC follows car_window, and
     * car_work sits near the end. Positional calls such as those in getDefaultState must follow
     * this signature exactly.
     */
    public MachineState(Long machineId, Long id, String bluetooth_state, String car_door, String car_lock, String car_trunk, String car_window,
                        String ACC, String car_find, String car_light, String car_moving, String hood, String lf_door_open, String lf_win_open,
                        String lock_door, String on_defend, String lock_door1, String lr_door_open, String lr_win_open, String park_gear, String rab,
                        String rf, String rf_door_open, String rf_win_open, String roof_open, String rr_door_open, String rr_win_open, String wash,
                        String car_work, int gprs_signal, String gps_state, int temp, String update_time, Long userId, int voltage, String mac, Integer car_protect) {
        this.machineId = machineId;
        this.Id = id;
        this.bluetooth_state = bluetooth_state;
        this.car_door = car_door;
        this.car_lock = car_lock;
        this.car_trunk = car_trunk;
        this.car_window = car_window;
        this.ACC = ACC;
        this.car_find = car_find;
        this.car_light = car_light;
        this.car_moving = car_moving;
        this.hood = hood;
        this.lf_door_open = lf_door_open;
        this.lf_win_open = lf_win_open;
        this.lock_door = lock_door;
        this.on_defend = on_defend;
        this.lock_door1 = lock_door1;
        this.lr_door_open = lr_door_open;
        this.lr_win_open = lr_win_open;
        this.park_gear = park_gear;
        this.rab = rab;
        this.rf = rf;
        this.rf_door_open = rf_door_open;
        this.rf_win_open = rf_win_open;
        this.roof_open = roof_open;
        this.rr_door_open = rr_door_open;
        this.rr_win_open = rr_win_open;
        this.wash = wash;
        this.car_work = car_work;
        this.gprs_signal = gprs_signal;
        this.gps_state = gps_state;
        this.temp = temp;
        this.update_time = update_time;
        this.userId = userId;
        this.voltage = voltage;
        this.mac = mac;
        this.car_protect = car_protect;
    }

    /**
     * Merges carStatusBean into state and returns it. A null carStatusBean returns state
     * untouched, even when state is null, and a null state is replaced by a new instance. Each
     * part is copied only when present, so fields belonging to a missing part keep their previous
     * values.
     */
    public static MachineState copyFromCarStatus(MachineState state, CarStatusBean carStatusBean) {
        if (carStatusBean == null) return state;
        if (state == null)
            state = new MachineState();
        CarStatusBean.CarStateBean carStateBean = carStatusBean.getCarState();
        CarStatusBean.MachineStateBean machineStateBean = carStatusBean.getMachineState();

        if (carStateBean != null) {
            // car_door and car_lock both take the car part's lock_door value.
            state.setCar_door(carStateBean.getLock_door());
            state.setCar_lock(carStateBean.getLock_door());
            state.setOn_defend(carStateBean.getOn_defend());
            state.setCar_trunk(carStateBean.getBoot_open());
            state.setCar_window(carStateBean.getWindow_open());
            state.setCar_work(carStateBean.getEngine_state());
            state.setCar_find(carStateBean.getCar_find());
            state.setCar_light(carStateBean.getCar_light());
            state.setCar_moving(carStateBean.getCar_moving());
            // Only the exact string "1" counts as armed: rab "1" gives 1, while "0", null or any
            // other text gives 0. The event is posted on every merge that has a car part, even
            // when the value did not change.
            int car_protect = "1".equals(carStateBean.getRab()) ? 1 : 0;
            state.setCar_protect(car_protect);
            EventBus.getDefault().post(new CarProtectEvent(car_protect));
            state.setHood(carStateBean.getHood());
            state.setWash(carStateBean.getWash());
            state.setRoof_open(carStateBean.getRoof_open());
            state.setLf_door_open(carStateBean.getLf_door_open());
            state.setLr_door_open(carStateBean.getLr_door_open());
            state.setRf_door_open(carStateBean.getRf_door_open());
            state.setRr_door_open(carStateBean.getRr_door_open());
            state.setLf_win_open(carStateBean.getLf_win_open());
            state.setLr_win_open(carStateBean.getLr_win_open());
            state.setRr_win_open(carStateBean.getRr_win_open());
            state.setRf_win_open(carStateBean.getRf_win_open());
            state.setRf(carStateBean.getRf());
            state.setLock_door1(carStateBean.getLock_door1());
            state.setPark_gear(carStateBean.getPark_gear());
            state.setMachineId(carStateBean.getMachineId());
        }
        if (machineStateBean != null) {
            // The terminal part supplies Id, GPS state, temperature, signal, update time,
            // Bluetooth state and voltage. Id, temp and voltage are cast to the field types.
            state.setId((long) machineStateBean.getId());
            state.setGps_state(machineStateBean.getGps_state());
            state.setTemp((int) machineStateBean.getTemp());
            state.setGprs_signal(machineStateBean.getGprs_signal());
            state.setUpdate_time(machineStateBean.getUpdate_time_state());
            state.setBluetooth_state(machineStateBean.getBluetooth_state());
            state.setVoltage((int) machineStateBean.getVoltage());
        }
        // User id and MAC are read from SessionManager on every merge that reaches here, whichever
        // parts were present.
        state.setUserId(SessionManager.getInstance().getUserInfo().getId());
        state.setMac(SessionManager.getInstance().getLatestDeviceMac());
        return state;
    }

    /**
     * When logged in, returns null if there is no latest device MAC or no UserCar stored for it.
     * Otherwise it builds a state with ACC "1", Bluetooth from the current connection, all other
     * flags "0", signal -100 and no update time. When logged out, it builds a state with both ids
     * -1, Bluetooth "1", ACC "1", GPS "2", signal -50 and MAC "test_model".
     */
    public static MachineState getDefaultState() {
        //给个默认值
        if (SessionManager.getInstance().isLogin()){
            if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) return null;
            UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
            if (userCar == null) return null;
            // UserCar's machineId is passed as a string to Long.parseLong, which throws
            // NumberFormatException unless it is a plain number. The same value fills both
            // machineId and Id.
            MachineState mState = new MachineState(Long.parseLong(userCar.getMachineId()), Long.parseLong(userCar.getMachineId()), SessionManager.getInstance().isConnected() ? "1" : "0", "0", "0", "0", "0", "1", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", -100, "0", 0, null, SessionManager.getInstance().getUserInfo().getId(), 0, userCar.getMac(), 0);
            return mState;
        }
        //默认给个-1值
        MachineState mState = new MachineState(-1l, -1l, "1", "0", "0", "0", "0", "1", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", -50, "2", 0, null, -1L, 0, "test_model", 0);
        return mState;
    }

    /**
     * Null, as left by the no-arg constructor, is reported as 0.
     */
    public Integer getCar_protect() {
        if (car_protect == null) return 0;
        return car_protect;
    }

    public void setCar_protect(Integer car_protect) {
        this.car_protect = car_protect;
    }

    public Long getMachineId() {
        return machineId;
    }

    public void setMachineId(Long machineId) {
        this.machineId = machineId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Only the exact string "1" is reported as "1"; null, "0" and any other text become "0". The
     * same rule holds for the other two-state getters below.
     */
    public String getOn_defend() {
        return "1".equals(on_defend) ? "1" : "0";
    }

    public void setOn_defend(String on_defend) {
        this.on_defend = on_defend;
    }

    /**
     * Unlike its neighbours, ACC is returned raw and may be null.
     */
    public String getACC() {
        return ACC;
    }

    public void setACC(String ACC) {
        this.ACC = ACC;
    }

    public String getCar_find() {
        return "1".equals(car_find) ? "1" : "0";
    }

    public void setCar_find(String car_find) {
        this.car_find = car_find;
    }

    public String getCar_light() {
        return "1".equals(car_light) ? "1" : "0";
    }

    public void setCar_light(String car_light) {
        this.car_light = car_light;
    }

    public String getCar_moving() {
        return "1".equals(car_moving) ? "1" : "0";
    }

    public void setCar_moving(String car_moving) {
        this.car_moving = car_moving;
    }

    public String getHood() {
        return "1".equals(hood) ? "1" : "0";
    }

    public void setHood(String hood) {
        this.hood = hood;
    }

    public String getLf_door_open() {
        return "1".equals(lf_door_open) ? "1" : "0";
    }

    public void setLf_door_open(String lf_door_open) {
        this.lf_door_open = lf_door_open;
    }

    public String getLf_win_open() {
        return "1".equals(lf_win_open) ? "1" : "0";
    }

    public void setLf_win_open(String lf_win_open) {
        this.lf_win_open = lf_win_open;
    }

    public String getLock_door() {
        return "1".equals(lock_door) ? "1" : "0";
    }

    public void setLock_door(String lock_door) {
        this.lock_door = lock_door;
    }

    public String getLock_door1() {
        return "1".equals(lock_door1) ? "1" : "0";
    }

    public void setLock_door1(String lock_door1) {
        this.lock_door1 = lock_door1;
    }

    public String getLr_door_open() {
        return "1".equals(lr_door_open) ? "1" : "0";
    }

    public void setLr_door_open(String lr_door_open) {
        this.lr_door_open = lr_door_open;
    }

    public String getLr_win_open() {
        return "1".equals(lr_win_open) ? "1" : "0";
    }

    public void setLr_win_open(String lr_win_open) {
        this.lr_win_open = lr_win_open;
    }

    /**
     * Gear values other than "1", such as "3", are reported as "0".
     */
    public String getPark_gear() {
        return "1".equals(park_gear) ? "1" : "0";
    }

    public void setPark_gear(String park_gear) {
        this.park_gear = park_gear;
    }

    public String getRab() {
        return "1".equals(rab) ? "1" : "0";
    }

    /**
     * Stores the raw text and, when it parses as an integer, also sets car_protect to that number:
     * "1" gives 1 and "5" gives 5. Null or non-numeric text makes Integer.valueOf throw; the
     * exception is swallowed and car_protect keeps its previous value.
     */
    public void setRab(String rab) {
        this.rab = rab;
        try {
            setCar_protect(Integer.valueOf(rab));
        } catch (Exception e) {
        }
    }

    public String getRf() {
        return "1".equals(rf) ? "1" : "0";
    }

    public void setRf(String rf) {
        this.rf = rf;
    }

    public String getRf_door_open() {
        return "1".equals(rf_door_open) ? "1" : "0";
    }

    public void setRf_door_open(String rf_door_open) {
        this.rf_door_open = rf_door_open;
    }

    public String getRf_win_open() {
        return "1".equals(rf_win_open) ? "1" : "0";
    }

    public void setRf_win_open(String rf_win_open) {
        this.rf_win_open = rf_win_open;
    }

    public String getRoof_open() {
        return "1".equals(roof_open) ? "1" : "0";
    }

    public void setRoof_open(String roof_open) {
        this.roof_open = roof_open;
    }

    public String getRr_door_open() {
        return "1".equals(rr_door_open) ? "1" : "0";
    }

    public void setRr_door_open(String rr_door_open) {
        this.rr_door_open = rr_door_open;
    }

    public String getRr_win_open() {
        return "1".equals(rr_win_open) ? "1" : "0";
    }

    public void setRr_win_open(String rr_win_open) {
        this.rr_win_open = rr_win_open;
    }

    public String getWash() {
        return "1".equals(wash) ? "1" : "0";
    }

    public void setWash(String wash) {
        this.wash = wash;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getBluetooth_state() {
        return "1".equals(bluetooth_state) ? "1" : "0";
    }

    public void setBluetooth_state(String bluetooth_state) {
        this.bluetooth_state = bluetooth_state;
    }

    /**
     * Returns the stored object when it equals "1" and "0" otherwise, so the text matches the
     * other two-state getters.
     */
    public String getCar_door() {
        return "1".equals(car_door) ? car_door : "0";
    }

    public void setCar_door(String car_door) {
        this.car_door = car_door;
    }

    public String getCar_lock() {
        return "1".equals(car_lock) ? car_lock : "0";
    }

    public void setCar_lock(String car_lock) {
        this.car_lock = car_lock;
    }

    public String getCar_trunk() {
        return "1".equals(car_trunk) ? car_trunk : "0";
    }

    public void setCar_trunk(String car_trunk) {
        this.car_trunk = car_trunk;
    }

    public String getCar_window() {
        return "1".equals(car_window) ? car_window : "0";
    }

    public void setCar_window(String car_window) {
        this.car_window = car_window;
    }

    /**
     * For example, "2" is returned as "2", while "3" or null become "0".
     */
    public String getCar_work() {
        //1已启动 0熄火 2已启动并产生振动或位移
        return "1".equals(car_work) || "2".equals(car_work) ? car_work : "0";
    }

    public void setCar_work(String car_work) {
        this.car_work = car_work;
    }

    public int getGprs_signal() {
        return gprs_signal;
    }

    public void setGprs_signal(int gprs_signal) {
        this.gprs_signal = gprs_signal;
    }

    /**
     * Only "2" passes through; "0", "1", null or any other text report "0".
     */
    public String getGps_state() {
        return "2".equals(gps_state) ? gps_state : "0";
    }

    public void setGps_state(String gps_state) {
        this.gps_state = gps_state;
    }

    /**
     * Caps readings at 99, so 100 or 150 read as 99. Values below 100, including negatives, are
     * returned unchanged, and the stored value is never altered.
     */
    public int getTemp() {
        return temp >= 100 ? 99 : temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Returned as stored, without the cap that getTemp applies.
     */
    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
