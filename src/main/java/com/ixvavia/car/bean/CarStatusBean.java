/*
 * Holds a car status result. The top level carries user and admin state ints, a message, a status
 * string and a status code. Two nested records hold the detail: CarStateBean for door, window,
 * lock and engine readings, and MachineStateBean for the device's voltage, signal and temperature.
 * Every type is a plain field holder with getters and setters and no checks, so any field may be
 * null or 0 if it was never set. The nested classes are static, so they can be created and filled
 * without an outer instance.
 */
package com.ixvavia.car.bean;

public class CarStatusBean {

    /**
     * Field names keep their leading capitals (UserState, CarState, Msg), unlike the getter names.
     * Renaming a field changes the name that any field-based serializer sees, so keep the spelling
     * as it is.
     */
    private int UserState;
    private int AdminState;
    /**
     * Null until setCarState runs, so callers must check it before reading nested values.
     */
    private CarStateBean CarState;
    private MachineStateBean MachineState;
    private String Msg;
    private String Status;
    /**
     * StatusCode is an int that defaults to 0, and Status is a separate String; nothing here keeps
     * the two consistent.
     */
    private int StatusCode;

    public int getUserState() {
        return UserState;
    }

    public void setUserState(int UserState) {
        this.UserState = UserState;
    }

    public int getAdminState() {
        return AdminState;
    }

    public void setAdminState(int AdminState) {
        this.AdminState = AdminState;
    }

    public CarStateBean getCarState() {
        return CarState;
    }

    public void setCarState(CarStateBean CarState) {
        this.CarState = CarState;
    }

    public MachineStateBean getMachineState() {
        return MachineState;
    }

