/*
 * Maps UserDeviceInfo objects to rows of the USER_DEVICE_INFO table and back for greenDAO's
 * AbstractDao, keyed by the Long id held in _id. Each row has three nullable columns: the key, a
 * text value and an integer UID. These are bound to parameters 1 to 3 and read from cursor columns
 * offset+0 to offset+2. Unlike plain mappings, this DAO keeps the DaoSession given to its
 * two-argument constructor and passes it to every entity it attaches.
 */
package com.ixvavia.car.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.car.bean.UserDeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_DEVICE_INFO".
*/
public class UserDeviceInfoDao extends AbstractDao<UserDeviceInfo, Long> {

    public static final String TABLENAME = "USER_DEVICE_INFO";

    /**
     * Properties of entity UserDeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The DEVICE_INFO column is written from the entity's getDeviceMac and read back through
         * setDeviceMac, even though the property is named deviceInfo.
         */
        public final static Property DeviceInfo = new Property(1, String.class, "deviceInfo", false, "DEVICE_INFO");
        public final static Property Uid = new Property(2, Long.class, "uid", false, "UID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity passes that null on.
     */
    private DaoSession daoSession;


    public UserDeviceInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Storing the session here lets attachEntity hand it to each entity this DAO attaches.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEVICE_INFO\" TEXT," + // 1: deviceInfo
                "\"UID\" INTEGER);"); // 2: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDeviceInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The value bound to DEVICE_INFO comes from getDeviceMac; if it is null the parameter
        // stays NULL after clearBindings.
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(2, deviceMac);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            // uid is a Long, so a null value leaves the UID column NULL rather than storing 0.
            stmt.bindLong(3, uid);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDeviceInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(2, deviceMac);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
    }

    @Override
    protected final void attachEntity(UserDeviceInfo entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, the entity receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null, not 0, when the key column at offset is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserDeviceInfo readEntity(Cursor cursor, int offset) {
        // Reads the three columns from offset onward, keeping each NULL as null.
        UserDeviceInfo entity = new UserDeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceInfo
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // uid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserDeviceInfo entity, int offset) {
        // Overwrites the key, DEVICE_INFO value and uid of an existing object from the same column
        // layout.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserDeviceInfo entity, long rowId) {
        // Copies the rowid produced by the insert into id, so the object and its row carry the
        // same key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserDeviceInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserDeviceInfo entity) {
        // Unlike getKey this dereferences entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
