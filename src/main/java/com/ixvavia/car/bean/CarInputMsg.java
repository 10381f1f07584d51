/*
 * A plain Serializable holder for the vehicle details a user enters. Brand, series and model are
 * each kept as a display name paired with an int id, alongside a dealer name and id, the VIN, a
 * car name and two structure strings. There is no logic here: values go in through the all-args
 * constructor or the setters and come back unchanged through the getters.
 */
package com.ixvavia.car.bean;

import java.io.Serializable;

public class CarInputMsg implements Serializable {

    // 需要录入的内容
    /**
     * name
     */
    private String carName; //车辆名称
    private String ssssName; //4S名称
    /**
     * ID
     */
    private int carBrandId; //车辆品牌Id
    private int carTypeId; //车辆车系Id
    private int carVersionId; //车辆车型Id
    private int ssssId; //4s ID
    /**
     * STR
     */
    private String carBrand; //车辆品牌
    private String carTypeName; //车辆车系
    private String carVersionName; //车辆车型
    /**
     * Stored exactly as given, with no format or length check in this class.
     */
    private String carvin; //车辆vin
    private String carStructNoOne; //机头
    private String carStructNoTwo; //ecu型号

    /**
     * Leaves every int id at 0 and every String null until a setter runs, so an unset id reads as
     * 0.
     */
    public CarInputMsg() {
    }

    /**
     * Parameter order differs from field declaration order: brand and its id, series and its id,
     * model and its id, both structure strings, the VIN, the dealer id, and finally the car name
     * and dealer name. Neighbouring parameters of the same type, such as carStructNoOne and
     * carStructNoTwo or carName and ssssName, still compile if swapped, so check positions at each
     * call site.
     */
    public CarInputMsg(String carBrand, int carBrandId, String carTypeName, int carTypeId, String carVersionName, int carVersionId, String carStructNoOne, String carStructNoTwo, String carvin, int ssssId, String carName, String ssssName) {
        this.carBrand = carBrand;
        this.carBrandId = carBrandId;
        this.carTypeName = carTypeName;
        this.carTypeId = carTypeId;
        this.carVersionName = carVersionName;
        this.carVersionId = carVersionId;
        this.carStructNoOne = carStructNoOne;
        this.carStructNoTwo = carStructNoTwo;
        this.carvin = carvin;
        this.ssssId = ssssId;
        this.carName = carName;
        this.ssssName = ssssName;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public int getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(int carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public int getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCarVersionName() {
        return carVersionName;
    }

    public void setCarVersionName(String carVersionName) {
        this.carVersionName = carVersionName;
    }

    public int getCarVersionId() {
        return carVersionId;
    }

    public void setCarVersionId(int carVersionId) {
        this.carVersionId = carVersionId;
    }

    public String getCarStructNoOne() {
        return carStructNoOne;
    }

    public void setCarStructNoOne(String carStructNoOne) {
        this.carStructNoOne = carStructNoOne;
    }

    public String getCarStructNoTwo() {
        return carStructNoTwo;
    }

    public void setCarStructNoTwo(String carStructNoTwo) {
        this.carStructNoTwo = carStructNoTwo;
    }

    public String getCarvin() {
        return carvin;
    }

    public void setCarvin(String carvin) {
        this.carvin = carvin;
    }

    public int getSsssId() {
        return ssssId;
    }

    public void setSsssId(int ssssId) {
        this.ssssId = ssssId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getSsssName() {
        return ssssName;
    }

    public void setSsssName(String ssssName) {
        this.ssssName = ssssName;
    }
}
