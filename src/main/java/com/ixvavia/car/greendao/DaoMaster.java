/*
 * Opens the database at schema version 10, creates or drops the tables of all eight DAOs, and
 * produces DaoSession objects. OpenHelper creates the tables on a fresh database. DevOpenHelper
 * rebuilds them on upgrade by dropping every table, which discards all stored rows. The
 * constructor registers the same eight DAO classes whose configs newSession hands to DaoSession,
 * so a DAO added to createAllTables also has to be registered here.
 */
package com.ixvavia.car.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes databases opened through these helpers go through onUpgrade, which
     * in DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 10;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BLEDeviceDao.createTable(db, ifNotExists);
        CarInfoDao.createTable(db, ifNotExists);
        CarSettingDao.createTable(db, ifNotExists);
        MachineStateDao.createTable(db, ifNotExists);
        StartPasswordDao.createTable(db, ifNotExists);
        UserCarDao.createTable(db, ifNotExists);
        UserDeviceInfoDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BLEDeviceDao.dropTable(db, ifExists);
        CarInfoDao.dropTable(db, ifExists);
        CarSettingDao.dropTable(db, ifExists);
        MachineStateDao.dropTable(db, ifExists);
        StartPasswordDao.dropTable(db, ifExists);
        UserCarDao.dropTable(db, ifExists);
        UserDeviceInfoDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate runs on a database that has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true tolerates tables that the older schema never had.
            dropAllTables(db, true);
            // Recreates every table empty at the new schema version.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BLEDeviceDao.class);
        registerDaoClass(CarInfoDao.class);
        registerDaoClass(CarSettingDao.class);
        registerDaoClass(MachineStateDao.class);
        registerDaoClass(StartPasswordDao.class);
        registerDaoClass(UserCarDao.class);
        registerDaoClass(UserDeviceInfoDao.class);
        registerDaoClass(UserInfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to Session scope, so entities loaded through this session are cached by key
        // until DaoSession.clear() is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static DaoSession newDevSession(Context context,String name){
        // Each call builds a new DevOpenHelper and DaoMaster, and opens the database writable, so
        // a schema version change deletes all stored data.
        return new DaoMaster(new DevOpenHelper(context, name).getWritableDb()).newSession();
    }
}
