/*
 * Maps UserCar objects to rows of the USER_CAR table and back for greenDAO's AbstractDao, keyed by
 * the Long id held in _id. bindValues writes the 21 fields into statement parameters 1 to 21, and
 * readEntity reads them from cursor columns offset+0 to offset+20 in the same order. Strings and
 * boxed Long fields may be NULL. The int and long fields are NOT NULL and are always written. The
 * int[] actionDelay is turned into a TEXT value and back by one ActionDelayConverter held by the
 * DAO. All methods address columns only by position, so the order in Properties, createTable, both
 * bindValues and both readEntity methods must match.
 */
package com.ixvavia.car.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.UserCar.ActionDelayConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_CAR".
*/
public class UserCarDao extends AbstractDao<UserCar, Long> {

    public static final String TABLENAME = "USER_CAR";

    /**
     * Properties of entity UserCar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * id is the key at ordinal 0, stored in _id; queries on Properties.Id compare against that
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Mac = new Property(2, String.class, "mac", false, "MAC");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * The property and its column USERN_NME are spelled this way in the schema, so renaming
         * either changes the column that existing tables are read from.
         */
        public final static Property UsernNme = new Property(4, String.class, "usernNme", false, "USERN_NME");
        public final static Property MachineId = new Property(5, String.class, "machineId", false, "MACHINE_ID");
        public final static Property Brand = new Property(6, String.class, "brand", false, "BRAND");
        /**
         * BrandId, TypeId and YearId are Long objects, so they map to nullable INTEGER columns,
         * unlike the primitive int fields below.
         */
        public final static Property BrandId = new Property(7, Long.class, "brandId", false, "BRAND_ID");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        public final static Property TypeId = new Property(9, Long.class, "typeId", false, "TYPE_ID");
        public final static Property Year = new Property(10, String.class, "year", false, "YEAR");
        public final static Property YearId = new Property(11, Long.class, "yearId", false, "YEAR_ID");
        public final static Property CarNum = new Property(12, String.class, "carNum", false, "CAR_NUM");
        public final static Property CarTypePhoto = new Property(13, String.class, "carTypePhoto", false, "CAR_TYPE_PHOTO");
        /**
         * Primitive int fields such as permission map to INTEGER NOT NULL, so they always hold a
         * value.
         */
        public final static Property Permission = new Property(14, int.class, "permission", false, "PERMISSION");
        public final static Property EndTime = new Property(15, String.class, "endTime", false, "END_TIME");
        public final static Property SetStatus = new Property(16, int.class, "setStatus", false, "SET_STATUS");
        /**
         * The property type is String because the column stores the converter's text form, while
         * the entity field is an int[].
         */
        public final static Property ActionDelay = new Property(17, String.class, "actionDelay", false, "ACTION_DELAY");
        public final static Property WindowControl = new Property(18, int.class, "windowControl", false, "WINDOW_CONTROL");
        public final static Property UserState = new Property(19, int.class, "userState", false, "USER_STATE");
        /**
         * updateTime is a primitive long and the last column at ordinal 20, which makes 21 columns
         * in all.
         */
        public final static Property UpdateTime = new Property(20, long.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * One converter instance per DAO serves both bindValues overloads and both readEntity methods,
     * so both write and read use the same text form of actionDelay.
     */
    private final ActionDelayConverter actionDelayConverter = new ActionDelayConverter();

    public UserCarDao(DaoConfig config) {
        super(config);
    }
    
    public UserCarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is the SQLite rowid, so an insert without an id gets one from
        // SQLite; NOT NULL appears only on the columns backed by primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_CAR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"MAC\" TEXT," + // 2: mac
                "\"NAME\" TEXT," + // 3: name
                "\"USERN_NME\" TEXT," + // 4: usernNme
                "\"MACHINE_ID\" TEXT," + // 5: machineId
                "\"BRAND\" TEXT," + // 6: brand
                "\"BRAND_ID\" INTEGER," + // 7: brandId
                "\"TYPE\" TEXT," + // 8: type
                "\"TYPE_ID\" INTEGER," + // 9: typeId
                "\"YEAR\" TEXT," + // 10: year
                "\"YEAR_ID\" INTEGER," + // 11: yearId
                "\"CAR_NUM\" TEXT," + // 12: carNum
                "\"CAR_TYPE_PHOTO\" TEXT," + // 13: carTypePhoto
                "\"PERMISSION\" INTEGER NOT NULL ," + // 14: permission
                "\"END_TIME\" TEXT," + // 15: endTime
                "\"SET_STATUS\" INTEGER NOT NULL ," + // 16: setStatus
                "\"ACTION_DELAY\" TEXT," + // 17: actionDelay
                "\"WINDOW_CONTROL\" INTEGER NOT NULL ," + // 18: windowControl
                "\"USER_STATE\" INTEGER NOT NULL ," + // 19: userState
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 20: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_CAR\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserCar entity) {
        // Clearing first matters because a statement can be reused: each parameter skipped below
        // for a null field must stay NULL, not keep the previous car's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, so the column with ordinal n binds at n+1; here
            // ordinal 0 binds at 1.
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String usernNme = entity.getUsernNme();
        if (usernNme != null) {
            stmt.bindString(5, usernNme);
        }
 
        String machineId = entity.getMachineId();
        if (machineId != null) {
            stmt.bindString(6, machineId);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(7, brand);
        }
 
        Long brandId = entity.getBrandId();
        if (brandId != null) {
            // The Long ids are bound only when non-null, so a missing brandId leaves BRAND_ID NULL
            // rather than 0.
            stmt.bindLong(8, brandId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
 
        Long typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindLong(10, typeId);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(11, year);
        }
 
        Long yearId = entity.getYearId();
        if (yearId != null) {
            stmt.bindLong(12, yearId);
        }
 
        String carNum = entity.getCarNum();
        if (carNum != null) {
            stmt.bindString(13, carNum);
        }
 
        String carTypePhoto = entity.getCarTypePhoto();
        if (carTypePhoto != null) {
            stmt.bindString(14, carTypePhoto);
        }
        // Primitive ints are bound without a null check and widened to long; for example
        // permission 2 binds 2L at parameter 15.
        stmt.bindLong(15, entity.getPermission());
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(16, endTime);
        }
        stmt.bindLong(17, entity.getSetStatus());
 
        // A null array leaves ACTION_DELAY NULL without calling the converter; otherwise the
        // converter's string is stored as TEXT.
        int[] actionDelay = entity.getActionDelay();
        if (actionDelay != null) {
            stmt.bindString(18, actionDelayConverter.convertToDatabaseValue(actionDelay));
        }
        stmt.bindLong(19, entity.getWindowControl());
        stmt.bindLong(20, entity.getUserState());
        // Parameter 21 is the last one, which matches the 21 columns of the INSERT or UPDATE this
        // statement runs.
        stmt.bindLong(21, entity.getUpdateTime());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserCar entity) {
        // Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement; a column
        // change has to be made in both, parameter numbers included.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String usernNme = entity.getUsernNme();
        if (usernNme != null) {
            stmt.bindString(5, usernNme);
        }
 
        String machineId = entity.getMachineId();
        if (machineId != null) {
            stmt.bindString(6, machineId);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(7, brand);
        }
 
        Long brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindLong(8, brandId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
 
        Long typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindLong(10, typeId);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(11, year);
        }
 
        Long yearId = entity.getYearId();
        if (yearId != null) {
            stmt.bindLong(12, yearId);
        }
 
        String carNum = entity.getCarNum();
        if (carNum != null) {
            stmt.bindString(13, carNum);
        }
 
        String carTypePhoto = entity.getCarTypePhoto();
        if (carTypePhoto != null) {
            stmt.bindString(14, carTypePhoto);
        }
        stmt.bindLong(15, entity.getPermission());
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(16, endTime);
        }
        stmt.bindLong(17, entity.getSetStatus());
 
