/*
 * Process-wide handler that logs any uncaught exception with its thread name. It then passes the
 * exception on to whichever default handler was installed before init.
 */
package com.ixvavia.car.utils;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录异常信息后交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = CrashHandler.class.getSimpleName();
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler instance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The check stops a repeated init from saving this handler as its own default, which would
        // make uncaughtException call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Crash in thread " + thread.getName(), throwable);
        // With no earlier handler, nothing runs after the log line.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
