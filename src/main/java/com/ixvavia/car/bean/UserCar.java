/*
 * Represents one of the user's cars as stored on the phone: identity, the linked device, model
 * details, the user's permission and authorization end, hardware settings and a local update time.
 * copyFromUserCarBean turns a server car record into this type for the logged-in user.
 * getTouchDelay finds the car for the session's latest device MAC and returns its remote-control
 * cooldowns, falling back to defaults. ActionDelayConverter is the greenDAO converter that stores
 * the int[] cooldowns as comma-separated text. Both static methods read the session, so a
 * logged-in user and a latest MAC should be set before they are used.
 */
package com.ixvavia.car.bean;

import android.text.TextUtils;

import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.utils.SessionManager;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 用户的车辆（本地数据库保存）
 */
public class UserCar {

    //车辆ID，本地数据库主键
    private Long id;
    //所属用户ID
    private String userId;
    //设备MAC地址
    private String mac;
    //车辆名称
    private String name;
    //车主名称
    private String usernNme;
    //设备ID
    private String machineId;
    //品牌
    private String brand;
    /**
     * The ids are boxed Long, so null is allowed, unlike the int ids in CarInfo.
     */
    private Long brandId;
    //车型
    private String type;
    private Long typeId;
    //版本
    private String year;
    private Long yearId;
    //车牌号
    private String carNum;
    //车型图片
    private String carTypePhoto;
    //权限 2车主 3授权用户
    private int permission;
    //授权结束时间 "EEE, dd MMM yyyy HH:mm:ss 'GMT'"
    private String endTime;
    //硬件参数是否已设置 1已设置
    private int setStatus;
    //遥控冷却时间（秒），下标1开关锁 2启动熄火 3尾箱
    private int[] actionDelay;
    //是否支持车窗控制 1支持
    private int windowControl;
    //副车主用车状态 1正在用车
    private int userState;
    //本地更新时间
    private long updateTime;

    /**
     * Leaves every field unset; updateTime stays 0 until setUpdateTime is called.
     */
    public UserCar() {
    }

    /**
     * Takes every field in declaration order, which is how a stored row is rebuilt. The
     * actionDelay array is stored by reference, so later changes to that array show through this
     * object.
     */
    public UserCar(Long id, String userId, String mac, String name, String usernNme, String machineId, String brand,
                   Long brandId, String type, Long typeId, String year, Long yearId, String carNum, String carTypePhoto,
                   int permission, String endTime, int setStatus, int[] actionDelay, int windowControl, int userState,
                   long updateTime) {
        this.id = id;
        this.userId = userId;
        this.mac = mac;
        this.name = name;
        this.usernNme = usernNme;
        this.machineId = machineId;
        this.brand = brand;
        this.brandId = brandId;
        this.type = type;
        this.typeId = typeId;
        this.year = year;
        this.yearId = yearId;
        this.carNum = carNum;
        this.carTypePhoto = carTypePhoto;
        this.permission = permission;
        this.endTime = endTime;
        this.setStatus = setStatus;
        this.actionDelay = actionDelay;
        this.windowControl = windowControl;
        this.userState = userState;
        this.updateTime = updateTime;
    }

    /**
     * 服务器车辆数据转为本地车辆，所属用户为当前登录用户
     */
    public static UserCar copyFromUserCarBean(UserCarBean.CarsBean bean) {
        // Starts from an empty car, so any field the server record does not supply keeps its
        // default. In particular, updateTime is left at 0.
        UserCar userCar = new UserCar();
        userCar.setId(bean.getId());
        // The owner comes from the session, not from the bean, and is stored as text, so a user id
        // of 42 becomes "42".
        userCar.setUserId(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
        userCar.setMac(bean.getMac());
        userCar.setName(bean.getName());
        userCar.setUsernNme(bean.getUserName());
        // The numeric machine id is stored as text, so 7 becomes "7".
        userCar.setMachineId(String.valueOf(bean.getMachineId()));
        userCar.setBrand(bean.getBrand());
        userCar.setBrandId(bean.getBrandId());
        userCar.setType(bean.getType());
        userCar.setTypeId(bean.getTypeId());
        userCar.setYear(bean.getYear());
        userCar.setYearId(bean.getYearId());
        userCar.setCarNum(bean.getCarNum());
        userCar.setCarTypePhoto(bean.getCarTypePhoto());
        userCar.setPermission(bean.getPermission());
        userCar.setEndTime(bean.getEndTime());
        userCar.setSetStatus(bean.getSetStatus());
        userCar.setActionDelay(bean.getActionDelay());
        userCar.setWindowControl(bean.getWindowControl());
        userCar.setUserState(bean.getUserState());
        return userCar;
    }

    /**
     * 当前车辆的遥控冷却时间（秒），没有车辆或未设置时每项为3秒
     */
    public static int[] getTouchDelay() {
        // The lookup key is the session's latest device MAC, so the result follows whichever car
        // was last selected. A null result is handled on the next line.
        UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
        int[] delay = userCar == null ? null : userCar.getActionDelay();
        // Indexes 1 to 3 hold the three actions, so any array with fewer than four entries is
        // replaced whole. For example, {5, 2} becomes {3, 3, 3, 3}, while {0, 5, 8, 4} is returned
        // as stored.
        if (delay == null || delay.length < 4) delay = new int[]{3, 3, 3, 3};
        // The stored array itself is returned, so a caller that changes it also changes the array
        // held by that car object.
        return delay;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsernNme() {
        return usernNme;
    }

    public void setUsernNme(String usernNme) {
        this.usernNme = usernNme;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Long getYearId() {
        return yearId;
    }

    public void setYearId(Long yearId) {
        this.yearId = yearId;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCarTypePhoto() {
        return carTypePhoto;
    }

    public void setCarTypePhoto(String carTypePhoto) {
        this.carTypePhoto = carTypePhoto;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getSetStatus() {
        return setStatus;
    }

    public void setSetStatus(int setStatus) {
        this.setStatus = setStatus;
    }

    public int[] getActionDelay() {
        return actionDelay;
    }

    public void setActionDelay(int[] actionDelay) {
        // Stores the reference as given. null is allowed, and getTouchDelay then falls back to 3
        // seconds for each action.
        this.actionDelay = actionDelay;
    }

    public int getWindowControl() {
        return windowControl;
    }

    public void setWindowControl(int windowControl) {
        this.windowControl = windowControl;
    }

    public int getUserState() {
        return userState;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 冷却时间在数据库中存为逗号分隔的文本，例如 "3,3,3,3"
     */
    public static class ActionDelayConverter implements PropertyConverter<int[], String> {

        @Override
        public int[] convertToEntityProperty(String databaseValue) {
            // Null or empty text gives null, which getTouchDelay turns into the 3-second default.
            if (TextUtils.isEmpty(databaseValue)) return null;
            // Each piece is trimmed before parsing, so "3, 5,2" becomes {3, 5, 2}. A piece that is
            // not a whole number makes parseInt throw NumberFormatException.
            String[] items = databaseValue.split(",");
            int[] delay = new int[items.length];
            for (int i = 0; i < items.length; i++) {
                delay[i] = Integer.parseInt(items[i].trim());
            }
            return delay;
        }

        @Override
        public String convertToDatabaseValue(int[] entityProperty) {
            // Joins the values with commas and no spaces, so {3, 5, 2, 4} becomes "3,5,2,4". An
            // empty array becomes empty text, which reads back as null.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < entityProperty.length; i++) {
                if (i > 0) builder.append(",");
                builder.append(entityProperty[i]);
            }
            return builder.toString();
        }
    }
}
