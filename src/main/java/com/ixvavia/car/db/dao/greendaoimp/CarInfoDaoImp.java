/*
 * Keeps car information rows in greenDAO. Lookup uses the id and type together, while removal uses
 * the id alone.
 */
package com.ixvavia.car.db.dao.greendaoimp;

import com.ixvavia.car.bean.CarInfo;
import com.ixvavia.car.db.GreenDaoUtils;
import com.ixvavia.car.db.dao.ICarInfoDao;
import com.ixvavia.car.greendao.CarInfoDao;

import java.util.List;

public class CarInfoDaoImp implements ICarInfoDao {
    private CarInfoDao carInfoDao = GreenDaoUtils.getDaoSession().getCarInfoDao();

    @Override
    public void insert(CarInfo carInfo) {
        carInfoDao.insertOrReplace(carInfo);
    }

    @Override
    public CarInfo query(Long carId, String carType) {
        // Both conditions must match. If several rows do, the first one returned is used.
        List<CarInfo> list = carInfoDao.queryBuilder()
                .where(CarInfoDao.Properties.Id.eq(carId), CarInfoDao.Properties.Type.eq(carType))
                .build()
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    @Override
    public void delete(Long carId) {
        // Deletes every row with this id, whatever its type, in one transaction. An empty match
        // deletes nothing.
        List<CarInfo> infos = carInfoDao.queryBuilder().where(CarInfoDao.Properties.Id.eq(carId))
                .build().list();
        carInfoDao.deleteInTx(infos);
    }

    @Override
    public void deleteAll() {
        carInfoDao.deleteAll();
    }
}
