/*
 * Returns the offline map cache folder, amapsdk/offlineMap under external storage, with a trailing
 * slash, creating both levels when they are absent. It returns an empty string when external
 * storage is not mounted.
 */
package com.ixvavia.car.utils.maputils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 描述：离线地图工具类
 */

public class OffLineMapUtils {
    public static String getSdCacheDir(Context context) {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File rootDir = Environment.getExternalStorageDirectory();
            File fileDir = new File(rootDir, "amapsdk");
            // The parent is made first because mkdir creates only one level.
            if (!fileDir.exists()) {
                fileDir.mkdir();
            }
            File fileDir2 = new File(fileDir, "offlineMap");
            if (!fileDir2.exists()) {
                fileDir2.mkdir();
            }
            return fileDir2.toString() + "/";
        }else{
            return "";
        }
    }
}
