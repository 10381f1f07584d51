/*
 * Storage operations for BLEDevice records: insert, update, delete by address, by object or all,
 * and lookups by address or user id.
 */
package com.ixvavia.car.db.dao;

import com.ixvavia.car.bean.BLEDevice;

public interface IBLEDeviceDao {

    void insert(BLEDevice bleDevice);

    void update(BLEDevice bleDevice);

    void delete(String address);
    void delete(BLEDevice bleDevice);
    void deleteAll();

    BLEDevice query(String address);

    BLEDevice query(Long userId);

    BLEDevice queryLastDevice();
}