        int[] actionDelay = entity.getActionDelay();
        if (actionDelay != null) {
            stmt.bindString(18, actionDelayConverter.convertToDatabaseValue(actionDelay));
        }
        stmt.bindLong(19, entity.getWindowControl());
        stmt.bindLong(20, entity.getUserState());
        stmt.bindLong(21, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null, not 0, when the key column at offset is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserCar readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in schema order, so the mapping still works when
        // other columns come first. Nullable columns are checked with isNull before reading. The
        // five primitive columns are read directly, which relies on their NOT NULL constraint.
        // actionDelay goes through the converter only when its column is not NULL.
        UserCar entity = new UserCar( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // usernNme
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // machineId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // brand
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // brandId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // typeId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // year
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // yearId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // carNum
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // carTypePhoto
            cursor.getInt(offset + 14), // permission
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // endTime
            cursor.getInt(offset + 16), // setStatus
            cursor.isNull(offset + 17) ? null : actionDelayConverter.convertToEntityProperty(cursor.getString(offset + 17)), // actionDelay
            cursor.getInt(offset + 18), // windowControl
            cursor.getInt(offset + 19), // userState
            cursor.getLong(offset + 20) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserCar entity, int offset) {
        // Overwrites every field of an existing object, key included, using the same offsets as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUsernNme(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMachineId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBrand(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBrandId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTypeId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setYear(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setYearId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCarNum(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCarTypePhoto(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // permission, setStatus, windowControl and userState are read with getInt and no null
        // check, matching their NOT NULL columns.
        entity.setPermission(cursor.getInt(offset + 14));
        entity.setEndTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSetStatus(cursor.getInt(offset + 16));
        // A NULL ACTION_DELAY becomes a null array and skips the converter; any other text is
        // handed to convertToEntityProperty.
        entity.setActionDelay(cursor.isNull(offset + 17) ? null : actionDelayConverter.convertToEntityProperty(cursor.getString(offset + 17)));
        entity.setWindowControl(cursor.getInt(offset + 18));
        entity.setUserState(cursor.getInt(offset + 19));
        // updateTime is read with getLong, keeping the full long range.
        entity.setUpdateTime(cursor.getLong(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserCar entity, long rowId) {
        // Copies the rowid produced by the insert into id, so the object and its row carry the
        // same key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserCar entity) {
        // Returns null both for a null entity and for one whose id is not set yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserCar entity) {
        // Unlike getKey this dereferences entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for cars, matched by the _id key.
        return true;
    }
    
}
