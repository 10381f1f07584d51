/*
 * A greenDAO data-access class that maps BLEDevice objects to the BLEDEVICE table and back. Three
 * numberings must stay in step: Property ordinal n is cursor column offset + n and statement bind
 * index n + 1, matching the column order in createTable. bindValues writes an entity before an
 * insert or update, the readEntity methods build an entity from a row or refill one, and the key
 * methods use machineId as the row ID. MigrationHelper calls the static create and drop methods by
 * reflection during upgrades.
 */
package com.ixvavia.car.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.car.bean.BLEDevice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BLEDEVICE".
*/
public class BLEDeviceDao extends AbstractDao<BLEDevice, Long> {

    public static final String TABLENAME = "BLEDEVICE";

    /**
     * Properties of entity BLEDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * machineId is the primary key and maps to the _id column; as a Long it can be null before
         * the first insert.
         */
        public final static Property MachineId = new Property(0, Long.class, "machineId", true, "_id");
        /**
         * MAC is an ordinary column that need not be unique, so lookups by MAC use a query and may
         * match several rows.
         */
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property AdminPwd = new Property(3, String.class, "adminPwd", false, "ADMIN_PWD");
        public final static Property UserPwd = new Property(4, String.class, "userPwd", false, "USER_PWD");
        public final static Property Brand = new Property(5, String.class, "brand", false, "BRAND");
        public final static Property BrandId = new Property(6, String.class, "brandId", false, "BRAND_ID");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property TypeId = new Property(8, String.class, "typeId", false, "TYPE_ID");
        public final static Property Year = new Property(9, String.class, "year", false, "YEAR");
        public final static Property YearId = new Property(10, String.class, "yearId", false, "YEAR_ID");
        public final static Property CarNum = new Property(11, String.class, "carNum", false, "CAR_NUM");
        public final static Property Vin = new Property(12, String.class, "vin", false, "VIN");
        /**
         * time is a primitive long, which is why its column is NOT NULL and why it is always bound
         * and read without a null check.
         */
        public final static Property Time = new Property(13, long.class, "time", false, "TIME");
    }


    public BLEDeviceDao(DaoConfig config) {
        super(config);
    }
    
    public BLEDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, creating a table that already exists is skipped instead of failing;
        // MigrationHelper passes false right after dropping the tables.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the positions used by bindValues and readEntity; adding a column
        // anywhere except the end shifts every later index.
        db.execSQL("CREATE TABLE " + constraint + "\"BLEDEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: machineId
                "\"MAC\" TEXT," + // 1: mac
                "\"NAME\" TEXT," + // 2: name
                "\"ADMIN_PWD\" TEXT," + // 3: adminPwd
                "\"USER_PWD\" TEXT," + // 4: userPwd
                "\"BRAND\" TEXT," + // 5: brand
                "\"BRAND_ID\" TEXT," + // 6: brandId
                "\"TYPE\" TEXT," + // 7: type
                "\"TYPE_ID\" TEXT," + // 8: typeId
                "\"YEAR\" TEXT," + // 9: year
                "\"YEAR_ID\" TEXT," + // 10: yearId
                "\"CAR_NUM\" TEXT," + // 11: carNum
                "\"VIN\" TEXT," + // 12: vin
                "\"TIME\" INTEGER NOT NULL );"); // 13: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, the statement fails on a database that never had this table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLEDEVICE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BLEDevice entity) {
        // Statements are reused between entities, so the old bindings are cleared first; a null
        // field then stays unbound and is written as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null machineId leaves index 1 unbound, so SQLite picks the row ID for this INTEGER
        // PRIMARY KEY on insert, and updateKeyAfterInsert copies that ID back.
        Long machineId = entity.getMachineId();
        if (machineId != null) {
            stmt.bindLong(1, machineId);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String adminPwd = entity.getAdminPwd();
        if (adminPwd != null) {
            stmt.bindString(4, adminPwd);
        }
 
        String userPwd = entity.getUserPwd();
        if (userPwd != null) {
            stmt.bindString(5, userPwd);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(6, brand);
        }
 
        String brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindString(7, brandId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(9, typeId);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(10, year);
        }
 
        String yearId = entity.getYearId();
        if (yearId != null) {
            stmt.bindString(11, yearId);
        }
 
        String carNum = entity.getCarNum();
        if (carNum != null) {
            stmt.bindString(12, carNum);
        }
 
        String vin = entity.getVin();
        if (vin != null) {
            stmt.bindString(13, vin);
        }
        // Index 14 is column 13, TIME; it is bound unconditionally because a primitive value can
        // never be null.
        stmt.bindLong(14, entity.getTime());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BLEDevice entity) {
        // The same binding for the platform SQLiteStatement; both overloads must change together
        // whenever a column is added.
        stmt.clearBindings();
 
        Long machineId = entity.getMachineId();
        if (machineId != null) {
            stmt.bindLong(1, machineId);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String adminPwd = entity.getAdminPwd();
        if (adminPwd != null) {
            stmt.bindString(4, adminPwd);
        }
 
        String userPwd = entity.getUserPwd();
        if (userPwd != null) {
            stmt.bindString(5, userPwd);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(6, brand);
        }
 
        String brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindString(7, brandId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(9, typeId);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(10, year);
        }
 
        String yearId = entity.getYearId();
        if (yearId != null) {
            stmt.bindString(11, yearId);
        }
 
        String carNum = entity.getCarNum();
        if (carNum != null) {
            stmt.bindString(12, carNum);
        }
 
        String vin = entity.getVin();
        if (vin != null) {
            stmt.bindString(13, vin);
        }
        stmt.bindLong(14, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain query, and
        // later when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BLEDevice readEntity(Cursor cursor, int offset) {
        // Every boxed column is checked with isNull first, because getLong returns 0 for a NULL
        // cell rather than null. Example at offset 0: cursor column 11 becomes carNum and column
        // 13 becomes time.
        BLEDevice entity = new BLEDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // machineId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // adminPwd
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userPwd
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // brand
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // brandId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // typeId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // year
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // yearId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // carNum
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // vin
            cursor.getLong(offset + 13) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BLEDevice entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor form,
        // for cases where the object already exists, such as a refresh.
        entity.setMachineId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdminPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserPwd(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBrand(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBrandId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTypeId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setYear(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setYearId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCarNum(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVin(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTime(cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BLEDevice entity, long rowId) {
        // Stores the row ID that SQLite assigned, so the object in memory now carries the same key
        // as its row.
        entity.setMachineId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BLEDevice entity) {
        // A null entity gets a null answer instead of an exception.
        if(entity != null) {
            return entity.getMachineId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BLEDevice entity) {
        // A null machineId is treated as having no key yet.
        return entity.getMachineId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True tells greenDAO that this entity can be refilled in place by the readEntity overload
        // above.
        return true;
    }
    
}