    public void setMachineState(MachineStateBean MachineState) {
        this.MachineState = MachineState;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    /**
     * Every open, lock and on/off reading is stored as a String rather than a boolean, so callers
     * compare text values; this class does not fix which values are allowed.
     */
    public static class CarStateBean {

        private int Id;
        private int machineId;
        private String window_open;
        private String roof_open;
        private String park_gear;
        private String rab;
        private String boot_open;
        private String hood;
        private String rr_door_open;
        private String lr_door_open;
        private String lf_door_open;
        private String rf_door_open;
        private String lr_win_open;
        private String rr_win_open;
        private String lf_win_open;
        private String rf_win_open;
        private String lock_door;
        private String lock_door1;
        private String on_defend;
        private String wash;
        private String car_moving;
        private String car_light;
        private String car_find;
        private String rf;
        /**
         * ACC is the only all-capitals state field; its setter takes a lowercase parameter and
         * assigns the field without this.
         */
        private String ACC;
        /**
         * Read through two getters, getEngine_state and getCar_work, which return the same value.
         */
        private String engine_state;

        public String getEngine_state() {
            return engine_state;
        }

        public void setEngine_state(String engine_state) {
            this.engine_state = engine_state;
        }

        public String getACC() {
            return ACC;
        }

        public void setACC(String acc) {
            ACC = acc;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getBoot_open() {
            return boot_open;
        }

        public void setBoot_open(String boot_open) {
            this.boot_open = boot_open;
        }

        public String getCar_find() {
            return car_find;
        }

        public void setCar_find(String car_find) {
            this.car_find = car_find;
        }

        public String getCar_light() {
            return car_light;
        }

        public void setCar_light(String car_light) {
            this.car_light = car_light;
        }

        public String getCar_moving() {
            return car_moving;
        }

        public void setCar_moving(String car_moving) {
            this.car_moving = car_moving;
        }

        public String getHood() {
            return hood;
        }

        public void setHood(String hood) {
            this.hood = hood;
        }

        public String getLf_door_open() {
            return lf_door_open;
        }

        public void setLf_door_open(String lf_door_open) {
            this.lf_door_open = lf_door_open;
        }

        public String getLf_win_open() {
            return lf_win_open;
        }

        public void setLf_win_open(String lf_win_open) {
            this.lf_win_open = lf_win_open;
        }

        public String getLock_door() {
            return lock_door;
        }

        public void setLock_door(String lock_door) {
            this.lock_door = lock_door;
        }

        public String getLock_door1() {
            return lock_door1;
        }

        public void setLock_door1(String lock_door1) {
            this.lock_door1 = lock_door1;
        }

        public String getLr_door_open() {
            return lr_door_open;
        }

        public void setLr_door_open(String lr_door_open) {
            this.lr_door_open = lr_door_open;
        }

        public String getLr_win_open() {
            return lr_win_open;
        }

        public void setLr_win_open(String lr_win_open) {
            this.lr_win_open = lr_win_open;
        }

        /**
         * Widens the stored int to long on the way out, while setMachineId takes an int, so the
         * range stays that of int. MachineStateBean.getMachineId returns int for its field of the
         * same name.
         */
        public long getMachineId() {
            return machineId;
        }

        public void setMachineId(int machineId) {
            this.machineId = machineId;
        }

        public String getOn_defend() {
            return on_defend;
        }

        public void setOn_defend(String on_defend) {
            this.on_defend = on_defend;
        }

        public String getPark_gear() {
            return park_gear;
        }

        public void setPark_gear(String park_gear) {
            this.park_gear = park_gear;
        }

        public String getRab() {
            return rab;
        }

        public void setRab(String rab) {
            this.rab = rab;
        }

        public String getRf() {
            return rf;
        }

        public void setRf(String rf) {
            this.rf = rf;
        }

        public String getRf_door_open() {
            return rf_door_open;
        }

        public void setRf_door_open(String rf_door_open) {
            this.rf_door_open = rf_door_open;
        }

        public String getRf_win_open() {
            return rf_win_open;
        }

        public void setRf_win_open(String rf_win_open) {
            this.rf_win_open = rf_win_open;
        }

        public String getRoof_open() {
            return roof_open;
        }

        public void setRoof_open(String roof_open) {
            this.roof_open = roof_open;
        }

        public String getRr_door_open() {
            return rr_door_open;
        }

        public void setRr_door_open(String rr_door_open) {
            this.rr_door_open = rr_door_open;
        }

        public String getRr_win_open() {
            return rr_win_open;
        }

        public void setRr_win_open(String rr_win_open) {
            this.rr_win_open = rr_win_open;
        }

        public String getWash() {
            return wash;
        }

        public void setWash(String wash) {
            this.wash = wash;
        }

        public String getWindow_open() {
            return window_open;
        }

        public void setWindow_open(String window_open) {
            this.window_open = window_open;
        }

        /**
         * Has no field of its own and returns engine_state, so it always equals getEngine_state()
         * and changes only through setEngine_state.
         */
        public String getCar_work() {
            return engine_state;
        }

    }

    /**
     * Device readings: voltage and temp are doubles that default to 0.0, and gprs_signal and
     * car_protect are ints that default to 0. bluetooth_state, gps_state and update_time_state are
     * Strings that stay null until set.
     */
    public static class MachineStateBean {

        private int Id;
        private int machineId;
        private int userId;
        private double voltage;
        private int gprs_signal;
        private String bluetooth_state;
        private String gps_state;
        private double temp;
        private String update_time_state;
        /**
         * car_protect is an int here, whereas CarStateBean keeps on_defend as a String.
         */
        private int car_protect;

        public int getCar_protect() {
            return car_protect;
        }

        public void setCar_protect(int car_protect) {
            this.car_protect = car_protect;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getBluetooth_state() {
            return bluetooth_state;
        }

        public void setBluetooth_state(String bluetooth_state) {
            this.bluetooth_state = bluetooth_state;
        }

        public int getGprs_signal() {
            return gprs_signal;
        }

        public void setGprs_signal(int gprs_signal) {
            this.gprs_signal = gprs_signal;
        }

        public String getGps_state() {
            return gps_state;
        }

        public void setGps_state(String gps_state) {
            this.gps_state = gps_state;
        }

        public int getMachineId() {
            return machineId;
        }

        public void setMachineId(int machineId) {
            this.machineId = machineId;
        }

        public double getTemp() {
            return temp;
        }

        public void setTemp(double temp) {
            this.temp = temp;
        }

        public String getUpdate_time_state() {
            return update_time_state;
        }

        public void setUpdate_time_state(String update_time_state) {
            this.update_time_state = update_time_state;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * Returned exactly as set, with no unit conversion or rounding in this class.
         */
        public double getVoltage() {
            return voltage;
        }

        public void setVoltage(double voltage) {
            this.voltage = voltage;
        }
    }
}
