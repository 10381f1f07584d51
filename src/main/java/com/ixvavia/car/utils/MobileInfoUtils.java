/*
 * Manufacturer-specific helpers for the auto-start setting. Builds the URL of a help image named
 * after the device manufacturer. Opens the manufacturer's auto-start screen, falling back to this
 * app's system settings details.
 */
package com.ixvavia.car.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.ixvavia.library.http.ServerKeys;

import java.util.Locale;

/**
 * 手机厂商相关：后台自启动设置
 */
public class MobileInfoUtils {

    /**
     * 手机厂商，如 "Xiaomi"、"HUAWEI"、"OPPO"
     */
    public static String getMobileType() {
        return Build.MANUFACTURER;
    }

    /**
     * 当前厂商的自启动设置说明图片地址（服务器上按厂商名小写存放）
     */
    public static String currentImageUrl() {
        // Locale.ROOT keeps the lower-casing independent of the phone's language. A manufacturer
        // of "Abc" gives host:port/static/autostart/abc.png.
        return ServerKeys.getHostAndPort() + "/static/autostart/" + getMobileType().toLowerCase(Locale.ROOT) + ".png";
    }

    /**
     * 打开厂商的自启动管理页面，没有时打开本应用的系统设置详情页
     */
    public static void addAutoStart(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type = getMobileType().toLowerCase(Locale.ROOT);
        // Only the listed manufacturer names get an explicit component; any other manufacturer
        // goes straight to the app details page.
        if ("xiaomi".equals(type)) {
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        } else if ("huawei".equals(type) || "honor".equals(type)) {
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }
}
