/*
 * Manages the cars linked to users and stamps each insert with the current time. Lookups go by
 * user id, MAC or row key. Removal goes by key, or by user plus MAC, which scans the user's cars.
 */
package com.ixvavia.car.db.dao.greendaoimp;

import android.text.TextUtils;

import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.db.GreenDaoUtils;
import com.ixvavia.car.db.dao.IUserCarDao;
import com.ixvavia.car.greendao.UserCarDao;

import java.util.List;

public class UserCarDaoImp implements IUserCarDao {
    private UserCarDao userCarDao = GreenDaoUtils.getDaoSession().getUserCarDao();
    @Override
    public void insert(UserCar userCar) {
        // Overwrites updateTime on every insert, including replacements, so it records the last
        // save.
        userCar.setUpdateTime(System.currentTimeMillis());
        userCarDao.insertOrReplace(userCar);
    }

    @Override
    public void delete(String id) {
        // The id text is parsed as a Long, so non-numeric text throws NumberFormatException before
        // anything is deleted.
        userCarDao.deleteByKey(Long.valueOf(id));
    }

    @Override
    public void delete(String userId, String mac) {
        // mac must not be null because equals is called on it. Only the first of the user's cars
        // with this MAC is deleted.
        List<UserCar> list= query(userId);
        if (list==null||list.size()==0){
            return;
        }else {
            for (int i=0;i<list.size();i++){
                if (mac.equals(list.get(i).getMac())){
                    userCarDao.delete(list.get(i));
                    return;
                }
            }
        }
    }

    @Override
    public void deleteAll() {
        userCarDao.deleteAll();
    }
    @Override
    public List<UserCar> query(String uid) {
        List<UserCar> list= userCarDao.queryBuilder().where(UserCarDao.Properties.UserId.eq(uid)).build().list();
        // Returns null instead of an empty list, so callers must check for null.
        if (list==null||list.size()==0){
            return null;
        }else {
            return list;
        }
    }

    @Override
    public UserCar queryUserCarInfo(String mac) {
        // An empty MAC returns null. With several matches, the first row is used.
        if (!TextUtils.isEmpty(mac)){
            List<UserCar> list=userCarDao.queryBuilder().where(UserCarDao.Properties.Mac.eq(mac)).build().list();
            if (list==null||list.size()==0){
                return null;
            }else {
                return list.get(0);
            }
        }else {
            return null;
        }
    }
    @Override
    public UserCar query(Long id) {
        return userCarDao.load(id);
    }
}
