/*
 * Plain data holder for one car bound to a device: the local key, the owning user and the device
 * MAC, then brand, type and version, each as a label with its numeric id, plus the 4S store id and
 * name, the car's name and its VIN. Nothing is derived or checked, and each getter returns exactly
 * what its setter or the full constructor last stored.
 */
package com.ixvavia.car.bean;

/**
 * 设备已绑定的车辆信息。服务器以JSON给出（键名与大写开头的字段名一致），
 * 本地以车辆ID为主键保存，按车辆ID和车型查询。
 */
public class CarInfo {

    //本地数据库主键
    private Long id;
    //所属用户ID
    private Long userId;
    //设备MAC地址
    private String mac;

    /**
     * Brand : 品牌
     * BrandId : 1
     * Type : 车型
     * TypeId : 1
     * Year : 版本
     * YearId : 1
     * FourSId : 1
     * Name : 车辆名称
     * VIN : 车架号
     * StoreName : 4S店名称
     */
    private String Brand;
    /**
     * The ids are primitive ints, so an instance made with the no-argument constructor holds 0 in
     * each of them rather than null; only id and userId can express "unset" as null.
     */
    private int BrandId;
    private String Type;
    private int TypeId;
    private String Year;
    private int YearId;
    private int FourSId;
    private String Name;
    private String VIN;
    private String StoreName;

    /**
     * Leaves every reference field null and every int id 0, for code that fills the instance
     * through the setters afterwards.
     */
    public CarInfo() {
    }

    /**
     * Copies all thirteen arguments into the fields in parameter order with no validation, so a
     * null label, VIN or MAC is stored as given.
     */
    public CarInfo(Long id, Long userId, String mac, String Brand, int BrandId, String Type, int TypeId, String Year,
                   int YearId, int FourSId, String Name, String VIN, String StoreName) {
        this.id = id;
        this.userId = userId;
        this.mac = mac;
        this.Brand = Brand;
        this.BrandId = BrandId;
        this.Type = Type;
        this.TypeId = TypeId;
        this.Year = Year;
        this.YearId = YearId;
        this.FourSId = FourSId;
        this.Name = Name;
        this.VIN = VIN;
        this.StoreName = StoreName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String Brand) {
        this.Brand = Brand;
    }

    public int getBrandId() {
        return BrandId;
    }

    public void setBrandId(int BrandId) {
        this.BrandId = BrandId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int TypeId) {
        this.TypeId = TypeId;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String Year) {
        this.Year = Year;
    }

    public int getYearId() {
        return YearId;
    }

    public void setYearId(int YearId) {
        this.YearId = YearId;
    }

    public int getFourSId() {
        return FourSId;
    }

    public void setFourSId(int FourSId) {
        this.FourSId = FourSId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }
}
