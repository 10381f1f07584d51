/*
 * Opens the app database once and keeps a single DaoSession in a static field. init must run
 * before getDaoSession, which otherwise returns null. Calling init again opens a new helper and
 * replaces the stored session.
 */
package com.ixvavia.car.db;

import android.content.Context;

import com.ixvavia.car.greendao.DaoMaster;
import com.ixvavia.car.greendao.DaoSession;

import org.greenrobot.greendao.database.Database;

public final class GreenDaoUtils {
    private static DaoSession mDaoSession;
    public static final String DB_NAME = "smart_car_db" ;

    public static void init(Context context){
        // 不适用系统提供的帮助类，使用自定义帮助类处理数据库升级事件
        SmartSQLiteOpenHelper helper = new SmartSQLiteOpenHelper(context, DB_NAME, null);
        Database database = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(database);
        mDaoSession = daoMaster.newSession();
    }

    public static DaoSession getDaoSession() {
        return mDaoSession;
    }
}
