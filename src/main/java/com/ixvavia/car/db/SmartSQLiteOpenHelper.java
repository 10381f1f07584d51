/*
 * Extends greenDAO's generated OpenHelper and overrides onUpgrade so that a schema version change
 * is handed to MigrationHelper.migrate instead of the parent's upgrade handling.
 */
package com.ixvavia.car.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixvavia.car.greendao.BLEDeviceDao;
import com.ixvavia.car.greendao.CarInfoDao;
import com.ixvavia.car.greendao.CarSettingDao;
import com.ixvavia.car.greendao.DaoMaster;
import com.ixvavia.car.greendao.MachineStateDao;
import com.ixvavia.car.greendao.StartPasswordDao;
import com.ixvavia.car.greendao.UserCarDao;
import com.ixvavia.car.greendao.UserDeviceInfoDao;
import com.ixvavia.car.greendao.UserInfoDao;

import org.greenrobot.greendao.database.StandardDatabase;

public class SmartSQLiteOpenHelper extends DaoMaster.OpenHelper {

    public SmartSQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    public SmartSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The migration runs only when the stored version is lower than the new one. An equal or
        // lower version does nothing here.
        if (oldVersion < newVersion) {
            // Wraps the raw Android database in greenDAO's StandardDatabase for migrate. Only the
            // entity DAO classes listed here are passed to the migration, so a newly added entity
            // must be added to this list.
            MigrationHelper.migrate(new StandardDatabase(db),
                    BLEDeviceDao.class,
                    UserInfoDao.class,
                    UserDeviceInfoDao.class,
                    CarInfoDao.class,
                    MachineStateDao.class,
                    StartPasswordDao.class,
                    UserCarDao.class,
                    CarSettingDao.class
                    );
        }
    }

}
