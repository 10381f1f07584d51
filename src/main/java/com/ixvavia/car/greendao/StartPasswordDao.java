/*
 * Maps StartPassword objects to rows of the START_PASSWORD table and back for greenDAO's
 * AbstractDao, using the Long userId held in the _id column as the key. Writes go through
 * bindValues, which fills statement parameters 1 to 6 in column order. Reads go through readKey
 * and the two readEntity methods, which take cursor columns offset+0 to offset+5 in the same
 * order. Every method addresses columns by position only, so Properties, createTable, bindValues
 * and readEntity must keep one identical column order.
 */
package com.ixvavia.car.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.car.bean.StartPassword;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "START_PASSWORD".
*/
public class StartPasswordDao extends AbstractDao<StartPassword, Long> {

    public static final String TABLENAME = "START_PASSWORD";

    /**
     * Properties of entity StartPassword.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes userId the key, stored in the SQL column _id
         * rather than a USER_ID column.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", true, "_id");
        public final static Property IsFaceOpen = new Property(1, boolean.class, "isFaceOpen", false, "IS_FACE_OPEN");
        public final static Property IsFingerprintOpen = new Property(2, boolean.class, "isFingerprintOpen", false, "IS_FINGERPRINT_OPEN");
        public final static Property IsGestureOpen = new Property(3, boolean.class, "isGestureOpen", false, "IS_GESTURE_OPEN");
        public final static Property Gesture = new Property(4, String.class, "gesture", false, "GESTURE");
        public final static Property Number = new Property(5, String.class, "number", false, "NUMBER");
    }


    public StartPasswordDao(DaoConfig config) {
        super(config);
    }
    
    public StartPasswordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert with no
        // userId bound gets a key chosen by SQLite; the three flags are NOT NULL and the two
        // strings may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"START_PASSWORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: userId
                "\"IS_FACE_OPEN\" INTEGER NOT NULL ," + // 1: isFaceOpen
                "\"IS_FINGERPRINT_OPEN\" INTEGER NOT NULL ," + // 2: isFingerprintOpen
                "\"IS_GESTURE_OPEN\" INTEGER NOT NULL ," + // 3: isGestureOpen
                "\"GESTURE\" TEXT," + // 4: gesture
                "\"NUMBER\" TEXT);"); // 5: number
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"START_PASSWORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StartPassword entity) {
        // Clearing first matters because a statement can be reused: a parameter skipped below for
        // a null field must stay NULL, not keep the previous entity's value.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        if (userId != null) {
            // Parameter indexes are 1-based, so the column with ordinal n binds at n+1.
            stmt.bindLong(1, userId);
        }
        // Each flag is stored as 1L or 0L; for example isFaceOpen true puts 1 into IS_FACE_OPEN.
        stmt.bindLong(2, entity.getIsFaceOpen() ? 1L: 0L);
        stmt.bindLong(3, entity.getIsFingerprintOpen() ? 1L: 0L);
        stmt.bindLong(4, entity.getIsGestureOpen() ? 1L: 0L);
 
        String gesture = entity.getGesture();
        if (gesture != null) {
            stmt.bindString(5, gesture);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(6, number);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StartPassword entity) {
        // Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement; a column
        // change has to be made in both.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
        stmt.bindLong(2, entity.getIsFaceOpen() ? 1L: 0L);
        stmt.bindLong(3, entity.getIsFingerprintOpen() ? 1L: 0L);
        stmt.bindLong(4, entity.getIsGestureOpen() ? 1L: 0L);
 
        String gesture = entity.getGesture();
        if (gesture != null) {
            stmt.bindString(5, gesture);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(6, number);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null, not 0, when the key column at offset is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StartPassword readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so the mapping still
        // works when other columns come first; a flag column reads true for any nonzero value, so
        // 1 gives true and 0 gives false.
        StartPassword entity = new StartPassword( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.getShort(offset + 1) != 0, // isFaceOpen
            cursor.getShort(offset + 2) != 0, // isFingerprintOpen
            cursor.getShort(offset + 3) != 0, // isGestureOpen
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gesture
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // number
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StartPassword entity, int offset) {
        // Overwrites every field of an existing object, key included, from the same column layout
        // as the constructor path.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsFaceOpen(cursor.getShort(offset + 1) != 0);
        entity.setIsFingerprintOpen(cursor.getShort(offset + 2) != 0);
        entity.setIsGestureOpen(cursor.getShort(offset + 3) != 0);
        entity.setGesture(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StartPassword entity, long rowId) {
        // Copies the rowid produced by the insert into userId, so the object and its row carry the
        // same key afterwards.
        entity.setUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StartPassword entity) {
        // Returns null both for a null entity and for one whose userId is not set yet.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(StartPassword entity) {
        // Unlike getKey this dereferences entity, so it needs a non-null argument.
        return entity.getUserId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
