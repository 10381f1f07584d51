/*
 * Moves data across a greenDAO schema change in four fixed steps: copy each existing table to a
 * temporary table, drop all tables, create them anew from the DAO classes, then copy the rows
 * back. The restore step relies on the new tables already existing, because it reads their column
 * list to decide, for each column, whether to copy the old value, fill a default or leave it null.
 * Columns that the new schema no longer has are lost.
 */
package com.ixvavia.car.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级时迁移数据：把每张表的数据复制到临时表，删除并按新结构重建所有表，
 * 再把新旧表共有的列复制回来。旧表没有的非空列用0或空文本填充。
 */
public final class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        generateTempTables(db, daoClasses);
        // A flag of true gives DROP TABLE IF EXISTS, so tables absent from the old database cause
        // no failure; create then runs with false because every table has just been dropped.
        callTableMethod(daoClasses, "dropTable", db, true);
        callTableMethod(daoClasses, "createTable", db, false);
        restoreData(db, daoClasses);
    }

    private static void generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            // A table that is new in this schema has no data to save, so it gets no copy, and
            // restoreData skips it as well.
            if (!tableExists(db, table)) {
                continue;
            }
            // Removes any copy of the same name first, so the CREATE below does not fail.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
            db.execSQL("CREATE TEMPORARY TABLE \"" + table + TEMP_SUFFIX + "\" AS SELECT * FROM \"" + table + "\"");
        }
    }

    private static void callTableMethod(Class<? extends AbstractDao<?, ?>>[] daoClasses, String methodName, Database db, boolean flag) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                daoClass.getMethod(methodName, Database.class, boolean.class).invoke(null, db, flag);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(daoClass.getName() + " has no " + methodName, e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(daoClass.getName() + "." + methodName, e);
            } catch (InvocationTargetException e) {
                // Unwraps the exception thrown by the DAO method itself, so the cause shows the
                // SQL error rather than the reflection wrapper.
                throw new IllegalStateException(daoClass.getName() + "." + methodName, e.getCause());
            }
        }
    }

    private static void restoreData(Database db, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            String tempTable = table + TEMP_SUFFIX;
            if (!tableExists(db, tempTable)) {
                continue;
            }
            List<String> oldColumns = new ArrayList<>();
            Cursor oldInfo = db.rawQuery("PRAGMA table_info(\"" + tempTable + "\")", null);
            try {
                while (oldInfo.moveToNext()) {
                    oldColumns.add(oldInfo.getString(oldInfo.getColumnIndex("name")));
                }
            } finally {
                oldInfo.close();
            }

            StringBuilder columns = new StringBuilder();
            StringBuilder values = new StringBuilder();
            List<Object> args = new ArrayList<>();
            Cursor newInfo = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            try {
                while (newInfo.moveToNext()) {
                    String name = newInfo.getString(newInfo.getColumnIndex("name"));
                    boolean notNull = newInfo.getInt(newInfo.getColumnIndex("notnull")) == 1;
                    String type = newInfo.getString(newInfo.getColumnIndex("type"));
                    String value;
                    // Example: when the old CAR_INFO lacks FOUR_SID and the new one has FOUR_SID
                    // INTEGER NOT NULL, the column list gets FOUR_SID with the value ? bound to 0.
                    // A missing TEXT NOT NULL column gets an empty string. A missing nullable
                    // column is skipped and stays NULL.
                    if (oldColumns.contains(name)) {
                        value = "\"" + name + "\"";
                    } else if (notNull) {
                        value = "?";
                        // Only the declared type TEXT gets the empty string; every other type gets
                        // 0.
                        args.add("TEXT".equalsIgnoreCase(type) ? "" : 0);
                    } else {
                        continue;
                    }
                    if (columns.length() > 0) {
                        columns.append(",");
                        values.append(",");
                    }
                    columns.append("\"").append(name).append("\"");
                    values.append(value);
                }
            } finally {
                newInfo.close();
            }

            // With no shared or required columns the insert is skipped, but the temporary table is
            // still dropped below.
            if (columns.length() > 0) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + values + " FROM \"" + tempTable + "\"",
                        args.toArray());
            }
            db.execSQL("DROP TABLE \"" + tempTable + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        // Temporary tables are listed in sqlite_temp_master, not in sqlite_master, so both are
        // counted; UNION ALL returns one row for each catalogue, and the loop adds the two counts.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?"
                + " UNION ALL SELECT COUNT(*) FROM sqlite_temp_master WHERE type = ? AND name = ?",
                new String[]{"table", table, "table", table});
        try {
            int count = 0;
            while (cursor.moveToNext()) {
                count += cursor.getInt(0);
            }
            return count > 0;
        } finally {
            cursor.close();
        }
    }
}
