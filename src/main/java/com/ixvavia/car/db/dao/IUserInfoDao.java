/*
 * Stores UserInfo records keyed by a Long user id, plus a queryLast lookup.
 */
package com.ixvavia.car.db.dao;

import com.ixvavia.car.bean.UserInfo;

public interface IUserInfoDao {

    void insert(UserInfo userInfo);

    void delete(Long userId);

    void deleteAll();

    UserInfo query(Long userId);

    UserInfo queryLast();

}
