/*
 * Application subclass that sets up app-wide services once per process and handles a token-error
 * broadcast that signals the account was used elsewhere. onCreate installs the crash handler,
 * caches the application context and a font, and runs init (screen sizing, the token-error
 * receiver, HTTP and image-loader back ends, push and database setup). It then marks the session
 * initialised and tries a one-shot location fix. The token-error receiver and the activity-resume
 * callback share the loginChange flag, which lets a background broadcast defer clearing the
 * session until an activity next resumes.
 */
package com.ixvavia.car;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.view.WindowManager;

import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.db.GreenDaoUtils;
import com.ixvavia.car.location.LocationCompleteListener;
import com.ixvavia.car.location.LocationModel;
import com.ixvavia.car.location.LocationUtil;
import com.ixvavia.car.utils.CrashHandler;
import com.ixvavia.car.utils.GeTuiUtils;
import com.ixvavia.car.utils.PermissionCheckUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.OkHttpRequest;
import com.ixvavia.library.http.imageloader.GlideImageLoader;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.ToastHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import me.jessyan.autosize.AutoSizeConfig;

public class BaseApplication extends MultiDexApplication {
    private static BaseApplication instance;
    /**
     * 异常发生时，是否重新登录
     */
    private boolean loginChange = false;
    private static final String TAG = BaseApplication.class.getSimpleName();
    private Typeface typeface;
    public LocationUtil locationUtil;
    /**
     * Created once with the object and returned by getMywmParams, so every caller gets and edits
     * the same LayoutParams instance.
     */
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
    public static HashMap<String, Long> map;

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called before any other setup step in this method.
        CrashHandler.instance().init(this);
        mContext = getApplicationContext();
        // instance is only assigned here, so getInstance returns null if called before onCreate
        // has run.
        instance = (BaseApplication) getApplicationContext();
        // Loaded once and shared through getTypeface; if the asset is missing, createFromAsset
        // throws here and startup stops.
        typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINEngschrift.otf");
        init();
        // Set only after init() returns, so the flag turns true only once every service in init
        // has been set up.
        SessionManager.getInstance().setInitComplete(true);
        closeAndroidPDialog();
        startLocation();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(final Activity activity) {
                // Picks up the case that logoutReceiver deferred. Example: a token error arrives
                // while the app is in the background, so loginChange becomes true; the next
                // activity to resume shows the toast, clears user info, finishes itself and resets
                // the flag, so this runs once per broadcast. If the user has logged out in the
                // meantime, nothing happens and the flag stays set.
                if (loginChange && SessionManager.getInstance().isLogin()) {
                    ToastHelper.showToast(R.string.login_in_other_device_relogin_plz);
                    Log.e(TAG, "您的账户在别处登录，请重新登录" + activity);
                    SessionManager.getInstance().clearUserInfo(activity);
                    activity.finish();
                    loginChange = false;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Starts one location request only when fine-location permission is already granted; without
     * it, nothing is requested and locationUtil stays null. On success the result is stored in the
     * session. Both callbacks release the LocationUtil and drop the reference, so the field is
     * null again once any result arrives.
     */
    private void startLocation() {
        PermissionCheckUtils permissionCheckUtils = new PermissionCheckUtils(BaseApplication.this);
        boolean lacks = permissionCheckUtils.lacksPermissions("android.permission.ACCESS_FINE_LOCATION");
        if (!lacks) {
            locationUtil = new LocationUtil(this);
            locationUtil.setLocationCompleteListener(new LocationCompleteListener() {
                @Override
                public void success(LocationModel locationModel) {
                    //保存定位信息
                    SessionManager.getInstance().setLocationModel(locationModel);
                    locationUtil.release();
                    locationUtil = null;
                }

                @Override
                public void fail(String errorCode) {
                    locationUtil.release();
                    locationUtil = null;
                }
            });
            locationUtil.start();
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }


    /**
     * Acts only on action_token_error while a user is logged in. The foreground/background split
     * decides whether the session is cleared now or later through loginChange. Either way the BLE
     * link is cut below.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if ("action_token_error".equals(intent.getAction())) {
                if (SessionManager.getInstance().isLogin()) {
                    //前台时立即清除登录信息，后台时等界面恢复后再处理
                    if (ApplicationUtils.isAppForeground()) {
                        Log.e(TAG, "您的账户在别处登录，请重新登录" + context);
                        ToastHelper.showToast(R.string.login_in_other_device_relogin_plz);
                        SessionManager.getInstance().clearUserInfo(getAppContext());
                        loginChange = false;
                    } else {
                        loginChange = true;
                    }

                    // Runs in both branches, so the BLE device is disconnected and auto-reconnect
                    // stopped as soon as the token error arrives, even if the session is cleared
                    // only later.
                    BLEService bleService = BLEService.getBLEService();
                    if (null != bleService) {
                        bleService.stopAutoReconnect();
                        bleService.disconnectBLEDevice(false);
                    }
                }
            }
        }
    };
    /**
     * Assigned in onCreate before init registers the receiver, so getAppContext is already
     * non-null when the receiver first calls it.
     */
    private static Context mContext;

    private void init() {
        AutoSizeConfig.getInstance().setBaseOnWidth(false).setCustomFragment(true);
        // Registered on the application context and not unregistered anywhere in this class, so it
        // stays active for the life of the process.
        registerReceiver(logoutReceiver, new IntentFilter("action_token_error"));
        ApplicationUtils.init(this);
        HttpRequestProxy.init(new OkHttpRequest());
        ImageLoaderProxy.init(new GlideImageLoader());
        GeTuiUtils.initGeTui(this);
        GreenDaoUtils.init(this);
    }

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * Uses reflection on framework internals on API level 28 only.
     */
    private void closeAndroidPDialog() {
        // Other API levels skip both reflection steps entirely.
        if (Build.VERSION.SDK_INT == 28) {
            try {
                // Makes the String constructor of PackageParser$Package accessible; its exception
                // is printed and ignored, and the second block still runs.
                Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
                Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Gets the current ActivityThread through its static currentActivityThread method.
                // It then sets the instance's mHiddenApiWarningShown field to true, so the
                // framework treats its hidden-API warning as already shown. Any reflection failure
                // is only printed.
                Class<?> cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
