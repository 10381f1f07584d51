/*
 * Decides the first screen at launch. A repeat launcher start on a task that already has a root
 * activity closes at once. The last stored user becomes the session user: with no login, after one
 * second it opens MainActivity in test mode or LoginActivity otherwise. With a login, it fetches
 * the user's cars and opens MainActivity, while a 3-second handler message acts as a timeout that
 * cancels the request and falls back to cars cached in the database.
 */
package com.ixvavia.car.ui.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.UserCarBean;
import com.ixvavia.car.bean.UserInfo;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.utils.CommonUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;

import java.util.List;

public class LauncherActivity extends LibraryActivity {
    /**
     * Passed with the car request so the timeout handler and the token-error receiver can cancel
     * it.
     */
    public static final String TAG = "LauncherActivity";
    /**
     * Message 1 is sent only from onStart as the timeout. When it fires, the request is cancelled
     * and the cars cached for this user id are used instead.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HttpRequestProxy.getInstance().cancel(TAG);
            Log.e(TAG, "handleMessage--cancel http");
            List<UserCar> userCars = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
            if (userCars != null && userCars.size() > 0) {
                for (UserCar userCar : userCars)
                    SessionManager.getInstance().addUserCar(userCar);
                if (userCars.size() > 0) {
                    // Defaults to the first cached car and is replaced by the car matching the
                    // remembered MAC when one exists. Example: with cached cars A and B and B's
                    // MAC remembered, B becomes current, and with no MAC remembered, A does.
                    UserCar userCar = userCars.get(0);
                    String macImei = (String) SPUtils.get(LauncherActivity.this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), "");
                    if (!TextUtils.isEmpty(macImei) && CommonUtils.getLastConnectUserCar(userCars, macImei) != null) {
                        userCar = CommonUtils.getLastConnectUserCar(userCars, macImei);
                    }
                    SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());
                }
            }
            if (SessionManager.getInstance().isLogin()) {
                MainActivity.startAct(LauncherActivity.this);
            } else
                LoginActivity.startAct(LauncherActivity.this);
            finish();
        }
    };

    private BroadcastReceiver logoutRecevice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_token_error".equals(intent.getAction())) {
                // A token error stops the pending tagged car request.
                HttpRequestProxy.getInstance().cancel(TAG);
                mHandler.removeCallbacks(null);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void onDestroy() {
        try {
            // Wrapped because initView can finish before registering the receiver, and
            // unregistering an unregistered receiver throws.
            unregisterReceiver(logoutRecevice);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // When a launcher-icon start lands on a task that already has other activities, this one
        // just finishes so the existing task shows.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        registerReceiver(logoutRecevice, new IntentFilter("action_token_error"));
        UserInfo userInfo = DaoUtils.getInstance().getUserInfoDao().queryLast();
        // The session's login state now depends on the last stored user record.
        SessionManager.getInstance().setUserInfo(userInfo);
        if (!SessionManager.getInstance().isLogin()) {
            // Not logged in: after 1000 ms the "test_model" flag chooses MainActivity over
            // LoginActivity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean test =  SPUtils.getInstance().getBoolean("test_model", false);
                    if (test) {
                        MainActivity.startAct(LauncherActivity.this);
                    } else {
                        LoginActivity.startAct(LauncherActivity.this);
                    }
                    finish();
                }
            }, 1000);
            return;
        } else {
            // Logged in: the car request starts after 100 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getUserCar(SessionManager.getInstance().getUserInfo());
                }
            }, 100);
        }
    }

    private void getUserCar(UserInfo userInfo) {
        AdaminApi adaminApi = new AdaminApi();
        adaminApi.getUserOwnerCar(userInfo, new AHttpCallBack() {
            @Override
            public void onStart() {
                // If no reply arrives within 3000 ms, mHandler cancels the request and falls back
                // to cached cars.
                mHandler.sendEmptyMessageDelayed(1, 3000);
            }

            @Override
            public void onSuccess(String result, String msg) {
                // Removed first so the timeout cannot also start a screen.
                mHandler.removeMessages(1);
                UserCarBean userCarBean = GsonUtils.decodeJSON(result, UserCarBean.class);
                if (userCarBean != null && userCarBean.getCars() != null && userCarBean.getCars().size() > 0) {
                    List<UserCarBean.CarsBean> cars = userCarBean.getCars();
                    // Cleared so the session holds only the cars just received.
                    SessionManager.getInstance().removeUserCar();
                    for (int i = 0; i < cars.size(); i++) {
                        UserCar userCar = UserCar.copyFromUserCarBean(cars.get(i));
                        SessionManager.getInstance().addUserCar(userCar);
                    }
                    if (cars.size() > 0) {
                        String macImei = (String) SPUtils.get(LauncherActivity.this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), "");
                        if (TextUtils.isEmpty(macImei)) {
                            UserCarBean.CarsBean userCar = CommonUtils.getLastUserCar(cars);
                            if (userCar != null) {
                                SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());
                                // The chosen car's MAC is remembered under the per-phone key.
                                // Unlike the bind-phone flow, no BLE scan starts here.
                                SPUtils.put(LauncherActivity.this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), userCar.getMac());
                            }
                        } else {
                            UserCarBean.CarsBean userCar = CommonUtils.getLastConnectCar(cars, macImei);
                            if (userCar != null) {
                                SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());
                            }
                        }
                    }
                }
                Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                intent.putExtra("data", userCarBean);
                MainActivity.startActIntent(LauncherActivity.this, intent);
                finish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg, String resultCode) {
                mHandler.removeMessages(1);
                // For any error code other than -1, the cached cars are loaded as in the timeout
                // path. With -1, MainActivity opens without them.
                if (errorCode != -1) {
                    List<UserCar> userCars = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
                    if (userCars != null && userCars.size() > 0) {
                        for (UserCar userCar : userCars)
                            SessionManager.getInstance().addUserCar(userCar);
                        if (userCars.size() > 0) {
                            UserCar userCar = userCars.get(0);
                            String macImei = (String) SPUtils.get(LauncherActivity.this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), "");
                            if (!TextUtils.isEmpty(macImei) && CommonUtils.getLastConnectUserCar(userCars, macImei) != null) {
                                userCar = CommonUtils.getLastConnectUserCar(userCars, macImei);
                            }
                            SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());
                        }
                    }
                }
                // Unlike onSuccess, no car data extra is passed.
                MainActivity.startAct(LauncherActivity.this);
                finish();
            }
        },TAG);
    }
}
