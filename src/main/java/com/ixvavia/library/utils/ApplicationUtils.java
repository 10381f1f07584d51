/*
 * Keeps the process's Application in a static field and registers lifecycle callbacks on it. Every
 * created, started or resumed Activity moves to the end of a list, and it is dropped from the list
 * when destroyed. The list yields the newest unfinished Activity as a context, falling back to the
 * Application. A started-minus-stopped counter tells whether any page is visible. init must run
 * before getApp and anything built on it, or getApp throws.
 */
package com.ixvavia.library.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * 持有Application，并跟踪Activity以得到栈顶页面和前后台状态；须在Application.onCreate中init
 */
public class ApplicationUtils {

    private static Application sApplication;

    /**
     * 未销毁的Activity，最近显示的在末尾
     */
    private static final LinkedList<Activity> ACTIVITY_LIST = new LinkedList<>();

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped. For example, moving
     * from page A to page B starts B before A stops, so the count goes 1, 2, 1 and never touches 0
     * in between.
     */
    private static int startedCount = 0;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTopActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            setTopActivity(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTopActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITY_LIST.remove(activity);
        }
    };

    /**
     * A later call with another Application (a new process under test) replaces the first.
     */
    public static void init(Application app) {
        // Repeated calls with the same Application do nothing, so the callbacks are never
        // registered twice.
        if (sApplication == app) {
            return;
        }
        if (sApplication != null) {
            sApplication.unregisterActivityLifecycleCallbacks(CALLBACKS);
            // State tracked for the old Application is dropped, so the new one starts with an
            // empty list and a zero count.
            ACTIVITY_LIST.clear();
            startedCount = 0;
        }
        sApplication = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    public static Application getApp() {
        if (sApplication == null) {
            throw new NullPointerException("ApplicationUtils not initialization");
        }
        return sApplication;
    }

    /**
     * 栈顶未结束的Activity，没有时返回Application
     */
    public static Context getTopActivityOrApp() {
        // Walks from the newest entry backwards, skipping activities that are finishing but not
        // yet destroyed.
        for (int i = ACTIVITY_LIST.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITY_LIST.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return getApp();
    }

    /**
     * 是否有页面在前台
     */
    public static boolean isAppForeground() {
        return startedCount > 0;
    }

    public static String getVersionName() {
        try {
            return getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static void setTopActivity(Activity activity) {
        ACTIVITY_LIST.remove(activity);
        ACTIVITY_LIST.addLast(activity);
    }
}
