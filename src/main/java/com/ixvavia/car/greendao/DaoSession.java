/*
 * Holds one DAO for each of the eight entity types, all on the database passed in. The constructor
 * clones each config from DaoMaster's map so that the identity-scope caches belong to this session
 * alone. It then builds each DAO on its cloned config and registers it under its entity class, so
 * that the session's generic entity calls find the right DAO. clear() empties those caches, and
 * the getters return the same DAO instances for the life of the session.
 */
package com.ixvavia.car.greendao;

import com.ixvavia.car.bean.BLEDevice;
import com.ixvavia.car.bean.CarInfo;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.bean.StartPassword;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.UserDeviceInfo;
import com.ixvavia.car.bean.UserInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * The cloned configs are kept in fields so that clear() can reach each DAO's identity scope.
     */
    private final DaoConfig bLEDeviceDaoConfig;
    private final DaoConfig carInfoDaoConfig;
    private final DaoConfig carSettingDaoConfig;
    private final DaoConfig machineStateDaoConfig;
    private final DaoConfig startPasswordDaoConfig;
    private final DaoConfig userCarDaoConfig;
    private final DaoConfig userDeviceInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    private final BLEDeviceDao bLEDeviceDao;
    private final CarInfoDao carInfoDao;
    private final CarSettingDao carSettingDao;
    private final MachineStateDao machineStateDao;
    private final StartPasswordDao startPasswordDao;
    private final UserCarDao userCarDao;
    private final UserDeviceInfoDao userDeviceInfoDao;
    private final UserInfoDao userInfoDao;

    /**
     * The map must contain all eight DAO classes, which DaoMaster's constructor registers; a
     * missing entry makes get return null and clone throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the cache off DaoMaster's shared config, so two
        // sessions never share cached entities.
        bLEDeviceDaoConfig = daoConfigMap.get(BLEDeviceDao.class).clone();
        // The type passed in decides what kind of cache this DAO gets; newSession() passes
        // IdentityScopeType.Session.
        bLEDeviceDaoConfig.initIdentityScope(type);

        carInfoDaoConfig = daoConfigMap.get(CarInfoDao.class).clone();
        carInfoDaoConfig.initIdentityScope(type);

        carSettingDaoConfig = daoConfigMap.get(CarSettingDao.class).clone();
        carSettingDaoConfig.initIdentityScope(type);

        machineStateDaoConfig = daoConfigMap.get(MachineStateDao.class).clone();
        machineStateDaoConfig.initIdentityScope(type);

        startPasswordDaoConfig = daoConfigMap.get(StartPasswordDao.class).clone();
        startPasswordDaoConfig.initIdentityScope(type);

        userCarDaoConfig = daoConfigMap.get(UserCarDao.class).clone();
        userCarDaoConfig.initIdentityScope(type);

        userDeviceInfoDaoConfig = daoConfigMap.get(UserDeviceInfoDao.class).clone();
        userDeviceInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its identity scope, because each DAO is
        // built on its config and this session.
        bLEDeviceDao = new BLEDeviceDao(bLEDeviceDaoConfig, this);
        carInfoDao = new CarInfoDao(carInfoDaoConfig, this);
        carSettingDao = new CarSettingDao(carSettingDaoConfig, this);
        machineStateDao = new MachineStateDao(machineStateDaoConfig, this);
        startPasswordDao = new StartPasswordDao(startPasswordDaoConfig, this);
        userCarDao = new UserCarDao(userCarDaoConfig, this);
        userDeviceInfoDao = new UserDeviceInfoDao(userDeviceInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Maps each entity class to its DAO, so a generic session call such as insert(entity) is
        // routed by the object's class.
        registerDao(BLEDevice.class, bLEDeviceDao);
        registerDao(CarInfo.class, carInfoDao);
        registerDao(CarSetting.class, carSettingDao);
        registerDao(MachineState.class, machineStateDao);
        registerDao(StartPassword.class, startPasswordDao);
        registerDao(UserCar.class, userCarDao);
        registerDao(UserDeviceInfo.class, userDeviceInfoDao);
        registerDao(UserInfo.class, userInfoDao);
    }
    
    /**
     * Only the cached entity instances are dropped; database rows are untouched, and later loads
     * build new objects.
     */
    public void clear() {
        bLEDeviceDaoConfig.clearIdentityScope();
        carInfoDaoConfig.clearIdentityScope();
        carSettingDaoConfig.clearIdentityScope();
        machineStateDaoConfig.clearIdentityScope();
        startPasswordDaoConfig.clearIdentityScope();
        userCarDaoConfig.clearIdentityScope();
        userDeviceInfoDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO instance created in the constructor, so repeated calls
     * share one identity scope.
     */
    public BLEDeviceDao getBLEDeviceDao() {
        return bLEDeviceDao;
    }

    public CarInfoDao getCarInfoDao() {
        return carInfoDao;
    }

    public CarSettingDao getCarSettingDao() {
        return carSettingDao;
    }

    public MachineStateDao getMachineStateDao() {
        return machineStateDao;
    }

    public StartPasswordDao getStartPasswordDao() {
        return startPasswordDao;
    }

    public UserCarDao getUserCarDao() {
        return userCarDao;
    }

    public UserDeviceInfoDao getUserDeviceInfoDao() {
        return userDeviceInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
