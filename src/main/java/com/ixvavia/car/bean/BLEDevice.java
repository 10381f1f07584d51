/*
 * Stores what the app keeps locally about one Bluetooth car device: identity, the two passwords,
 * the car's model and registration details, and a record time. The no-argument constructor stamps
 * time with the current clock, while the full constructor takes time as given. Every other
 * accessor is a plain get or set with no checks.
 */
package com.ixvavia.car.bean;

/**
 * 本地保存的蓝牙设备，以设备ID为主键
 */
public class BLEDevice {

    //设备ID，本地数据库主键
    private Long machineId;
    //蓝牙MAC地址
    private String mac;
    //设备名称
    private String name;
    //管理员密码
    private String adminPwd;
    //用户密码
    private String userPwd;
    //品牌
    private String brand;
    /**
     * The brand, type and year ids are kept as text here, so comparing them with the numeric ids
     * of CarInfo or UserCar needs a conversion.
     */
    private String brandId;
    //车型
    private String type;
    private String typeId;
    //版本
    private String year;
    private String yearId;
    //车牌号
    private String carNum;
    //车架号
    private String vin;
    //记录时间，queryLastDevice按它取最近的设备
    private long time;

    /**
     * Stamps the creation moment in milliseconds since the epoch, so a newly built device has the
     * latest time of all.
     */
    public BLEDevice() {
        time = System.currentTimeMillis();
    }

    /**
     * Takes time as given rather than stamping it, so a device rebuilt from stored values keeps
     * its saved time. machineId is a Long and may be null.
     */
    public BLEDevice(Long machineId, String mac, String name, String adminPwd, String userPwd, String brand,
                     String brandId, String type, String typeId, String year, String yearId, String carNum,
                     String vin, long time) {
        this.machineId = machineId;
        this.mac = mac;
        this.name = name;
        this.adminPwd = adminPwd;
        this.userPwd = userPwd;
        this.brand = brand;
        this.brandId = brandId;
        this.type = type;
        this.typeId = typeId;
        this.year = year;
        this.yearId = yearId;
        this.carNum = carNum;
        this.vin = vin;
        this.time = time;
    }

    public Long getMachineId() {
        return machineId;
    }

    public void setMachineId(Long machineId) {
        this.machineId = machineId;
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

    public String getAdminPwd() {
        return adminPwd;
    }

    public void setAdminPwd(String adminPwd) {
        this.adminPwd = adminPwd;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYearId() {
        return yearId;
    }

    public void setYearId(String yearId) {
        this.yearId = yearId;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public long getTime() {
        return time;
    }

    /**
     * Overwrites the creation stamp, so a later value makes this device the most recent one by
     * time.
     */
    public void setTime(long time) {
        this.time = time;
    }
}
