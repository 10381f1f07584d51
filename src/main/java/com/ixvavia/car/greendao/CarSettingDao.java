/*
 * Maps CarSetting objects to rows of the CAR_SETTING table and back, using the MAC text as the row
 * key. Properties fixes each field's ordinal and column name. createTable lays out the same 26
 * columns. Both bindValues methods write an entity into statement parameters numbered ordinal plus
 * one, and readKey and both readEntity methods read a row from a cursor at ordinal plus offset.
 * These five listings have to agree, so adding, removing or reordering a field means editing all
 * of them together; otherwise values land in the wrong columns. Integer and String fields may be
 * null and are stored as SQL NULL, while int fields map to NOT NULL columns.
 */
package com.ixvavia.car.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.car.bean.CarSetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CAR_SETTING".
*/
public class CarSettingDao extends AbstractDao<CarSetting, String> {

    /**
     * This name is repeated as separate quoted literals in createTable and dropTable, so a rename
     * has to change all three.
     */
    public static final String TABLENAME = "CAR_SETTING";

    /**
     * Properties of entity CarSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true argument marks Mac as the primary key, which is why the DAO's key type is
         * String; its column is TEXT PRIMARY KEY NOT NULL, and getKey, hasKey and
         * updateKeyAfterInsert all return this field.
         */
        public final static Property Mac = new Property(0, String.class, "mac", true, "MAC");
        public final static Property AutoDistance = new Property(1, int.class, "autoDistance", false, "AUTO_DISTANCE");
        public final static Property AutoLightTime = new Property(2, int.class, "autoLightTime", false, "AUTO_LIGHT_TIME");
        public final static Property AutoUnlock = new Property(3, int.class, "autoUnlock", false, "AUTO_UNLOCK");
        public final static Property AutoWindowOff = new Property(4, int.class, "autoWindowOff", false, "AUTO_WINDOW_OFF");
        public final static Property AutoWindowOn = new Property(5, int.class, "autoWindowOn", false, "AUTO_WINDOW_ON");
        /**
         * Id is an ordinary int column, not the key; its ordinal 6 means it is bound as parameter
         * 7 and read at cursor offset plus 6.
         */
        public final static Property Id = new Property(6, int.class, "id", false, "ID");
        public final static Property MachineId = new Property(7, int.class, "machineId", false, "MACHINE_ID");
        public final static Property RunFriday = new Property(8, int.class, "runFriday", false, "RUN_FRIDAY");
        public final static Property RunLowPower = new Property(9, int.class, "runLowPower", false, "RUN_LOW_POWER");
        public final static Property RunMonday = new Property(10, int.class, "runMonday", false, "RUN_MONDAY");
        public final static Property RunSaturday = new Property(11, int.class, "runSaturday", false, "RUN_SATURDAY");
        public final static Property RunSunday = new Property(12, int.class, "runSunday", false, "RUN_SUNDAY");
        /**
         * Integer.class marks a nullable column, as with ordinals 14, 15, 23 and 25; these columns
         * have no NOT NULL in createTable, are bound only when non-null and are read back as null
         * when the cell is NULL.
         */
        public final static Property RunTempSense = new Property(13, Integer.class, "runTempSense", false, "RUN_TEMP_SENSE");
        public final static Property RunTempTargetSum = new Property(14, Integer.class, "runTempTargetSum", false, "RUN_TEMP_TARGET_SUM");
        public final static Property RunTempTargetWin = new Property(15, Integer.class, "runTempTargetWin", false, "RUN_TEMP_TARGET_WIN");
        /**
         * Unlike the three Integer temperature fields around it, RunTempTarget is a primitive int,
         * so its column is NOT NULL and it is always bound.
         */
        public final static Property RunTempTarget = new Property(16, int.class, "runTempTarget", false, "RUN_TEMP_TARGET");
        public final static Property RunThursday = new Property(17, int.class, "runThursday", false, "RUN_THURSDAY");
        /**
         * RunTimeOne and RunTimeTwo are nullable TEXT columns; they are bound with bindString only
         * when non-null.
         */
        public final static Property RunTimeOne = new Property(18, String.class, "runTimeOne", false, "RUN_TIME_ONE");
        public final static Property RunTimeTwo = new Property(19, String.class, "runTimeTwo", false, "RUN_TIME_TWO");
        public final static Property RunTuesday = new Property(20, int.class, "runTuesday", false, "RUN_TUESDAY");
        public final static Property RunWednesday = new Property(21, int.class, "runWednesday", false, "RUN_WEDNESDAY");
        public final static Property RunWorkDay = new Property(22, int.class, "runWorkDay", false, "RUN_WORK_DAY");
        public final static Property MaintainSwitch = new Property(23, Integer.class, "maintainSwitch", false, "MAINTAIN_SWITCH");
        public final static Property VolumeSwitch = new Property(24, int.class, "volumeSwitch", false, "VOLUME_SWITCH");
        public final static Property AutoEngineOffTime = new Property(25, Integer.class, "autoEngineOffTime", false, "AUTO_ENGINE_OFF_TIME");
    }


    /**
     * Builds the DAO without a session; the session-taking constructor below is the one DaoSession
     * uses.
     */
    public CarSettingDao(DaoConfig config) {
        super(config);
    }
    
    public CarSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is; DaoMaster.OpenHelper.onCreate
        // passes false, so there the statement expects no CAR_SETTING table yet.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each column's trailing comment gives its Properties ordinal. Only the primitive int
        // fields get NOT NULL, so inserting a null into an Integer or String field is accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_SETTING\" (" +
                "\"MAC\" TEXT PRIMARY KEY NOT NULL ," + // 0: mac
                "\"AUTO_DISTANCE\" INTEGER NOT NULL ," + // 1: autoDistance
                "\"AUTO_LIGHT_TIME\" INTEGER NOT NULL ," + // 2: autoLightTime
                "\"AUTO_UNLOCK\" INTEGER NOT NULL ," + // 3: autoUnlock
                "\"AUTO_WINDOW_OFF\" INTEGER NOT NULL ," + // 4: autoWindowOff
                "\"AUTO_WINDOW_ON\" INTEGER NOT NULL ," + // 5: autoWindowOn
                "\"ID\" INTEGER NOT NULL ," + // 6: id
                "\"MACHINE_ID\" INTEGER NOT NULL ," + // 7: machineId
                "\"RUN_FRIDAY\" INTEGER NOT NULL ," + // 8: runFriday
                "\"RUN_LOW_POWER\" INTEGER NOT NULL ," + // 9: runLowPower
                "\"RUN_MONDAY\" INTEGER NOT NULL ," + // 10: runMonday
                "\"RUN_SATURDAY\" INTEGER NOT NULL ," + // 11: runSaturday
                "\"RUN_SUNDAY\" INTEGER NOT NULL ," + // 12: runSunday
                "\"RUN_TEMP_SENSE\" INTEGER," + // 13: runTempSense
                "\"RUN_TEMP_TARGET_SUM\" INTEGER," + // 14: runTempTargetSum
                "\"RUN_TEMP_TARGET_WIN\" INTEGER," + // 15: runTempTargetWin
                "\"RUN_TEMP_TARGET\" INTEGER NOT NULL ," + // 16: runTempTarget
                "\"RUN_THURSDAY\" INTEGER NOT NULL ," + // 17: runThursday
                "\"RUN_TIME_ONE\" TEXT," + // 18: runTimeOne
                "\"RUN_TIME_TWO\" TEXT," + // 19: runTimeTwo
                "\"RUN_TUESDAY\" INTEGER NOT NULL ," + // 20: runTuesday
                "\"RUN_WEDNESDAY\" INTEGER NOT NULL ," + // 21: runWednesday
                "\"RUN_WORK_DAY\" INTEGER NOT NULL ," + // 22: runWorkDay
                "\"MAINTAIN_SWITCH\" INTEGER," + // 23: maintainSwitch
                "\"VOLUME_SWITCH\" INTEGER NOT NULL ," + // 24: volumeSwitch
                "\"AUTO_ENGINE_OFF_TIME\" INTEGER);"); // 25: autoEngineOffTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error; DevOpenHelper.onUpgrade relies on
        // this when it drops every table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_SETTING\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CarSetting entity) {
        // Clearing first means a null field leaves its parameter as SQL NULL instead of keeping a
        // value bound for a previous entity on the same statement.
        stmt.clearBindings();
 
        String mac = entity.getMac();
        // A null mac leaves parameter 1 NULL, which the NOT NULL primary key column rejects when
        // the statement runs.
        if (mac != null) {
            stmt.bindString(1, mac);
        }
        // Parameters are 1-based, so each one is the ordinal plus one; for example AutoDistance
        // has ordinal 1 and is bound as parameter 2. The int value is widened to long for
        // bindLong.
        stmt.bindLong(2, entity.getAutoDistance());
        stmt.bindLong(3, entity.getAutoLightTime());
        stmt.bindLong(4, entity.getAutoUnlock());
        stmt.bindLong(5, entity.getAutoWindowOff());
        stmt.bindLong(6, entity.getAutoWindowOn());
        stmt.bindLong(7, entity.getId());
        stmt.bindLong(8, entity.getMachineId());
        stmt.bindLong(9, entity.getRunFriday());
        stmt.bindLong(10, entity.getRunLowPower());
        stmt.bindLong(11, entity.getRunMonday());
        stmt.bindLong(12, entity.getRunSaturday());
        stmt.bindLong(13, entity.getRunSunday());
 
        // The Integer is unboxed only after the null check; a null leaves parameter 14, the
        // RUN_TEMP_SENSE column, unbound and therefore NULL.
        Integer runTempSense = entity.getRunTempSense();
        if (runTempSense != null) {
            stmt.bindLong(14, runTempSense);
        }
 
        Integer runTempTargetSum = entity.getRunTempTargetSum();
        if (runTempTargetSum != null) {
            stmt.bindLong(15, runTempTargetSum);
        }
 
        Integer runTempTargetWin = entity.getRunTempTargetWin();
        if (runTempTargetWin != null) {
            stmt.bindLong(16, runTempTargetWin);
        }
        // Primitive fields need no null check and are bound every time.
        stmt.bindLong(17, entity.getRunTempTarget());
        stmt.bindLong(18, entity.getRunThursday());
 
        String runTimeOne = entity.getRunTimeOne();
        if (runTimeOne != null) {
            stmt.bindString(19, runTimeOne);
        }
 
        String runTimeTwo = entity.getRunTimeTwo();
        if (runTimeTwo != null) {
            stmt.bindString(20, runTimeTwo);
        }
        stmt.bindLong(21, entity.getRunTuesday());
        stmt.bindLong(22, entity.getRunWednesday());
        stmt.bindLong(23, entity.getRunWorkDay());
 
        Integer maintainSwitch = entity.getMaintainSwitch();
        if (maintainSwitch != null) {
            stmt.bindLong(24, maintainSwitch);
        }
        stmt.bindLong(25, entity.getVolumeSwitch());
 
        Integer autoEngineOffTime = entity.getAutoEngineOffTime();
        if (autoEngineOffTime != null) {
            // Parameter 26 is the last one and matches AUTO_ENGINE_OFF_TIME, ordinal 25.
            stmt.bindLong(26, autoEngineOffTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarSetting entity) {
        // Same binding as the DatabaseStatement overload above, applied to Android's
        // SQLiteStatement. The two methods must stay identical, so a change to either parameter
        // list must be copied to the other.
        stmt.clearBindings();
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(1, mac);
        }
        stmt.bindLong(2, entity.getAutoDistance());
        stmt.bindLong(3, entity.getAutoLightTime());
        stmt.bindLong(4, entity.getAutoUnlock());
        stmt.bindLong(5, entity.getAutoWindowOff());
        stmt.bindLong(6, entity.getAutoWindowOn());
        stmt.bindLong(7, entity.getId());
        stmt.bindLong(8, entity.getMachineId());
        stmt.bindLong(9, entity.getRunFriday());
        stmt.bindLong(10, entity.getRunLowPower());
        stmt.bindLong(11, entity.getRunMonday());
        stmt.bindLong(12, entity.getRunSaturday());
        stmt.bindLong(13, entity.getRunSunday());
 
        Integer runTempSense = entity.getRunTempSense();
        if (runTempSense != null) {
            stmt.bindLong(14, runTempSense);
        }
 
        Integer runTempTargetSum = entity.getRunTempTargetSum();
        if (runTempTargetSum != null) {
            stmt.bindLong(15, runTempTargetSum);
        }
 
        Integer runTempTargetWin = entity.getRunTempTargetWin();
        if (runTempTargetWin != null) {
            stmt.bindLong(16, runTempTargetWin);
        }
        stmt.bindLong(17, entity.getRunTempTarget());
        stmt.bindLong(18, entity.getRunThursday());
 
        String runTimeOne = entity.getRunTimeOne();
        if (runTimeOne != null) {
            stmt.bindString(19, runTimeOne);
        }
 
        String runTimeTwo = entity.getRunTimeTwo();
        if (runTimeTwo != null) {
            stmt.bindString(20, runTimeTwo);
        }
        stmt.bindLong(21, entity.getRunTuesday());
        stmt.bindLong(22, entity.getRunWednesday());
        stmt.bindLong(23, entity.getRunWorkDay());
 
        Integer maintainSwitch = entity.getMaintainSwitch();
        if (maintainSwitch != null) {
            stmt.bindLong(24, maintainSwitch);
        }
        stmt.bindLong(25, entity.getVolumeSwitch());
 
        Integer autoEngineOffTime = entity.getAutoEngineOffTime();
        if (autoEngineOffTime != null) {
            stmt.bindLong(26, autoEngineOffTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the mac column at offset plus 0. The offset lets the row begin at a later
        // column of the cursor; a NULL cell gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CarSetting readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the ordinal order, so the parameter order of the
        // CarSetting constructor must match it. Nullable columns are tested with isNull first so a
        // NULL cell becomes null rather than being read with getInt or getString.
        CarSetting entity = new CarSetting(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mac
            cursor.getInt(offset + 1), // autoDistance
            cursor.getInt(offset + 2), // autoLightTime
            cursor.getInt(offset + 3), // autoUnlock
            cursor.getInt(offset + 4), // autoWindowOff
            cursor.getInt(offset + 5), // autoWindowOn
            cursor.getInt(offset + 6), // id
            cursor.getInt(offset + 7), // machineId
            cursor.getInt(offset + 8), // runFriday
            cursor.getInt(offset + 9), // runLowPower
            cursor.getInt(offset + 10), // runMonday
            cursor.getInt(offset + 11), // runSaturday
            cursor.getInt(offset + 12), // runSunday
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // runTempSense
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // runTempTargetSum
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // runTempTargetWin
            cursor.getInt(offset + 16), // runTempTarget
            cursor.getInt(offset + 17), // runThursday
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // runTimeOne
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // runTimeTwo
            cursor.getInt(offset + 20), // runTuesday
            cursor.getInt(offset + 21), // runWednesday
            cursor.getInt(offset + 22), // runWorkDay
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // maintainSwitch
            cursor.getInt(offset + 24), // volumeSwitch
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25) // autoEngineOffTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CarSetting entity, int offset) {
        // Overwrites every field of the given instance from the row instead of creating a new
        // object, using the same offsets and null handling as the constructor-based readEntity.
        entity.setMac(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAutoDistance(cursor.getInt(offset + 1));
        entity.setAutoLightTime(cursor.getInt(offset + 2));
        entity.setAutoUnlock(cursor.getInt(offset + 3));
        entity.setAutoWindowOff(cursor.getInt(offset + 4));
        entity.setAutoWindowOn(cursor.getInt(offset + 5));
        entity.setId(cursor.getInt(offset + 6));
        entity.setMachineId(cursor.getInt(offset + 7));
        entity.setRunFriday(cursor.getInt(offset + 8));
        entity.setRunLowPower(cursor.getInt(offset + 9));
        entity.setRunMonday(cursor.getInt(offset + 10));
        entity.setRunSaturday(cursor.getInt(offset + 11));
        entity.setRunSunday(cursor.getInt(offset + 12));
        entity.setRunTempSense(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setRunTempTargetSum(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setRunTempTargetWin(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setRunTempTarget(cursor.getInt(offset + 16));
        entity.setRunThursday(cursor.getInt(offset + 17));
        entity.setRunTimeOne(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRunTimeTwo(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRunTuesday(cursor.getInt(offset + 20));
        entity.setRunWednesday(cursor.getInt(offset + 21));
        entity.setRunWorkDay(cursor.getInt(offset + 22));
        entity.setMaintainSwitch(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setVolumeSwitch(cursor.getInt(offset + 24));
        entity.setAutoEngineOffTime(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CarSetting entity, long rowId) {
        // The key is the caller-supplied mac, so the SQLite rowId of the new row plays no part and
        // the entity's own mac is returned unchanged.
        return entity.getMac();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CarSetting entity) {
        // A null entity yields a null key here rather than an exception.
        if(entity != null) {
            return entity.getMac();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CarSetting entity) {
        // This dereferences entity directly, so callers must pass a non-null entity; an entity
        // whose mac is null counts as having no key.
        return entity.getMac() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on this entity type, which are located by the
        // mac key.
        return true;
    }
    
}
