/*
 * Shows short messages through one cached Toast, created on first use and afterwards updated with
 * new text and duration, so successive calls reuse a single instance. Resource ids are resolved to
 * strings first, and the application context is fetched lazily from ApplicationUtils and kept in a
 * static field.
 */
package com.ixvavia.library.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * @desc 吐司帮助类
 */

public class ToastHelper {
    private final static int DEFAULT_TOAST_DURATION = Toast.LENGTH_SHORT;

    private static Context context;
    private static Toast mToast;

    public static void showToast(@StringRes int resId) {
        // Zero or negative ids are ignored without showing anything.
        if (resId <= 0) {
            return;
        }
        showToast(getContext().getResources().getString(resId), DEFAULT_TOAST_DURATION);
    }

    public static void showToast(String text) {
        showToast(text, DEFAULT_TOAST_DURATION);
    }

    public static void showToast(@StringRes int resId, int duration) {
        if (resId <= 0) {
            return;
        }
        showToast(getContext().getResources().getString(resId), duration);
    }

    public static void showToast(String text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // LENGTH_SHORT is 0, so it also takes this branch and stays short, while LENGTH_LONG (1)
        // passes through unchanged.
        if (duration <= 0) {
            duration = DEFAULT_TOAST_DURATION;
        }
        if (mToast == null) {
            // The Toast is created with the text and filled in by setText, the same call the reuse
            // branch relies on.
            mToast = Toast.makeText(getContext(), text, duration);
            mToast.setText(text);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    /**
     * Only cancels the message on screen; the cached instance stays, so the next showToast reuses
     * it unless reset is called.
     */
    public static void dismiss() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    private static Context getContext() {
        // If getApp returns null, nothing is cached and the lookup is retried on the next call.
        if (context == null) {
            context = ApplicationUtils.getApp();
        }
        return context;
    }

    // 清除缓存的吐司，下次显示时重新创建
    public static void reset() {
        mToast = null;
    }
}
