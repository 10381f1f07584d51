/*
 * Links users to devices in greenDAO, matching rows by the DeviceInfo column and a user id. Insert
 * looks for an existing link first and reuses its id, so saving the same user and device twice
 * updates a single row.
 */
package com.ixvavia.car.db.dao.greendaoimp;

import com.ixvavia.car.bean.UserDeviceInfo;
import com.ixvavia.car.db.GreenDaoUtils;
import com.ixvavia.car.db.dao.IUserDeviceInfoDao;
import com.ixvavia.car.greendao.UserDeviceInfoDao;

import java.util.List;

public class UserDeviceInfoDaoImp implements IUserDeviceInfoDao {
    private UserDeviceInfoDao userDeviceInfoDao = GreenDaoUtils.getDaoSession().getUserDeviceInfoDao();

    @Override
    public void insert(UserDeviceInfo addInfo) {
        if (addInfo == null) {
            return;
        }
        // Attaches the session to the entity before getDeviceInfo and getUserInfo are read, and
        // both of those must return non-null.
        addInfo.__setDaoSession(GreenDaoUtils.getDaoSession());
        List<UserDeviceInfo> queryList = query(addInfo.getDeviceInfo().getMac(),
                addInfo.getUserInfo().getId());
        if (queryList != null && queryList.size() > 0) {
            // Copies the stored id onto the new entity so insertOrReplace overwrites that row. For
            // example, if MAC AA for user 5 is stored under id 12, addInfo is given id 12.
            addInfo.setId(queryList.get(0).getId());
        }
        userDeviceInfoDao.insertOrReplace(addInfo);
    }

    @Override
    public List<UserDeviceInfo> query(String mac, Long uid) {
        // The MAC string is compared against the DeviceInfo property, together with the user id.
        return userDeviceInfoDao.queryBuilder()
                .where(UserDeviceInfoDao.Properties.DeviceInfo.eq(mac),
                        UserDeviceInfoDao.Properties.Uid.eq(uid))
                .build()
                .list();
    }

    @Override
    public List<UserDeviceInfo> query(Long uid) {
        return userDeviceInfoDao.queryBuilder().where(UserDeviceInfoDao.Properties.Uid.eq(uid)).build().list();
    }

    @Override
    public void delete(String mac, Long uid) {
        List<UserDeviceInfo> list = userDeviceInfoDao.queryBuilder()
                .where(UserDeviceInfoDao.Properties.DeviceInfo.eq(mac),
                        UserDeviceInfoDao.Properties.Uid.eq(uid))
                .build()
                .list();
        // The matching rows are removed in one transaction.
        if (list != null) {
            userDeviceInfoDao.deleteInTx(list);
        }
    }

    @Override
    public void delete(Long uid) {
        List<UserDeviceInfo> list = query(uid);
        // All of the user's links are removed in one transaction.
        userDeviceInfoDao.deleteInTx(list);
    }

    @Override
    public void deleteAll() {
        userDeviceInfoDao.deleteAll();
    }
}
