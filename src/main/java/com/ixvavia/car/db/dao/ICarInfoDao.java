/*
 * Stores and removes CarInfo records; a lookup takes both car id and type.
 */
package com.ixvavia.car.db.dao;

import com.ixvavia.car.bean.CarInfo;

public interface ICarInfoDao {

    void insert(CarInfo carInfo);

    void delete(Long carId);

    void deleteAll();

    CarInfo query(Long carId, String carType);

}
