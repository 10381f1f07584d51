/*
 * Stores StartPassword records; deletion takes a record id, lookup a user id.
 */
package com.ixvavia.car.db.dao;

import com.ixvavia.car.bean.StartPassword;

public interface IStartPasswordDao {

    void insert(StartPassword startPassword);

    void delete(Long id);

    void deleteAll();

    StartPassword query(Long userId);

}
