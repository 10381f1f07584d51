/*
 * Stores and reads Bluetooth device records in a greenDAO table, with each method forwarding to
 * the generated BLEDeviceDao. Records are found by primary key, by MAC, or by the latest Time
 * value. Inserts overwrite any row with the same key.
 */
package com.ixvavia.car.db.dao.greendaoimp;

import android.text.TextUtils;

import com.ixvavia.car.bean.BLEDevice;
import com.ixvavia.car.db.GreenDaoUtils;
import com.ixvavia.car.db.dao.IBLEDeviceDao;
import com.ixvavia.car.greendao.BLEDeviceDao;

import java.util.List;

public class BLEDeviceDaoImp implements IBLEDeviceDao {
    /**
     * The DAO is taken from the shared session when the instance is built, so the session must be
     * set up before this class is created.
     */
    private BLEDeviceDao bleDeviceDao = GreenDaoUtils.getDaoSession().getBLEDeviceDao();

    @Override
    public void insert(BLEDevice device) {
        bleDeviceDao.insertOrReplace(device);
    }

    @Override
    public BLEDevice queryLastDevice() {
        // Sorts the whole table newest-first by Time and keeps the first row. Time is not set
        // here, so callers must fill it in before insert.
        List<BLEDevice> list = bleDeviceDao.queryBuilder()
                .orderDesc(BLEDeviceDao.Properties.Time).build().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public BLEDevice query(String mac) {
        // A null or empty MAC returns null without querying.
        if (TextUtils.isEmpty(mac)){
            return null;
        }else {
           List<BLEDevice> list = bleDeviceDao.queryBuilder()
                   .where(BLEDeviceDao.Properties.Mac.eq(mac)).build().list();
            if (list != null && list.size() > 0) {
                return list.get(0);
            } else {
                return null;
            }
        }
    }

    @Override
    public BLEDevice query(Long id) {
        return bleDeviceDao.load(id);
    }

    @Override
    public void update(BLEDevice device) {
        bleDeviceDao.update(device);
    }

    @Override
    public void delete(BLEDevice device) {
        bleDeviceDao.delete(device);
    }

    @Override
    public void delete(String mac) {
        // Removes every row with this MAC, using one delete call per row rather than a single
        // transaction.
        List<BLEDevice> list = bleDeviceDao.queryBuilder()
                .where(BLEDeviceDao.Properties.Mac.eq(mac)).build().list();
        if (list != null && list.size() > 0) {
            for (BLEDevice device : list) {
                bleDeviceDao.delete(device);
            }
        }
    }

    @Override
    public void deleteAll() {
        bleDeviceDao.deleteAll();
    }
}
