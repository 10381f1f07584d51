/*
 * Holds one device's settings, keyed by a mac string, and provides a shared default record through
 * the DAO. Five fields are nullable Integer so that an unset value can be stored: runTempSense,
 * runTempTargetSum, runTempTargetWin, maintainSwitch and autoEngineOffTime. Their getters turn
 * null into 0, and each has both an int and an Integer setter except maintainSwitch, which only
 * takes Integer. The remaining fields are primitives that default to 0, and getDefaultCarSetting
 * is the only method that touches storage.
 */
package com.ixvavia.car.bean;

import com.ixvavia.car.db.DaoUtils;

/**
 * 车辆设置
 *
 */
public class CarSetting {
    /**
     * Lookup key for a stored record; getDefaultCarSetting uses the fixed value test_model.
     */
    private String mac;
    private int autoDistance;
    private int autoLightTime;
    private int autoUnlock;
    private int autoWindowOff;
    private int autoWindowOn;
    private int id;
    private int machineId;
    private int runFriday;
    private int runLowPower;
    private int runMonday;
    private int runSaturday;
    private int runSunday;
    /**
     * Null means not set, but getRunTempSense reports null as 0, so the getter cannot tell an
     * unset value from a stored 0.
     */
    private Integer runTempSense;
    private Integer runTempTargetSum;
    private Integer runTempTargetWin;
    private int runTempTarget;
    private int runThursday;
    private String runTimeOne;
    private String runTimeTwo;
    private int runTuesday;
    private int runWednesday;
    private int runWorkDay;
    private Integer maintainSwitch; //维护提醒的开关
    private int volumeSwitch; //音量

    private Integer autoEngineOffTime; //自动熄火时间，未设置时按0处理
    /**
     * Returns 0 when the field is null, as on a fresh CarSetting(), and otherwise the unboxed
     * value.
     */
    public int getRunTempTargetSum() {
        return runTempTargetSum == null ? 0 : runTempTargetSum;
    }

    /**
     * This int overload always stores a non-null value; to reset the field to null, call the
     * Integer overload with null.
     */
    public void setRunTempTargetSum(int runTempTargetSum) {
        this.runTempTargetSum = runTempTargetSum;
    }

    public int getRunTempTargetWin() {
        return runTempTargetWin == null ? 0 : runTempTargetWin;
    }

    public void setRunTempTargetWin(int runTempTargetWin) {
        this.runTempTargetWin = runTempTargetWin;
    }

    public int getAutoEngineOffTime() {
        return autoEngineOffTime == null ? 0 : autoEngineOffTime;
    }

    public void setAutoEngineOffTime(int autoEngineOffTime) {
        this.autoEngineOffTime = autoEngineOffTime;
    }

    /**
     * Arguments follow field declaration order exactly. Most of them are ints, so swapping two
     * neighbours such as runMonday and runSaturday still compiles; match positions carefully. The
     * Integer parameters accept null, which the getters later read as 0.
     */
    public CarSetting(String mac, int autoDistance, int autoLightTime, int autoUnlock, int autoWindowOff, int autoWindowOn,
                      int id, int machineId, int runFriday, int runLowPower, int runMonday, int runSaturday,
                      int runSunday, Integer runTempSense, Integer runTempTargetSum, Integer runTempTargetWin,
                      int runTempTarget, int runThursday, String runTimeOne, String runTimeTwo,
                      int runTuesday, int runWednesday, int runWorkDay, Integer maintainSwitch, int volumeSwitch,
                      Integer autoEngineOffTime) {
        this.mac = mac;
        this.autoDistance = autoDistance;
        this.autoLightTime = autoLightTime;
        this.autoUnlock = autoUnlock;
        this.autoWindowOff = autoWindowOff;
        this.autoWindowOn = autoWindowOn;
        this.id = id;
        this.machineId = machineId;
        this.runFriday = runFriday;
        this.runLowPower = runLowPower;
        this.runMonday = runMonday;
        this.runSaturday = runSaturday;
        this.runSunday = runSunday;
        this.runTempSense = runTempSense;
        this.runTempTargetSum = runTempTargetSum;
        this.runTempTargetWin = runTempTargetWin;
        this.runTempTarget = runTempTarget;
        this.runThursday = runThursday;
        this.runTimeOne = runTimeOne;
        this.runTimeTwo = runTimeTwo;
        this.runTuesday = runTuesday;
        this.runWednesday = runWednesday;
        this.runWorkDay = runWorkDay;
        this.maintainSwitch = maintainSwitch;
        this.volumeSwitch = volumeSwitch;
        this.autoEngineOffTime = autoEngineOffTime;
    }

