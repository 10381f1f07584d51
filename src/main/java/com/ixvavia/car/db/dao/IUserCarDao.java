/*
 * Stores UserCar records. A query by user id returns a list, while a query by Long id returns one
 * record.
 */
package com.ixvavia.car.db.dao;

import com.ixvavia.car.bean.UserCar;

import java.util.List;

public interface IUserCarDao {

    void insert(UserCar userCar);

    void delete(String id);

    void delete(String userId, String carId);

    void deleteAll();

    List<UserCar> query(String userId);

    UserCar query(Long id);

    UserCar queryUserCarInfo(String userId);

}
