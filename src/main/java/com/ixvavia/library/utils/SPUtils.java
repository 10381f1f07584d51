/*
 * Reads and writes SharedPreferences in two ways. The static put/get take a Context and pick the
 * typed accessor from the runtime class of the value or the default. Cached per-file instances
 * offer typed overloads. Both paths reach the same default file when getInstance() is used, so
 * values written by one are read by the other. Instances resolve their file through
 * ApplicationUtils on every call, so ApplicationUtils.init must have run first.
 */
package com.ixvavia.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 工具：静态的 put/get 与 getInstance() 用同一个默认文件，getInstance(name) 用指定文件
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    /**
     * Holds one instance per file name, created on first request and guarded by the synchronized
     * getInstance.
     */
    private static final Map<String, SPUtils> SP_UTILS_MAP = new HashMap<>();

    private String spName;

    private SPUtils(String spName) {
        this.spName = spName;
    }

    /**
     * Looked up on each use so it always belongs to the current Application.
     */
    private SharedPreferences sp() {
        return ApplicationUtils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(FILE_NAME);
    }

    public static synchronized SPUtils getInstance(String spName) {
        SPUtils spUtils = SP_UTILS_MAP.get(spName);
        if (spUtils == null) {
            spUtils = new SPUtils(spName);
            SP_UTILS_MAP.put(spName, spUtils);
        }
        return spUtils;
    }

    /**
     * 按值的类型保存：String、Integer、Boolean、Float、Long，其他类型存其 toString()
     */
    public static void put(Context context, String key, Object object) {
        // Every call opens its own editor and commits with apply, which updates the in-memory
        // values at once and writes to disk in the background.
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, null included, is stored as String.valueOf(object), so null becomes
            // the text "null". Such values read back only through a String default.
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * 按默认值的类型读取
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A default that is null or of another type gives null without reading the file.
        return null;
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    /**
     * Reading a key stored with a different type throws ClassCastException from SharedPreferences.
     */
    public int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }
}
