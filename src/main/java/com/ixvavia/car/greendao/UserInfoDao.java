/*
 * Maps UserInfo objects to rows of the SQLite table USER_INFO through greenDAO's AbstractDao, with
 * the nullable Long id as primary key. Each column has one fixed position, and that position is
 * shared by four places: the Properties ordinals, the column order in createTable, the statement
 * slots in bindValues (ordinal + 1) and the cursor columns in readEntity (offset + ordinal).
 * Adding or moving a column means changing all four together. The base DAO calls bindValues on
 * insert and update, readEntity and readKey on queries, and updateKeyAfterInsert to write the new
 * row id back into the entity.
 */
package com.ixvavia.car.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvavia.car.bean.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * The SQL in createTable and dropTable writes this name out literally, so renaming the table
     * means editing those strings as well as this constant.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal: column 0 of the table, statement slot 1 and cursor
         * column offset + 0. The true flag marks the primary key, and "_id" is the SQL column name
         * that query builders use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Email = new Property(2, String.class, "email", false, "EMAIL");
        public final static Property PassWord = new Property(3, String.class, "passWord", false, "PASS_WORD");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Create_time = new Property(5, String.class, "create_time", false, "CREATE_TIME");
        public final static Property PushToken = new Property(6, String.class, "pushToken", false, "PUSH_TOKEN");
        /**
         * The primitive-typed properties (registerType, gender, userMoney, loginTime, isLogout)
         * match NOT NULL columns. They are always bound and are read without a null check.
         */
        public final static Property RegisterType = new Property(7, int.class, "registerType", false, "REGISTER_TYPE");
        public final static Property Gender = new Property(8, int.class, "gender", false, "GENDER");
        public final static Property Token = new Property(9, String.class, "token", false, "TOKEN");
        public final static Property UserMoney = new Property(10, int.class, "userMoney", false, "USER_MONEY");
        public final static Property VerifyCode = new Property(11, String.class, "verifyCode", false, "VERIFY_CODE");
        public final static Property Use_end_time = new Property(12, String.class, "use_end_time", false, "USE_END_TIME");
        public final static Property HeadImage = new Property(13, String.class, "headImage", false, "HEAD_IMAGE");
        public final static Property LoginTime = new Property(14, long.class, "loginTime", false, "LOGIN_TIME");
        public final static Property IsLogout = new Property(15, int.class, "isLogout", false, "IS_LOGOUT");
        /**
         * DateStatus and UserType are boxed Integers, so null can be stored; their column names
         * keep the capitalised property names as given.
         */
        public final static Property DateStatus = new Property(16, Integer.class, "DateStatus", false, "DATE_STATUS");
        public final static Property UserType = new Property(17, Integer.class, "UserType", false, "USER_TYPE");
    }


    /**
     * Constructor for use without a session; the table name and column metadata come in through
     * config.
     */
    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used when the DAO belongs to a DaoSession; the session is passed to the base
     * class.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains an "IF NOT EXISTS " prefix, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column SQLite's rowid alias. An insert that leaves
        // it NULL is given the next rowid, and updateKeyAfterInsert later copies that value into
        // the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"EMAIL\" TEXT," + // 2: email
                "\"PASS_WORD\" TEXT," + // 3: passWord
                "\"PHONE\" TEXT," + // 4: phone
                "\"CREATE_TIME\" TEXT," + // 5: create_time
                "\"PUSH_TOKEN\" TEXT," + // 6: pushToken
                "\"REGISTER_TYPE\" INTEGER NOT NULL ," + // 7: registerType
                "\"GENDER\" INTEGER NOT NULL ," + // 8: gender
                "\"TOKEN\" TEXT," + // 9: token
                "\"USER_MONEY\" INTEGER NOT NULL ," + // 10: userMoney
                "\"VERIFY_CODE\" TEXT," + // 11: verifyCode
                "\"USE_END_TIME\" TEXT," + // 12: use_end_time
                "\"HEAD_IMAGE\" TEXT," + // 13: headImage
                "\"LOGIN_TIME\" INTEGER NOT NULL ," + // 14: loginTime
                "\"IS_LOGOUT\" INTEGER NOT NULL ," + // 15: isLogout
                "\"DATE_STATUS\" INTEGER," + // 16: DateStatus
                "\"USER_TYPE\" INTEGER);"); // 17: UserType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is ignored; with false, dropping a table that is not
        // there fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // The statement is compiled once and reused for every entity. Null fields are skipped
        // rather than bound, so without this clear a slot would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so on insert SQLite assigns a fresh rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(4, passWord);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(6, create_time);
        }
 
        String pushToken = entity.getPushToken();
        if (pushToken != null) {
            stmt.bindString(7, pushToken);
        }
        // The primitive getters cannot return null, so these slots are bound on every call and
        // always satisfy the NOT NULL columns.
        stmt.bindLong(8, entity.getRegisterType());
        stmt.bindLong(9, entity.getGender());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(10, token);
        }
        stmt.bindLong(11, entity.getUserMoney());
 
        String verifyCode = entity.getVerifyCode();
        if (verifyCode != null) {
            stmt.bindString(12, verifyCode);
        }
 
        String use_end_time = entity.getUse_end_time();
        if (use_end_time != null) {
            stmt.bindString(13, use_end_time);
        }
 
        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(14, headImage);
        }
        stmt.bindLong(15, entity.getLoginTime());
        stmt.bindLong(16, entity.getIsLogout());
 
        // The Integer is unboxed into bindLong only after the null check; a null value leaves slot
        // 17 NULL.
        Integer DateStatus = entity.getDateStatus();
        if (DateStatus != null) {
            stmt.bindLong(17, DateStatus);
        }
 
        Integer UserType = entity.getUserType();
        if (UserType != null) {
            stmt.bindLong(18, UserType);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // This overload takes Android's own SQLiteStatement and writes the same slots in the same
        // order as the DatabaseStatement overload above. The two overloads must be changed
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(4, passWord);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(6, create_time);
        }
 
        String pushToken = entity.getPushToken();
        if (pushToken != null) {
            stmt.bindString(7, pushToken);
        }
        stmt.bindLong(8, entity.getRegisterType());
        stmt.bindLong(9, entity.getGender());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(10, token);
        }
        stmt.bindLong(11, entity.getUserMoney());
 
        String verifyCode = entity.getVerifyCode();
        if (verifyCode != null) {
            stmt.bindString(12, verifyCode);
        }
 
        String use_end_time = entity.getUse_end_time();
        if (use_end_time != null) {
            stmt.bindString(13, use_end_time);
        }
 
        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(14, headImage);
        }
        stmt.bindLong(15, entity.getLoginTime());
        stmt.bindLong(16, entity.getIsLogout());
 
        Integer DateStatus = entity.getDateStatus();
        if (DateStatus != null) {
            stmt.bindLong(17, DateStatus);
        }
 
        Integer UserType = entity.getUserType();
        if (UserType != null) {
            stmt.bindLong(18, UserType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index where this entity's columns begin in the cursor, so the key is read
        // from offset + 0 (for example column 5 when offset is 5). A NULL key is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Each column index is offset plus the property ordinal; with offset 0, userName comes
        // from column 1 and UserType from column 17. Only the nullable columns are checked with
        // isNull, and the argument order must match the UserInfo constructor's parameter order.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // passWord
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // create_time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pushToken
            cursor.getInt(offset + 7), // registerType
            cursor.getInt(offset + 8), // gender
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // token
            cursor.getInt(offset + 10), // userMoney
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // verifyCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // use_end_time
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // headImage
            cursor.getLong(offset + 14), // loginTime
            cursor.getInt(offset + 15), // isLogout
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // DateStatus
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17) // UserType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Fills an existing instance in place, for example when refreshing it, using the same
        // column-to-field mapping as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassWord(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreate_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPushToken(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRegisterType(cursor.getInt(offset + 7));
        entity.setGender(cursor.getInt(offset + 8));
        entity.setToken(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserMoney(cursor.getInt(offset + 10));
        entity.setVerifyCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUse_end_time(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHeadImage(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLoginTime(cursor.getLong(offset + 14));
        entity.setIsLogout(cursor.getInt(offset + 15));
        entity.setDateStatus(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setUserType(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so later update, delete and key
        // lookups work on the object that was just inserted.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserInfo entity) {
        // The key counts as present only when id is non-null; an entity with a null id is treated
        // as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that these entities may be updated and refreshed in
        // place.
        return true;
    }
    
}
