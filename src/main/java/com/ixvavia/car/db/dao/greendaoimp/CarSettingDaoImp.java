/*
 * Persists per-car settings keyed by MAC address, using the MAC directly as the greenDAO primary
 * key for load and delete.
 */
package com.ixvavia.car.db.dao.greendaoimp;

import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.db.GreenDaoUtils;
import com.ixvavia.car.db.dao.ICarSettingDao;
import com.ixvavia.car.greendao.CarSettingDao;

public class CarSettingDaoImp implements ICarSettingDao {
    private CarSettingDao carSettingDao = GreenDaoUtils.getDaoSession().getCarSettingDao();

    @Override
    public CarSetting query(String mac) {
        return carSettingDao.load(mac);
    }

    @Override
    public void insert(CarSetting carSetting) {
        carSettingDao.insertOrReplace(carSetting);
    }

    @Override
    public void update(CarSetting carSetting) {
        // Uses insertOrReplace, so updating a setting whose MAC is not stored yet creates the row.
        carSettingDao.insertOrReplace(carSetting);
    }

    @Override
    public void delete(String mac) {
        carSettingDao.deleteByKey(mac);
    }

    @Override
    public void deleteAll() {
        carSettingDao.deleteAll();
    }
}
