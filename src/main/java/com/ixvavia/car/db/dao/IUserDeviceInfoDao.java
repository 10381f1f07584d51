/*
 * Stores UserDeviceInfo records keyed by machine id. Queries by car id, optionally narrowed by
 * user id, return lists.
 */
package com.ixvavia.car.db.dao;

import com.ixvavia.car.bean.UserDeviceInfo;

import java.util.List;

public interface IUserDeviceInfoDao {

    void insert(UserDeviceInfo deviceInfo);

    void delete(String userId, Long machineId);

    void delete(Long machineId);

    void deleteAll();

    List<UserDeviceInfo> query(String userId, Long carId);

    List<UserDeviceInfo> query(Long carId);

}
