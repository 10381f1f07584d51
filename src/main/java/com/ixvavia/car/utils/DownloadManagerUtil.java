/*
 * Queues an APK download with the system download manager into the public Downloads folder. When
 * that same download finishes, it opens the installer for the file. A one-off receiver is
 * registered on the application context right after enqueue. It ignores completion broadcasts for
 * other downloads and removes itself when its own one arrives.
 */
package com.ixvavia.car.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 通过系统 DownloadManager 下载安装包，下载完成后打开安装界面
 */
public class DownloadManagerUtil {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * @param description 通知栏中的描述，如 "正在更新..."
     * @param title       通知栏中的标题
     * @param fileName    保存到公共下载目录的文件名，同名旧文件先删除
     */
    public static void downloadApk(Context context, String url, String description, String title, String fileName) {
        // The application context is used for the service, the receiver and the installer start,
        // so completion handling is not tied to the calling screen.
        final Context appContext = context.getApplicationContext();
        File old = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        // The old file is deleted first so the new download can take the exact fileName.
        if (old.exists()) {
            old.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType(APK_MIME_TYPE);
        // The notification stays visible while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        final DownloadManager manager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // The receiver captures this id to pick out its own download's completion from all
        // completion broadcasts.
        final long downloadId = manager.enqueue(request);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // -1 is the fallback when the broadcast carries no id extra.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id != downloadId) {
                    return;
                }
                // Unregisters on the first matching broadcast, so the installer is opened at most
                // once per call.
                appContext.unregisterReceiver(this);
                Uri apk = manager.getUriForDownloadedFile(downloadId);
                // The download manager gives no URI for an unsuccessful download; then no
                // installer is started.
                if (apk != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(apk, APK_MIME_TYPE);
                    // NEW_TASK is needed to start an activity from a non-activity context. The
                    // read grant lets the installer open the content URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    appContext.startActivity(install);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
