/*
 * A greenDAO entity that links a stored user to a stored Bluetooth device. It keeps only the
 * device MAC and the user ID, and fetches the related objects lazily through the DaoSession that
 * the DAO layer attaches with __setDaoSession. Each getter caches its result together with the key
 * it was resolved for, and queries again whenever the key field has changed since then. An entity
 * with no session attached throws when a relation is read.
 */
package com.ixvavia.car.bean;

import com.ixvavia.car.greendao.BLEDeviceDao;
import com.ixvavia.car.greendao.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * 用户与蓝牙设备的关联记录。设备按MAC（DEVICE_INFO列）、用户按ID（UID列）关联，
 * 关联对象在第一次读取时从数据库取出。
 */
public class UserDeviceInfo {

    //本地数据库主键
    private Long id;
    //关联设备的MAC地址
    private String deviceMac;
    //关联用户的ID
    private Long uid;

    private BLEDevice deviceInfo;
    /**
     * Holds the key the cached device was last loaded for, and null means never resolved. The
     * getter tests this key instead of the cached device, because the device may legitimately be
     * null when no row matches.
     */
    private transient String deviceInfo__resolvedKey;
    private UserInfo userInfo;
    private transient Long userInfo__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public UserDeviceInfo() {
    }

    public UserDeviceInfo(Long id, String deviceMac, Long uid) {
        this.id = id;
        this.deviceMac = deviceMac;
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    /** To-one relationship, resolved on first access. */
    public BLEDevice getDeviceInfo() {
        String __key = this.deviceMac;
        // After setDeviceMac the keys differ, which forces a fresh query. When deviceMac is null,
        // the resolved key stays null, so every call re-enters this branch and still needs an
        // attached session.
        if (deviceInfo__resolvedKey == null || !deviceInfo__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BLEDevice deviceInfoNew = null;
            // MAC is not the primary key, so this runs a query instead of a load; when several
            // rows share the MAC the first one returned is used, and no match gives null.
            if (__key != null) {
                List<BLEDevice> list = daoSession.getBLEDeviceDao().queryBuilder()
                        .where(BLEDeviceDao.Properties.Mac.eq(__key)).build().list();
                deviceInfoNew = list.size() > 0 ? list.get(0) : null;
            }
            // The cached object and its key are assigned together inside one lock.
            synchronized (this) {
                deviceInfo = deviceInfoNew;
                deviceInfo__resolvedKey = __key;
            }
        }
        return deviceInfo;
    }

    /** To-one relationship, resolved on first access. */
    public UserInfo getUserInfo() {
        Long __key = this.uid;
        if (userInfo__resolvedKey == null || !userInfo__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The user relation uses the primary key, so a direct load by ID takes the place of a
            // query.
            UserInfo userInfoNew = daoSession.getUserInfoDao().load(__key);
            synchronized (this) {
                userInfo = userInfoNew;
                userInfo__resolvedKey = __key;
            }
        }
        return userInfo;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
