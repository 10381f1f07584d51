/*
 * File helpers. One appends timestamped debug lines to a per-name log file; the other copies the
 * map style asset from the APK to external storage. Both only log IO errors, so callers get no
 * sign of failure.
 */
package com.ixvavia.car.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.TimeZoneUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * 地图自定义样式文件，应用内放在 assets 中，使用时从外部存储读取
     */
    private static final String MAP_STYLE_ASSET = "style.data";

    /**
     * 调试日志：带时间追加到应用外部文件目录（不可用时为内部目录）下 log/fileName
     */
    public static synchronized void saveDebugInfo(String content, String fileName) {
        Context context = ApplicationUtils.getApp();
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, "log");
        // If the log folder cannot be created, the line is dropped without a log entry.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileWriter writer = null;
        try {
            // true opens the file in append mode. Each call adds one line, the current date-time,
            // a space and the content, to the end of log/fileName.
            writer = new FileWriter(new File(dir, fileName), true);
            writer.write(TimeZoneUtils.getCurrentDateTime() + " " + content + "\n");
        } catch (IOException e) {
            Log.e(TAG, "saveDebugInfo failed: " + e.getMessage());
        } finally {
            // Closed in finally, so the file handle is released even when the write fails.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 把地图样式文件写到外部存储的 /data/style.data，地图页存在该文件时使用自定义样式
     */
    public static void writeTosd(Context context) {
        // The child path keeps its leading slash and resolves under the external storage root,
        // giving <root>/data/style.data.
        File file = new File(Environment.getExternalStorageDirectory(), "/data/style.data");
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getAssets().open(MAP_STYLE_ASSET);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                // If the folder cannot be made, the FileOutputStream below throws, and that is
                // only logged.
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            // Copies in 4096-byte chunks. read returns -1 at the end, and each write uses only the
            // len bytes just read, so a short last chunk is written exactly.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e(TAG, "writeTosd failed: " + e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