    /**
     * Leaves all int fields at 0 and all String and Integer fields null, mac included.
     */
    public CarSetting() {
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getAutoDistance() {
        return autoDistance;
    }

    public void setAutoDistance(int autoDistance) {
        this.autoDistance = autoDistance;
    }

    public int getAutoLightTime() {
        return autoLightTime;
    }

    public void setAutoLightTime(int autoLightTime) {
        this.autoLightTime = autoLightTime;
    }

    public int getAutoUnlock() {
        return autoUnlock;
    }

    public void setAutoUnlock(int autoUnlock) {
        this.autoUnlock = autoUnlock;
    }

    public int getAutoWindowOff() {
        return autoWindowOff;
    }

    public void setAutoWindowOff(int autoWindowOff) {
        this.autoWindowOff = autoWindowOff;
    }

    public int getAutoWindowOn() {
        return autoWindowOn;
    }

    public void setAutoWindowOn(int autoWindowOn) {
        this.autoWindowOn = autoWindowOn;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMachineId() {
        return machineId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public int getRunFriday() {
        return runFriday;
    }

    public void setRunFriday(int runFriday) {
        this.runFriday = runFriday;
    }

    public int getRunLowPower() {
        return runLowPower;
    }

    public void setRunLowPower(int runLowPower) {
        this.runLowPower = runLowPower;
    }

    public int getRunMonday() {
        return runMonday;
    }

    public void setRunMonday(int runMonday) {
        this.runMonday = runMonday;
    }

    public int getRunSaturday() {
        return runSaturday;
    }

    public void setRunSaturday(int runSaturday) {
        this.runSaturday = runSaturday;
    }

    public int getRunSunday() {
        return runSunday;
    }

    public void setRunSunday(int runSunday) {
        this.runSunday = runSunday;
    }

    public int getRunTempSense() {
        return runTempSense == null ? 0 : runTempSense;
    }

    public void setRunTempSense(int runTempSense) {
        this.runTempSense = runTempSense;
    }

    public int getRunTempTarget() {
        return runTempTarget;
    }

    public void setRunTempTarget(int runTempTarget) {
        this.runTempTarget = runTempTarget;
    }

    public int getRunThursday() {
        return runThursday;
    }

    public void setRunThursday(int runThursday) {
        this.runThursday = runThursday;
    }

    public String getRunTimeOne() {
        return runTimeOne;
    }

    public void setRunTimeOne(String runTimeOne) {
        this.runTimeOne = runTimeOne;
    }

    public String getRunTimeTwo() {
        return runTimeTwo;
    }

    public void setRunTimeTwo(String runTimeTwo) {
        this.runTimeTwo = runTimeTwo;
    }

    public int getRunTuesday() {
        return runTuesday;
    }

    public void setRunTuesday(int runTuesday) {
        this.runTuesday = runTuesday;
    }

    public int getRunWednesday() {
        return runWednesday;
    }

    public void setRunWednesday(int runWednesday) {
        this.runWednesday = runWednesday;
    }

    public int getRunWorkDay() {
        return runWorkDay;
    }

    public void setRunWorkDay(int runWorkDay) {
        this.runWorkDay = runWorkDay;
    }

    public int getVolumeSwitch() {
        return volumeSwitch;
    }

    public void setVolumeSwitch(int volumeSwitch) {
        this.volumeSwitch = volumeSwitch;
    }

    public int getMaintainSwitch() {
        return maintainSwitch == null ? 0 : maintainSwitch;
    }

    /**
     * Unlike the other nullable fields, there is no int overload; an int argument is autoboxed
     * into this one.
     */
    public void setMaintainSwitch(Integer maintainSwitch) {
        this.maintainSwitch = maintainSwitch;
    }

    /**
     * For an int argument, overload resolution picks the int version, so this overload is reached
     * only with an Integer value or a null literal.
     */
    public void setRunTempSense(Integer runTempSense) {
        this.runTempSense = runTempSense;
    }

    public void setRunTempTargetSum(Integer runTempTargetSum) {
        this.runTempTargetSum = runTempTargetSum;
    }

    public void setRunTempTargetWin(Integer runTempTargetWin) {
        this.runTempTargetWin = runTempTargetWin;
    }

    public void setAutoEngineOffTime(Integer autoEngineOffTime) {
        this.autoEngineOffTime = autoEngineOffTime;
    }

    /**
     * Fetches the record stored under test_model and, when the query returns null, builds an empty
     * one and inserts it. The returned object has all settings at 0 or null, and the nullable
     * getters report null as 0.
     */
    public static CarSetting getDefaultCarSetting() {
        CarSetting carSetting = DaoUtils.getInstance().getCarSettingDao().query("test_model");

        // A null query result is the only case that writes; an existing record is returned
        // unchanged.
        if (carSetting == null) {
            carSetting = new CarSetting();
            carSetting.setMac("test_model");
            DaoUtils.getInstance().getCarSettingDao().insert(carSetting);
        }
        return carSetting;
    }
}
