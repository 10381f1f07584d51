/*
 * Maps MachineState objects to and from rows of the MACHINE_STATE SQLite table through greenDAO's
 * AbstractDao. The nested Properties list fixes the order of the 37 columns, and every other
 * method depends on that same order. createTable declares the columns in it, both bindValues
 * overloads write them to 1-based statement slots (ordinal plus one), and both readEntity methods
 * read them from 0-based cursor positions (offset plus ordinal). The machineId property is the
 * primary key, stored in the "_id" column: updateKeyAfterInsert writes the new row id back into
 * the entity, and getKey and hasKey read it from there. Adding, removing or reordering a column
 * therefore means editing Properties, createTable, both bindValues overloads and both readEntity
 * methods together.
 */
package com.ixvavia.car.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.car.bean.MachineState;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MACHINE_STATE".
*/
public class MachineStateDao extends AbstractDao<MachineState, Long> {

    /**
     * Table name for this DAO. createTable and dropTable spell the same name as string literals
     * instead of using this constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "MACHINE_STATE";

    /**
     * Properties of entity MachineState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, entity property name, primary-key flag and
         * column name. The ordinal is the cursor position relative to offset and one less than the
         * bind slot. Only this entry sets the key flag, which maps machineId to the "_id" column.
         */
        public final static Property MachineId = new Property(0, Long.class, "machineId", true, "_id");
        /**
         * Id is an ordinary nullable column "ID", separate from the machineId key despite the
         * name. It is bound at slot 2 and read at offset + 1, and nothing in this class treats it
         * as an identifier.
         */
        public final static Property Id = new Property(1, Long.class, "Id", false, "ID");
        /**
         * Every property from here through ordinal 28 is a nullable String stored as TEXT. Each is
         * bound only when non-null and read back through an isNull check, so a null field
         * round-trips as null.
         */
        public final static Property Bluetooth_state = new Property(2, String.class, "bluetooth_state", false, "BLUETOOTH_STATE");
        public final static Property Car_door = new Property(3, String.class, "car_door", false, "CAR_DOOR");
        public final static Property Car_lock = new Property(4, String.class, "car_lock", false, "CAR_LOCK");
        public final static Property Car_trunk = new Property(5, String.class, "car_trunk", false, "CAR_TRUNK");
        public final static Property Car_window = new Property(6, String.class, "car_window", false, "CAR_WINDOW");
        public final static Property ACC = new Property(7, String.class, "ACC", false, "ACC");
        public final static Property Car_find = new Property(8, String.class, "car_find", false, "CAR_FIND");
        public final static Property Car_light = new Property(9, String.class, "car_light", false, "CAR_LIGHT");
        public final static Property Car_moving = new Property(10, String.class, "car_moving", false, "CAR_MOVING");
        public final static Property Hood = new Property(11, String.class, "hood", false, "HOOD");
        public final static Property Lf_door_open = new Property(12, String.class, "lf_door_open", false, "LF_DOOR_OPEN");
        public final static Property Lf_win_open = new Property(13, String.class, "lf_win_open", false, "LF_WIN_OPEN");
        public final static Property Lock_door = new Property(14, String.class, "lock_door", false, "LOCK_DOOR");
        public final static Property On_defend = new Property(15, String.class, "on_defend", false, "ON_DEFEND");
        public final static Property Lock_door1 = new Property(16, String.class, "lock_door1", false, "LOCK_DOOR1");
        public final static Property Lr_door_open = new Property(17, String.class, "lr_door_open", false, "LR_DOOR_OPEN");
        public final static Property Lr_win_open = new Property(18, String.class, "lr_win_open", false, "LR_WIN_OPEN");
        public final static Property Park_gear = new Property(19, String.class, "park_gear", false, "PARK_GEAR");
        public final static Property Rab = new Property(20, String.class, "rab", false, "RAB");
        public final static Property Rf = new Property(21, String.class, "rf", false, "RF");
        public final static Property Rf_door_open = new Property(22, String.class, "rf_door_open", false, "RF_DOOR_OPEN");
        public final static Property Rf_win_open = new Property(23, String.class, "rf_win_open", false, "RF_WIN_OPEN");
        public final static Property Roof_open = new Property(24, String.class, "roof_open", false, "ROOF_OPEN");
        public final static Property Rr_door_open = new Property(25, String.class, "rr_door_open", false, "RR_DOOR_OPEN");
        public final static Property Rr_win_open = new Property(26, String.class, "rr_win_open", false, "RR_WIN_OPEN");
        public final static Property Wash = new Property(27, String.class, "wash", false, "WASH");
        public final static Property Car_work = new Property(28, String.class, "car_work", false, "CAR_WORK");
        /**
         * gprs_signal uses primitive int, as do temp (ordinal 31) and voltage (ordinal 34). These
         * three are exactly the NOT NULL columns in createTable; they are always bound and are
         * read without a null check.
         */
        public final static Property Gprs_signal = new Property(29, int.class, "gprs_signal", false, "GPRS_SIGNAL");
        public final static Property Gps_state = new Property(30, String.class, "gps_state", false, "GPS_STATE");
        public final static Property Temp = new Property(31, int.class, "temp", false, "TEMP");
        public final static Property Update_time = new Property(32, String.class, "update_time", false, "UPDATE_TIME");
        /**
         * userId is a nullable Long stored in a plain INTEGER column. It is bound with bindLong
         * only when present and read with getLong behind an isNull check.
         */
        public final static Property UserId = new Property(33, Long.class, "userId", false, "USER_ID");
        public final static Property Voltage = new Property(34, int.class, "voltage", false, "VOLTAGE");
        public final static Property Mac = new Property(35, String.class, "mac", false, "MAC");
        /**
         * car_protect is declared Integer rather than int, so unlike the three int properties it
         * can be null. Its column has no NOT NULL constraint, and a null value is simply left
         * unbound.
         */
        public final static Property Car_protect = new Property(36, Integer.class, "car_protect", false, "CAR_PROTECT");
    }


    /**
     * Builds the DAO from its configuration alone and passes that configuration to AbstractDao.
     */
    public MachineStateDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also hands the DaoSession through to AbstractDao.
     */
    public MachineStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS. Running it
        // against a database that already has the table then does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in Properties ordinal order. "_id" is declared INTEGER PRIMARY KEY, which
        // in SQLite makes it the row id. An insert without a key value therefore gets one
        // assigned, and that value is what updateKeyAfterInsert receives.
        db.execSQL("CREATE TABLE " + constraint + "\"MACHINE_STATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: machineId
                "\"ID\" INTEGER," + // 1: Id
                "\"BLUETOOTH_STATE\" TEXT," + // 2: bluetooth_state
                "\"CAR_DOOR\" TEXT," + // 3: car_door
                "\"CAR_LOCK\" TEXT," + // 4: car_lock
                "\"CAR_TRUNK\" TEXT," + // 5: car_trunk
                "\"CAR_WINDOW\" TEXT," + // 6: car_window
                "\"ACC\" TEXT," + // 7: ACC
                "\"CAR_FIND\" TEXT," + // 8: car_find
                "\"CAR_LIGHT\" TEXT," + // 9: car_light
                "\"CAR_MOVING\" TEXT," + // 10: car_moving
                "\"HOOD\" TEXT," + // 11: hood
                "\"LF_DOOR_OPEN\" TEXT," + // 12: lf_door_open
                "\"LF_WIN_OPEN\" TEXT," + // 13: lf_win_open
                "\"LOCK_DOOR\" TEXT," + // 14: lock_door
                "\"ON_DEFEND\" TEXT," + // 15: on_defend
                "\"LOCK_DOOR1\" TEXT," + // 16: lock_door1
                "\"LR_DOOR_OPEN\" TEXT," + // 17: lr_door_open
                "\"LR_WIN_OPEN\" TEXT," + // 18: lr_win_open
                "\"PARK_GEAR\" TEXT," + // 19: park_gear
                "\"RAB\" TEXT," + // 20: rab
                "\"RF\" TEXT," + // 21: rf
                "\"RF_DOOR_OPEN\" TEXT," + // 22: rf_door_open
                "\"RF_WIN_OPEN\" TEXT," + // 23: rf_win_open
                "\"ROOF_OPEN\" TEXT," + // 24: roof_open
                "\"RR_DOOR_OPEN\" TEXT," + // 25: rr_door_open
                "\"RR_WIN_OPEN\" TEXT," + // 26: rr_win_open
                "\"WASH\" TEXT," + // 27: wash
                "\"CAR_WORK\" TEXT," + // 28: car_work
                "\"GPRS_SIGNAL\" INTEGER NOT NULL ," + // 29: gprs_signal
                "\"GPS_STATE\" TEXT," + // 30: gps_state
                "\"TEMP\" INTEGER NOT NULL ," + // 31: temp
                "\"UPDATE_TIME\" TEXT," + // 32: update_time
                "\"USER_ID\" INTEGER," + // 33: userId
                "\"VOLTAGE\" INTEGER NOT NULL ," + // 34: voltage
                "\"MAC\" TEXT," + // 35: mac
                "\"CAR_PROTECT\" INTEGER);"); // 36: car_protect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is not an error. With false,
        // SQLite rejects the statement when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MACHINE_STATE\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity's fields into a prepared statement through greenDAO's Database wrapper.
     * Slot numbers are the Property ordinal plus one; for example, mac (ordinal 35) goes to slot
     * 36. Nullable fields are bound only when non-null, while the three int fields are bound every
     * time.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MachineState entity) {
        // SQLite keeps earlier bindings on a reused statement. Clearing first makes every skipped
        // null field go in as NULL instead of carrying over the previous entity's value.
        stmt.clearBindings();
 
        // A null machineId stays unbound, so the "_id" slot is NULL and SQLite chooses the row id
        // on insert.
        Long machineId = entity.getMachineId();
        if (machineId != null) {
            stmt.bindLong(1, machineId);
        }
 
        // Id goes to slot 2 and has no connection to the key in slot 1.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(2, Id);
        }
 
        String bluetooth_state = entity.getBluetooth_state();
        if (bluetooth_state != null) {
            stmt.bindString(3, bluetooth_state);
        }
 
        String car_door = entity.getCar_door();
        if (car_door != null) {
            stmt.bindString(4, car_door);
        }
 
        String car_lock = entity.getCar_lock();
        if (car_lock != null) {
            stmt.bindString(5, car_lock);
        }
 
        String car_trunk = entity.getCar_trunk();
        if (car_trunk != null) {
            stmt.bindString(6, car_trunk);
        }
 
        String car_window = entity.getCar_window();
        if (car_window != null) {
            stmt.bindString(7, car_window);
        }
 
        String ACC = entity.getACC();
        if (ACC != null) {
            stmt.bindString(8, ACC);
        }
 
        String car_find = entity.getCar_find();
        if (car_find != null) {
            stmt.bindString(9, car_find);
        }
 
        String car_light = entity.getCar_light();
        if (car_light != null) {
            stmt.bindString(10, car_light);
        }
 
        String car_moving = entity.getCar_moving();
        if (car_moving != null) {
            stmt.bindString(11, car_moving);
        }
 
        String hood = entity.getHood();
        if (hood != null) {
            stmt.bindString(12, hood);
        }
 
        String lf_door_open = entity.getLf_door_open();
        if (lf_door_open != null) {
            stmt.bindString(13, lf_door_open);
        }
 
        String lf_win_open = entity.getLf_win_open();
        if (lf_win_open != null) {
            stmt.bindString(14, lf_win_open);
        }
 
        String lock_door = entity.getLock_door();
        if (lock_door != null) {
            stmt.bindString(15, lock_door);
        }
 
        String on_defend = entity.getOn_defend();
        if (on_defend != null) {
            stmt.bindString(16, on_defend);
        }
 
        String lock_door1 = entity.getLock_door1();
        if (lock_door1 != null) {
            stmt.bindString(17, lock_door1);
        }
 
        String lr_door_open = entity.getLr_door_open();
        if (lr_door_open != null) {
            stmt.bindString(18, lr_door_open);
        }
 
        String lr_win_open = entity.getLr_win_open();
        if (lr_win_open != null) {
            stmt.bindString(19, lr_win_open);
        }
 
        String park_gear = entity.getPark_gear();
        if (park_gear != null) {
            stmt.bindString(20, park_gear);
        }
 
        String rab = entity.getRab();
        if (rab != null) {
            stmt.bindString(21, rab);
        }
 
        String rf = entity.getRf();
        if (rf != null) {
            stmt.bindString(22, rf);
        }
 
        String rf_door_open = entity.getRf_door_open();
        if (rf_door_open != null) {
            stmt.bindString(23, rf_door_open);
        }
 
        String rf_win_open = entity.getRf_win_open();
        if (rf_win_open != null) {
            stmt.bindString(24, rf_win_open);
        }
 
        String roof_open = entity.getRoof_open();
        if (roof_open != null) {
            stmt.bindString(25, roof_open);
        }
 
        String rr_door_open = entity.getRr_door_open();
        if (rr_door_open != null) {
            stmt.bindString(26, rr_door_open);
        }
 
        String rr_win_open = entity.getRr_win_open();
        if (rr_win_open != null) {
            stmt.bindString(27, rr_win_open);
        }
 
        String wash = entity.getWash();
        if (wash != null) {
            stmt.bindString(28, wash);
        }
 
        String car_work = entity.getCar_work();
        if (car_work != null) {
            stmt.bindString(29, car_work);
        }
        // gprs_signal comes back as a primitive, so there is no null case to skip. It is bound
        // every time, which keeps its NOT NULL column satisfied.
        stmt.bindLong(30, entity.getGprs_signal());
 
        String gps_state = entity.getGps_state();
        if (gps_state != null) {
            stmt.bindString(31, gps_state);
        }
        // temp is bound unconditionally at slot 32 for the same reason as gprs_signal.
        stmt.bindLong(32, entity.getTemp());
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(33, update_time);
        }
 
        // userId fills slot 34 only when present; otherwise the cleared binding leaves it NULL.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(34, userId);
        }
        // voltage, the third primitive, always fills slot 35.
        stmt.bindLong(35, entity.getVoltage());
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(36, mac);
        }
 
        // car_protect is an Integer. When non-null it is widened to long for bindLong at slot 37,
        // the last slot, which matches the 37 columns.
        Integer car_protect = entity.getCar_protect();
        if (car_protect != null) {
            stmt.bindLong(37, car_protect);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but on Android's SQLiteStatement.
     * The two overloads must use identical slots, or rows written through one path would read back
     * with fields shifted or missing.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MachineState entity) {
        // Cleared for the same reason as in the other overload: a reused statement would otherwise
        // keep the last entity's values in slots that are skipped below.
        stmt.clearBindings();
 
        // Left unbound when null, so SQLite assigns the row id on insert.
        Long machineId = entity.getMachineId();
        if (machineId != null) {
            stmt.bindLong(1, machineId);
        }
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(2, Id);
        }
 
        String bluetooth_state = entity.getBluetooth_state();
        if (bluetooth_state != null) {
            stmt.bindString(3, bluetooth_state);
        }
 
        String car_door = entity.getCar_door();
        if (car_door != null) {
            stmt.bindString(4, car_door);
        }
 
        String car_lock = entity.getCar_lock();
        if (car_lock != null) {
            stmt.bindString(5, car_lock);
        }
 
        String car_trunk = entity.getCar_trunk();
        if (car_trunk != null) {
            stmt.bindString(6, car_trunk);
        }
 
        String car_window = entity.getCar_window();
        if (car_window != null) {
            stmt.bindString(7, car_window);
        }
 
        String ACC = entity.getACC();
        if (ACC != null) {
            stmt.bindString(8, ACC);
        }
 
        String car_find = entity.getCar_find();
        if (car_find != null) {
            stmt.bindString(9, car_find);
        }
 
        String car_light = entity.getCar_light();
        if (car_light != null) {
            stmt.bindString(10, car_light);
        }
 
        String car_moving = entity.getCar_moving();
        if (car_moving != null) {
            stmt.bindString(11, car_moving);
        }
 
        String hood = entity.getHood();
        if (hood != null) {
            stmt.bindString(12, hood);
        }
 
        String lf_door_open = entity.getLf_door_open();
        if (lf_door_open != null) {
            stmt.bindString(13, lf_door_open);
        }
 
        String lf_win_open = entity.getLf_win_open();
        if (lf_win_open != null) {
            stmt.bindString(14, lf_win_open);
        }
 
        String lock_door = entity.getLock_door();
        if (lock_door != null) {
            stmt.bindString(15, lock_door);
        }
 
        String on_defend = entity.getOn_defend();
        if (on_defend != null) {
            stmt.bindString(16, on_defend);
        }
 
        String lock_door1 = entity.getLock_door1();
        if (lock_door1 != null) {
            stmt.bindString(17, lock_door1);
        }
 
        String lr_door_open = entity.getLr_door_open();
        if (lr_door_open != null) {
            stmt.bindString(18, lr_door_open);
        }
 
        String lr_win_open = entity.getLr_win_open();
        if (lr_win_open != null) {
            stmt.bindString(19, lr_win_open);
        }
 
        String park_gear = entity.getPark_gear();
        if (park_gear != null) {
            stmt.bindString(20, park_gear);
        }
 
        String rab = entity.getRab();
        if (rab != null) {
            stmt.bindString(21, rab);
        }
 
        String rf = entity.getRf();
        if (rf != null) {
            stmt.bindString(22, rf);
        }
 
        String rf_door_open = entity.getRf_door_open();
        if (rf_door_open != null) {
            stmt.bindString(23, rf_door_open);
        }
 
        String rf_win_open = entity.getRf_win_open();
        if (rf_win_open != null) {
            stmt.bindString(24, rf_win_open);
        }
 
        String roof_open = entity.getRoof_open();
        if (roof_open != null) {
            stmt.bindString(25, roof_open);
        }
 
        String rr_door_open = entity.getRr_door_open();
        if (rr_door_open != null) {
            stmt.bindString(26, rr_door_open);
        }
 
        String rr_win_open = entity.getRr_win_open();
        if (rr_win_open != null) {
            stmt.bindString(27, rr_win_open);
        }
 
        String wash = entity.getWash();
        if (wash != null) {
            stmt.bindString(28, wash);
        }
 
        String car_work = entity.getCar_work();
        if (car_work != null) {
            stmt.bindString(29, car_work);
        }
        // Always bound, with no null case, matching the NOT NULL GPRS_SIGNAL column.
        stmt.bindLong(30, entity.getGprs_signal());
 
        String gps_state = entity.getGps_state();
        if (gps_state != null) {
            stmt.bindString(31, gps_state);
        }
        // temp is likewise always bound, at slot 32.
        stmt.bindLong(32, entity.getTemp());
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(33, update_time);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(34, userId);
        }
        // voltage is always bound, at slot 35.
        stmt.bindLong(35, entity.getVoltage());
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(36, mac);
        }
 
        // Last slot, 37. The Integer is bound only when non-null, as in the other overload.
        Integer car_protect = entity.getCar_protect();
        if (car_protect != null) {
            stmt.bindLong(37, car_protect);
        }
    }

    /**
     * Reads only the key: the "_id" value at the row's first entity column, offset + 0. It returns
     * null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MachineState readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the cursor row, reading column k of this entity at offset + k;
        // with offset 0, voltage is read at 34, and with offset 5, at 39. Arguments are
        // positional, so their order must match the MachineState constructor's parameter order.
        // Nullable columns become null through isNull, while the three int columns use getInt
        // directly and rely on their NOT NULL constraint.
        MachineState entity = new MachineState( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // machineId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bluetooth_state
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // car_door
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // car_lock
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // car_trunk
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // car_window
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ACC
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // car_find
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // car_light
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // car_moving
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // hood
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lf_door_open
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lf_win_open
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lock_door
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // on_defend
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // lock_door1
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lr_door_open
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lr_win_open
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // park_gear
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // rab
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // rf
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // rf_door_open
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // rf_win_open
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // roof_open
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // rr_door_open
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // rr_win_open
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // wash
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // car_work
            cursor.getInt(offset + 29), // gprs_signal
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // gps_state
            cursor.getInt(offset + 31), // temp
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // update_time
            cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // userId
            cursor.getInt(offset + 34), // voltage
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // mac
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36) // car_protect
        );
        // Returns the new instance. Callers that already hold an instance can use the overload
        // below to refill it instead of allocating.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MachineState entity, int offset) {
        // Overwrites every field of an existing entity from the row, including the key. It uses
        // the same offset + ordinal positions and null handling as the constructor-based reader.
        entity.setMachineId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBluetooth_state(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCar_door(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCar_lock(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCar_trunk(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCar_window(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setACC(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCar_find(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCar_light(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCar_moving(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHood(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLf_door_open(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLf_win_open(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLock_door(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOn_defend(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLock_door1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLr_door_open(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLr_win_open(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPark_gear(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRab(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRf(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRf_door_open(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRf_win_open(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRoof_open(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setRr_door_open(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setRr_win_open(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setWash(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setCar_work(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // No isNull check here or for temp and voltage, because those columns are NOT NULL in the
        // table.
        entity.setGprs_signal(cursor.getInt(offset + 29));
        entity.setGps_state(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setTemp(cursor.getInt(offset + 31));
        entity.setUpdate_time(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setUserId(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setVoltage(cursor.getInt(offset + 34));
        entity.setMac(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        // car_protect is the last column, at offset + 36. A NULL value is stored as null in the
        // Integer field.
        entity.setCar_protect(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MachineState entity, long rowId) {
        // After an insert, stores the SQLite row id as the entity's key and returns it as the key
        // value. Because "_id" is INTEGER PRIMARY KEY, the row id and the key column hold the same
        // number. For example, inserting with a null machineId into a table whose largest _id is 7
        // typically yields row id 8, which the entity then carries.
        entity.setMachineId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MachineState entity) {
        // Handles a null entity by returning a null key rather than throwing.
        if(entity != null) {
            return entity.getMachineId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MachineState entity) {
        // Unlike getKey, this dereferences entity directly, so the argument must not be null. A
        // null machineId means the entity has not been given a key yet.
        return entity.getMachineId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that MachineState instances can be modified. This fits
        // updateKeyAfterInsert, which writes the row id back into the entity.
        return true;
    }
    
}
