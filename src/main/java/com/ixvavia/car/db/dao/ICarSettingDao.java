/*
 * Stores, updates and removes CarSetting records, each addressed by a String user id.
 */
package com.ixvavia.car.db.dao;

import com.ixvavia.car.bean.CarSetting;

public interface ICarSettingDao {

    void insert(CarSetting carSetting);

    void update(CarSetting carSetting);

    void delete(String userId);

    void deleteAll();

    CarSetting query(String userId);

}
