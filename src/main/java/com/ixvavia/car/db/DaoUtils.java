/*
 * Hands out one shared instance of each DAO interface through a singleton that is created eagerly.
 * Each getter builds its implementation on the first call and keeps it in a field, so every later
 * call returns the same object. Callers see only the interfaces, so switching to a different
 * implementation means changing a single constructor call in that getter.
 */
package com.ixvavia.car.db;

import com.ixvavia.car.db.dao.IBLEDeviceDao;
import com.ixvavia.car.db.dao.ICarInfoDao;
import com.ixvavia.car.db.dao.ICarSettingDao;
import com.ixvavia.car.db.dao.IMachineStateDao;
import com.ixvavia.car.db.dao.IStartPasswordDao;
import com.ixvavia.car.db.dao.IUserCarDao;
import com.ixvavia.car.db.dao.IUserDeviceInfoDao;
import com.ixvavia.car.db.dao.IUserInfoDao;
import com.ixvavia.car.db.dao.greendaoimp.BLEDeviceDaoImp;
import com.ixvavia.car.db.dao.greendaoimp.CarInfoDaoImp;
import com.ixvavia.car.db.dao.greendaoimp.CarSettingDaoImp;
import com.ixvavia.car.db.dao.greendaoimp.MachineStateDaoImp;
import com.ixvavia.car.db.dao.greendaoimp.StartPasswordDaoImp;
import com.ixvavia.car.db.dao.greendaoimp.UserCarDaoImp;
import com.ixvavia.car.db.dao.greendaoimp.UserDeviceInfoDaoImp;
import com.ixvavia.car.db.dao.greendaoimp.UserInfoDaoImp;

public class DaoUtils {

    /**
     * Created when the class loads, so getInstance never returns null and needs no null check.
     */
    private static final DaoUtils ourInstance = new DaoUtils();
    private IUserInfoDao userInfoDao;
    private IMachineStateDao machineStateDao;
    private IUserDeviceInfoDao userDeviceInfoDao;
    private IUserCarDao userCarDao;
    private IBLEDeviceDao bleDeviceDao;
    private ICarInfoDao carInfoDao;
    private ICarSettingDao carSettingDao;
    private IStartPasswordDao startPasswordDao;

    public static DaoUtils getInstance() {
        return ourInstance;
    }

    /**
     * Private so getInstance is the only way in. Every DAO field starts as null and is filled on
     * first use.
     */
    private DaoUtils() {

    }

    /**
     * Builds UserInfoDaoImp only when the field is still null, then returns the cached object. The
     * getters below follow the same pattern, each for its own field.
     */
    public IUserInfoDao getUserInfoDao() {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDaoImp();
        }
        return userInfoDao;
    }

    public IUserDeviceInfoDao getUserDeviceInfoDao() {
        if (userDeviceInfoDao == null) {
            userDeviceInfoDao = new UserDeviceInfoDaoImp();
        }
        return userDeviceInfoDao;
    }

    public IBLEDeviceDao getBleDeviceDao() {
        if (bleDeviceDao == null) {
            bleDeviceDao = new BLEDeviceDaoImp();
        }
        return bleDeviceDao;
    }

    public ICarInfoDao getCarInfoDao() {
        if (carInfoDao == null) {
            carInfoDao = new CarInfoDaoImp();
        }
        return carInfoDao;
    }

    public ICarSettingDao getCarSettingDao() {
        if (carSettingDao == null) {
            carSettingDao = new CarSettingDaoImp();
        }
        return carSettingDao;
    }

    public IStartPasswordDao getStartPasswordDao() {
        if (startPasswordDao == null) {
            startPasswordDao = new StartPasswordDaoImp();
        }
        return startPasswordDao;
    }

    public IMachineStateDao getMachineStateDao() {
        if (machineStateDao == null) {
            machineStateDao = new MachineStateDaoImp();
        }
        return machineStateDao;
    }

    /**
     * A second call returns the same UserCarDaoImp instance, so any state held inside it is shared
     * by all callers.
     */
    public IUserCarDao getUserCarDao() {
        if (userCarDao == null) {
            userCarDao = new UserCarDaoImp();
        }
        return userCarDao;
    }

}
