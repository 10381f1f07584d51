/*
 * Stores one start password per machine, with the machine id used as the greenDAO primary key for
 * load and delete.
 */
package com.ixvavia.car.db.dao.greendaoimp;

import com.ixvavia.car.bean.StartPassword;
import com.ixvavia.car.db.GreenDaoUtils;
import com.ixvavia.car.db.dao.IStartPasswordDao;
import com.ixvavia.car.greendao.StartPasswordDao;

public class StartPasswordDaoImp implements IStartPasswordDao {
    private StartPasswordDao startPasswordDao = GreenDaoUtils.getDaoSession().getStartPasswordDao();

    @Override
    public void insert(StartPassword startPassword) {
        // A second insert with the same machine id overwrites the earlier password.
        startPasswordDao.insertOrReplace(startPassword);
    }

    @Override
    public void delete(Long machineId) {
        startPasswordDao.deleteByKey(machineId);
    }

    @Override
    public void deleteAll() {
        startPasswordDao.deleteAll();
    }

    @Override
    public StartPassword query(Long machineId) {
        return startPasswordDao.load(machineId);
    }
}
