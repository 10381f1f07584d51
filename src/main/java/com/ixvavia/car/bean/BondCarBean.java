/*
 * Wraps the car record returned after a car is bound: the outer object holds a single CarBean
 * under the key Car. CarBean carries the car's id, device id, name, plate, the brand, type and
 * year names with their numeric ids, and the engine number. Both classes expose getters only.
 */
package com.ixvavia.car.bean;

/**
 * 绑定车辆（/carsetting/bondCar）返回的车辆信息，字段名与服务器JSON键一致
 */
public class BondCarBean {

    /**
     * Car : {"Id":1,"MachineId":1,"Name":"","CarNum":"","Brand":"","BrandId":1,"Type":"","TypeId":1,"Year":"","YearId":1,"EngineNum":""}
     */

    private CarBean Car;

    /**
     * Returns null until a Car value has been written into the field.
     */
    public CarBean getCar() {
        return Car;
    }

    public static class CarBean {

        private int Id;
        /**
         * Links the car to a device id. It is an int here, while BLEDevice keeps the device id as
         * a Long.
         */
        private int MachineId;
        private String Name;
        //车牌号
        private String CarNum;
        private String Brand;
        private int BrandId;
        private String Type;
        private int TypeId;
        private String Year;
        private int YearId;
        //车架号/发动机号
        private String EngineNum;

        public int getId() {
            return Id;
        }

        public int getMachineId() {
            return MachineId;
        }

        public String getName() {
            return Name;
        }

        public String getCarNum() {
            return CarNum;
        }

        public String getBrand() {
            return Brand;
        }

        public int getBrandId() {
            return BrandId;
        }

        public String getType() {
            return Type;
        }

        public int getTypeId() {
            return TypeId;
        }

        public String getYear() {
            return Year;
        }

        public int getYearId() {
            return YearId;
        }

        public String getEngineNum() {
            return EngineNum;
        }
    }
}
