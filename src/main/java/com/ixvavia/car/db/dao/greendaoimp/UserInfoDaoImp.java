/*
 * Stores user records keyed by uid and stamps each insert with the login time, so queryLast
 * returns the most recently saved user.
 */
package com.ixvavia.car.db.dao.greendaoimp;

import com.ixvavia.car.bean.UserInfo;
import com.ixvavia.car.db.GreenDaoUtils;
import com.ixvavia.car.db.dao.IUserInfoDao;
import com.ixvavia.car.greendao.UserInfoDao;

import java.util.List;

public class UserInfoDaoImp implements IUserInfoDao {
    private UserInfoDao userInfoDao = GreenDaoUtils.getDaoSession().getUserInfoDao();

    @Override
    public void insert(UserInfo userInfo) {
        // Every save, including one that replaces an existing row, makes that user the latest by
        // login time.
        userInfo.setLoginTime(System.currentTimeMillis());
        userInfoDao.insertOrReplace(userInfo);
    }

    @Override
    public UserInfo query(Long uid) {
        return userInfoDao.load(uid);
    }

    @Override
    public UserInfo queryLast() {
        // Orders all users by loginTime, newest first, and takes the first. An empty table gives
        // null.
        List<UserInfo> list=userInfoDao.queryBuilder().orderDesc(UserInfoDao.Properties.LoginTime).list();
        if (list==null||list.size()==0){
            return null;
        }else {
            return list.get(0);
        }
    }

    @Override
    public void delete(Long uid) {
        userInfoDao.deleteByKey(uid);
    }

    @Override
    public void deleteAll() {
        userInfoDao.deleteAll();
    }
}
