/*
 * A greenDAO data-access class that maps CarInfo objects to the CAR_INFO table, with id as the row
 * key and the same alignment of ordinals, cursor columns and bind indexes as the other generated
 * DAOs. It differs in having four int columns, BrandId, TypeId, YearId and FourSId, declared NOT
 * NULL; they are always bound and read with no null check, so a migration that adds one of them
 * fills existing rows with 0. MigrationHelper invokes its static createTable and dropTable when
 * the schema changes.
 */
package com.ixvavia.car.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.car.bean.CarInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CAR_INFO".
*/
public class CarInfoDao extends AbstractDao<CarInfo, Long> {

    public static final String TABLENAME = "CAR_INFO";

    /**
     * Properties of entity CarInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * userId is a nullable Long, so a car row can exist with no owning user recorded.
         */
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Mac = new Property(2, String.class, "mac", false, "MAC");
        /**
         * The property names keep the entity's capitalised field names, such as Brand, so queries
         * should use these constants.
         */
        public final static Property Brand = new Property(3, String.class, "Brand", false, "BRAND");
        public final static Property BrandId = new Property(4, int.class, "BrandId", false, "BRAND_ID");
        public final static Property Type = new Property(5, String.class, "Type", false, "TYPE");
        public final static Property TypeId = new Property(6, int.class, "TypeId", false, "TYPE_ID");
        public final static Property Year = new Property(7, String.class, "Year", false, "YEAR");
        public final static Property YearId = new Property(8, int.class, "YearId", false, "YEAR_ID");
        /**
         * FourSId maps to the column FOUR_SID, not FOUR_S_ID, and raw SQL must use that spelling.
         */
        public final static Property FourSId = new Property(9, int.class, "FourSId", false, "FOUR_SID");
        public final static Property Name = new Property(10, String.class, "Name", false, "NAME");
        public final static Property VIN = new Property(11, String.class, "VIN", false, "VIN");
        public final static Property StoreName = new Property(12, String.class, "StoreName", false, "STORE_NAME");
    }


    public CarInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CarInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, creating a table that already exists is skipped instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order fixes the indexes: _id is column 0 and bind index 1, and FOUR_SID is column
        // 9 and bind index 10. New columns belong at the end.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"MAC\" TEXT," + // 2: mac
                "\"BRAND\" TEXT," + // 3: Brand
                "\"BRAND_ID\" INTEGER NOT NULL ," + // 4: BrandId
                "\"TYPE\" TEXT," + // 5: Type
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 6: TypeId
                "\"YEAR\" TEXT," + // 7: Year
                "\"YEAR_ID\" INTEGER NOT NULL ," + // 8: YearId
                "\"FOUR_SID\" INTEGER NOT NULL ," + // 9: FourSId
                "\"NAME\" TEXT," + // 10: Name
                "\"VIN\" TEXT," + // 11: VIN
                "\"STORE_NAME\" TEXT);"); // 12: StoreName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, the drop does not fail when the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CarInfo entity) {
        // Clearing first means a null field in this entity leaves its parameter NULL instead of
        // reusing a value bound for an earlier entity.
        stmt.clearBindings();
 
        // An unset id leaves parameter 1 empty, so SQLite assigns the row ID on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String Brand = entity.getBrand();
        if (Brand != null) {
            stmt.bindString(4, Brand);
        }
        // The int is widened to long for binding; NOT NULL always holds because a primitive is
        // never null.
        stmt.bindLong(5, entity.getBrandId());
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(6, Type);
        }
        stmt.bindLong(7, entity.getTypeId());
 
        String Year = entity.getYear();
        if (Year != null) {
            stmt.bindString(8, Year);
        }
        stmt.bindLong(9, entity.getYearId());
        // FourSId goes to index 10, column FOUR_SID, with no null test for the same reason.
        stmt.bindLong(10, entity.getFourSId());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(11, Name);
        }
 
        String VIN = entity.getVIN();
        if (VIN != null) {
            stmt.bindString(12, VIN);
        }
 
        String StoreName = entity.getStoreName();
        if (StoreName != null) {
            stmt.bindString(13, StoreName);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarInfo entity) {
        // The platform-statement twin of the overload above; any change to the column order must
        // be repeated here.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String Brand = entity.getBrand();
        if (Brand != null) {
            stmt.bindString(4, Brand);
        }
        stmt.bindLong(5, entity.getBrandId());
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(6, Type);
        }
        stmt.bindLong(7, entity.getTypeId());
 
        String Year = entity.getYear();
        if (Year != null) {
            stmt.bindString(8, Year);
        }
        stmt.bindLong(9, entity.getYearId());
        stmt.bindLong(10, entity.getFourSId());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(11, Name);
        }
 
        String VIN = entity.getVIN();
        if (VIN != null) {
            stmt.bindString(12, VIN);
        }
 
        String StoreName = entity.getStoreName();
        if (StoreName != null) {
            stmt.bindString(13, StoreName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, and returns null when the row has no _id value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CarInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are guarded with isNull, while the int columns use getInt directly,
        // which would give 0 for a NULL cell. Example at offset 0: column 4 is BrandId and column
        // 9 is FourSId.
        CarInfo entity = new CarInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Brand
            cursor.getInt(offset + 4), // BrandId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Type
            cursor.getInt(offset + 6), // TypeId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Year
            cursor.getInt(offset + 8), // YearId
            cursor.getInt(offset + 9), // FourSId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // VIN
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // StoreName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CarInfo entity, int offset) {
        // Overwrites every field of an existing object from the row, following the constructor's
        // column order exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrand(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBrandId(cursor.getInt(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTypeId(cursor.getInt(offset + 6));
        entity.setYear(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYearId(cursor.getInt(offset + 8));
        entity.setFourSId(cursor.getInt(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVIN(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStoreName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CarInfo entity, long rowId) {
        // Copies the assigned row ID into id, so later updates and deletes can find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CarInfo entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CarInfo entity) {
        // A non-null id means the object already has a row key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Enables the in-place readEntity overload.
        return true;
    }
    
}
