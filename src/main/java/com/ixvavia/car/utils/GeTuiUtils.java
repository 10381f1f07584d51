/*
 * Turns push messages from the GeTui SDK into app behaviour: notifications, EventBus events, BLE
 * disconnects and updates to the local database and session. The application must call initGeTui
 * once before anything calls getInstance. It then routes each raw JSON payload through parseMsg,
 * which picks a branch by its "Action" field and hands car warnings, command failures, car state
 * data and car-list refreshes to the private helpers. Both notification builders share the
 * notificationId counter and record every id they post in notifyId.
 */
package com.ixvavia.car.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.ixvavia.car.BaseApplication;
import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.bean.OperationEvent;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.UserCarBean;
import com.ixvavia.car.bean.UserInfo;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.service.GeTuiMsgService;
import com.ixvavia.car.service.GeTuiService;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.ui.activity.ShowPushMsgDialogActivity;
import com.ixvavia.car.ui.activity.login.LauncherActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.TimeZoneUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. Its only instance state is the notification id counter, so every
 * notification posted through the instance draws from one id sequence.
 */
public final class GeTuiUtils {
    private static final String TAG               = GeTuiUtils.class.getSimpleName();
    /**
     * Id for the next posted notification. It starts at 1, goes up by one per post and skips 0
     * when it wraps.
     */
    private              int    notificationId    = 1;
    /**
     * Set once by initGeTui. getInstance reads it and refuses to run before it is set.
     */
    private static GeTuiUtils mInstance;

    /**
     * Starts the push SDK with the app's service class and registers the intent service that
     * receives messages, so building the instance is what turns push on.
     */
    private GeTuiUtils(Context context) {
        PushManager.getInstance().initialize(context, GeTuiService.class);
        PushManager.getInstance().registerPushIntentService(context, GeTuiMsgService.class);
    }

    /**
     * Fails fast with a RuntimeException when initGeTui has not yet run. There is no lazy creation
     * here because the constructor needs a Context.
     */
    public static GeTuiUtils getInstance() {
        if (mInstance == null) {
            throw new RuntimeException("please init GeTuiUtils first in application!");
        }
        synchronized (GeTuiUtils.class) {
            return mInstance;
        }
    }

    /**
     * Double-checked creation. Calls after the first one return without touching the SDK again,
     * and later Context arguments are ignored.
     */
    public static void initGeTui(Context context) {
        if (mInstance == null) {
            synchronized (GeTuiUtils.class) {
                if (mInstance == null) {
                    mInstance = new GeTuiUtils(context);
                }
            }
        }

    }

    /**
     * Prefers a client id saved under the package-named preferences and asks the SDK only when
     * that value is missing or empty. The result can still be null or empty if the SDK has not
     * registered yet.
     */
    public String getClientId(Context context) {
        String clientId = SPUtils.getInstance(context.getPackageName()).getString("ge_tui_push_client_id", null);
        if (TextUtils.isEmpty(clientId)) {
            clientId = PushManager.getInstance().getClientid(context);
        }
        return clientId;
    }

    /**
     * Entry point for every push payload. Each message is logged and appended to a debug file
     * before parsing, so even malformed payloads leave a trace. Matching on "Action" is mostly
     * case-insensitive, but "re-loggin", "carWarn", "deviceDisconnect", "deviceConnect",
     * "carState", "carStateFail" and "carParmState" must match exactly.
     */
    public void parseMsg(Context context, String msg) {
        Log.e(TAG, "GeTui Receive Msg: " + msg);
        FileUtils.saveDebugInfo(TimeZoneUtils.getDateTimeFromMillisecond(System.currentTimeMillis()) + "====" + msg + "\n", "black_cat_push.log");
        try {
            JSONObject json = new JSONObject(msg);
            String action = json.optString("Action");
            // This runs before the login check below and does not return. It acts only when the
            // pushed phone equals the logged-in user's phone, then broadcasts a token error so
            // other parts of the app can force a logout.
            if ("re-loggin".equals(action)) {
                String phone = json.optString("Phone");
                if (SessionManager.getInstance().isLogin() && SessionManager.getInstance().getUserInfo().getPhone().equals(phone)) {
                    ApplicationUtils.getApp().sendBroadcast(new Intent("action_token_error"));
                    createNotification(ApplicationUtils.getApp().getString(R.string.app_name), "您的账号已在别处登录");
                }

            }

            // optString returns "" for a missing key, so action is never null here. A message
            // without "Action" reaches the login check and then matches no branch.
            if (action.equalsIgnoreCase("GeTuiPushStateChanged")) {
                return;//个推状态变化
            }

            // Every branch after this point reads session data or the current device, so these
            // messages are dropped while logged out.
            if (!SessionManager.getInstance().isLogin()) {
                Log.d(TAG, "Don't login, ignore push message!");
                return;
            }

            // Only the acceptance case also posts an event; a refusal below produces a
            // notification alone.
            if ("agreeLessUser".equalsIgnoreCase(action)) {
                String userName = json.optString("LessUserName");//副车主昵称
                createNotification(ApplicationUtils.getApp().getString(R.string.app_name), userName + "已接受了您的授权");
                sendEventBus("", "acceptUserPermission");
            } else if ("refuseLessUser".equalsIgnoreCase(action)) {
                String userName = json.optString("LessUserName");//副车主昵称
                createNotification(ApplicationUtils.getApp().getString(R.string.app_name), userName + "已拒绝了您的授权");
            } else if (action.equalsIgnoreCase("updateUserPermission")) {
                long time = json.optLong("Time");
                String timeDate = TimeZoneUtils.getSpaceTime(time);
                createNotification(ApplicationUtils.getApp().getString(R.string.app_name), "您的副车主权限已更新为" + timeDate);
                sendEventBus("", "updateUserPermission");
            } else if (action.equalsIgnoreCase("deleteUserPermission")) {
                // Removal of a secondary-owner permission. If the revoked device is the one
                // currently in use, the BLE link is dropped and auto-reconnect stopped before the
                // stored device record is deleted. The event is sent even when Mac is empty.
                String mac = json.optString("Mac");
                if (!TextUtils.isEmpty(mac)) {
                    if (mac.equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
                        BLEService bleService = BLEService.getBLEService();
                        if (bleService != null) {
                            bleService.disconnectBLEDevice(false);
                            bleService.stopAutoReconnect();
                        }
                    }
                    DaoUtils.getInstance().getBleDeviceDao().delete(mac);
                }
                createNotification(ApplicationUtils.getApp().getString(R.string.app_name), "您的副车主权限已被车主取消");
                sendEventBus(mac, "delUserPermission");
            } else if (action.equalsIgnoreCase("addUserPermission")) {// 车主添加绑定设备
                // While the app is in the foreground the raw message opens a dialog activity at
                // once. Otherwise it is carried inside the notification's intent, and a preference
                // flag records that an authorisation push is waiting.
                if (ApplicationUtils.isAppForeground()) {
                    ShowPushMsgDialogActivity.startAct(context, msg);
                } else {
                    createMsgNotification(ApplicationUtils.getApp().getString(R.string.app_name), "获得副车主授权，点击查看", msg);
                    SPUtils.getInstance().put("has_auth_push", true);
                }
            } else if ("userPermissionOverdue".equalsIgnoreCase(action)) {
                // Handled the same way as deleteUserPermission; only the notification text and the
                // event type differ.
                String mac = json.optString("Mac");
                if (!TextUtils.isEmpty(mac)) {
                    if (mac.equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
                        BLEService bleService = BLEService.getBLEService();
                        if (bleService != null) {
                            bleService.disconnectBLEDevice(false);
                            bleService.stopAutoReconnect();
                        }
                    }
                    DaoUtils.getInstance().getBleDeviceDao().delete(mac);
                }
                createNotification(ApplicationUtils.getApp().getString(R.string.app_name), "您的副车主权限已过期");
                sendEventBus(mac, "userPermissionOverdue");
            } else if (action.equalsIgnoreCase("userPermissionDisableSoon")) {
                // The raw JSON is forwarded unchanged, so subscribers parse the warning details
                // themselves.
                sendEventBus(msg, "warnpush");
            } else if (action.equalsIgnoreCase("lessUserStart")) {
                // Forwarded only when the pushed Mac equals the current device, compared
                // case-insensitively.
                if (SessionManager.getInstance().getLatestDeviceMac().equalsIgnoreCase(json.optString("Mac")))
                    sendEventBus(msg, "lessUserStart");
            } else if (action.equalsIgnoreCase("lessUserEnd")) {
                if (SessionManager.getInstance().getLatestDeviceMac().equalsIgnoreCase(json.optString("Mac")))
                    sendEventBus(msg, "lessUserEnd");
            } else if ("vipOverdue".equalsIgnoreCase(action)) {
                if (SessionManager.getInstance().isLogin()) {
                    // Marks the membership as expired on the cached user and writes it back
                    // through the user DAO, so the local state changes without a server round
                    // trip.
                    UserInfo userInfo = SessionManager.getInstance().getUserInfo();
                    userInfo.setDateStatus(1);
                    userInfo.setUse_end_time("");
                    DaoUtils.getInstance().getUserInfoDao().insert(userInfo);
                    createNotification(ApplicationUtils.getApp().getString(R.string.app_name), "您的会员已到期，请及时续费");
                }
            } else if (action.equalsIgnoreCase("outrail")) {
                // Outrail alerts older than gapTime are dropped. The notification goes out for any
                // device, but the red-dot flag is set only when the Mac matches the current
                // device.
                long startTime = TimeZoneUtils.Date2ms(json.optString("StartTime"));
                if (isOverdue(startTime)) return;

                createNotification(ApplicationUtils.getApp().getString(R.string.app_name), json.optString("CarName") + json.optString("Msg"));
                String mac = json.optString("Mac");
                if (!TextUtils.isEmpty(mac) && mac.equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
                    SessionManager.getInstance().setShowRed(true);
                }
                HintUtils.getInstance().playVoice(12, true);
                sendEventBus(msg, "car_warn_tips");
            } else if (action.equals("carWarn")) {
                // Also dropped when isVersionOk is true. Otherwise it is handed to parseWarn only
                // for the current device.
                String startTime = json.optString("StartTime");
                long time = TimeZoneUtils.Date2ms(startTime);
                if (isOverdue(time)) return;
                if (SessionManager.getInstance().isVersionOk()) return;

                String mac = json.optString("Mac");
                if (!TextUtils.isEmpty(mac) && mac.equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
                    parseWarn(json, msg);
                }

            } else if ("deviceDisconnect".equals(action)) {
                // A disconnect for the current device sets the cached signal to -100 and GPS state
                // to "0", persists the state and tells listeners to refresh. With no cached state
                // nothing happens.
                String startTime = json.optString("StartTime");
                long time = TimeZoneUtils.Date2ms(startTime);
                if (isOverdue(time)) return;
                if (SessionManager.getInstance().getLatestDeviceMac().equalsIgnoreCase(json.optString("Mac"))) {
                    MachineState state = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
                    if (null == state) {
                        return;
                    }
                    state.setGprs_signal(-100);
                    state.setGps_state("0");
                    DaoUtils.getInstance().getMachineStateDao().insert(state);
                    sendEventBus(msg, "signal_car_status");
                }

            } else if ("deviceConnect".equals(action)) {
                // Restart type 2 is set by parseCarFail after a "fail13" result while the type was
                // 1. This branch closes that sequence by announcing the completed restart and
                // resetting the type to -1.
                String startTime = json.optString("StartTime");
                long time = TimeZoneUtils.Date2ms(startTime);
                if (isOverdue(time)) return;
                if (SessionManager.getInstance().getLatestDeviceMac().equalsIgnoreCase(json.optString("Mac"))) {
                    if (SessionManager.getInstance().getRestartType() == 2) {
                        createNotification(ApplicationUtils.getApp().getString(R.string.app_name), "设备重启完成");
                        SessionManager.getInstance().setRestartType(-1);
                    }
                    MachineState state = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
                    if (null == state) {
                        return;
                    }
                    // Only the in-memory object gets -99; the fresh status comes from
                    // CarStateUtils.getCarCurrentStatus for the pushed Mac.
                    state.setGprs_signal(-99);
                    CarStateUtils.getCarCurrentStatus(json.optString("Mac"));
                    sendEventBus(msg, "signal_car_status");
                }
            } else if ("carState".equals(action)) {
                // Stale state pushes are dropped. Fresh ones for the current device are decoded by
                // parseCarStatusWithByte.
                String startTime = json.optString("StartTime");
                long time = TimeZoneUtils.Date2ms(startTime);
                if (isOverdue(time)) return;
                String mac = json.optString("Mac");
                if (!TextUtils.isEmpty(mac) && mac.equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
                    parseCarStatusWithByte(json);
                }

            } else if (action.equals("carStateFail")) {
                // The staleness and version checks for failures live inside parseCarFail rather
                // than here.
                String mac = json.optString("Mac");
                if (!TextUtils.isEmpty(mac) && mac.equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
                    parseCarFail(json);
                }
            } else if (action.equals("carParmState")) {
                // A parameter change on the current device triggers a full reload of the user's
                // car list.
                String mac = json.optString("Mac");
                if (!TextUtils.isEmpty(mac) && mac.equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
                    getUserCar();
                }
            }

        } catch (JSONException e) {
            // The JSONObject constructor is the only call here declared to throw JSONException;
            // the opt* getters return defaults instead. So a non-JSON payload ends here after it
            // has been logged.
            e.printStackTrace();
        }
    }

    /**
     * 最终状态
     */
    private void parseCarStatusWithByte(JSONObject json) {
        // A missing or empty "Data" field leaves the stored state untouched. Otherwise a new
        // parser instance decodes the payload each time.
        String data = json.optString("Data");
        if (!TextUtils.isEmpty(data)) {
            new ParseNetCarStatusUtils(ApplicationUtils.getApp()).parseCarStatus(data, true);
        }
    }

    /**
     * Fetches the owner's cars from the server. On failure the cached list is left as it was.
     */
    private void getUserCar() {
        if (SessionManager.getInstance().isLogin()) {
            new AdaminApi().getUserOwnerCar(SessionManager.getInstance().getUserInfo(), new AHttpCallBack() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFail(int code, String msg, String extra) {

                }

                @Override
                public void onSuccess(String content, String extra) {
                    UserCarBean carBean = GsonUtils.decodeJSON(content, UserCarBean.class);
                    // The cached list is cleared before the new cars are added, so a successful
                    // reply with no cars leaves the session with an empty list.
                    SessionManager.getInstance().removeUserCar();
                    if (carBean != null && carBean.getCars() != null && carBean.getCars().size() > 0) {
                        List<UserCarBean.CarsBean> cars = carBean.getCars();
                        for (int i = 0; i < cars.size(); i++) {
                            UserCar car = UserCar.copyFromUserCarBean(cars.get(i));
                            SessionManager.getInstance().addUserCar(car);
                        }
                    }
                    // When no device is connected, the car that was last connected is looked up in
                    // the new list and made current. A scan for it starts only if Bluetooth is on
                    // and auto-bond is enabled.
                    if(!SessionManager.getInstance().isConnected()){
                        UserCar lastConnectCar = CommonUtils.getLastConnectUserCar(SessionManager.getInstance().getUserCars(), SessionManager.getInstance().getLatestDeviceMac());
                        if (lastConnectCar != null) {
                            SessionManager.getInstance().setCurrentDevice(lastConnectCar.getMac(), lastConnectCar.getName());

                            if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond()) {
                                BLEService service = BLEService.getBLEService();
                                if (service != null) {
                                    service.startScanWithMac();
                                }
                            }
                        }
                    }
                    // Posted on every successful reply, including when the list is empty or
                    // nothing was reconnected.
                    EventBus.getDefault().post(new MessageEvent(null, "car_change"));//告诉我的车刷新列表
                }
            });
        }
    }

    /**
     * An empty "PushAction" does nothing at all. Any non-empty value sets the red dot, posts the
     * event and notification and emits an OperationEvent, even if it matches no case.
     */
    private void parseWarn(JSONObject json, String msg) {
        String pushAction = json.optString("PushAction");
        if (!TextUtils.isEmpty(pushAction)) {
            // The numbers passed to playVoice are voice indices handed to HintUtils unchanged.
            // Most cases sound only while the app is in the background; "warn88" always sounds and
            // "warn07" only sets a session flag.
            switch (pushAction) {
                case "warn01":
                    if (!ApplicationUtils.isAppForeground())
                        HintUtils.getInstance().playVoice(26, true);

                    break;
                case "warn02":
                    if (!ApplicationUtils.isAppForeground())
                        HintUtils.getInstance().playVoice(10, true);

                    break;
                case "warn03":
                    if (!ApplicationUtils.isAppForeground())
                        HintUtils.getInstance().playVoice(13, true);

                    break;
                case "warn04":
                    if (!ApplicationUtils.isAppForeground())
                        HintUtils.getInstance().playVoice(27, true);

                    break;
                case "warn07":
                    SessionManager.getInstance().setPlayTempVoice(true);
                    break;
                case "warn08":
                    if (!ApplicationUtils.isAppForeground())
                        HintUtils.getInstance().playVoice(29, true);
                    break;
                case "warn88":
                    HintUtils.getInstance().playVoice(28, true);
                    break;

            }
            SessionManager.getInstance().setShowRed(true);
            sendEventBus(msg, "car_warn_tips");
            createNotification(ApplicationUtils.getApp().getString(R.string.app_name), json.optString("CarName") + json.optString("Msg"));
            // The OperationEvent code is the action with "warn" removed. For example "warn07"
            // becomes "07" and carries the pushed "Msg" text.
            EventBus.getDefault().post(new OperationEvent(pushAction.replace("warn", ""), json.optString("Msg")));
        }
    }

    /**
     * Reports a failed remote command. Stale pushes and pushes that arrive while isVersionOk is
     * true are ignored, and so are payloads with an empty PushAction, which reach neither branch
     * that acts.
     */
    private void parseCarFail(JSONObject json) {
        String startTime = json.optString("StartTime");
        long time = TimeZoneUtils.Date2ms(startTime);
        if (isOverdue(time)) return;
        if (SessionManager.getInstance().isVersionOk()) return;

        String pushAction = json.optString("PushAction");
        boolean hasPushAction = !TextUtils.isEmpty(pushAction);
        final String msg = json.optString("Msg");

        // In the background, a notification is posted only while a command is pending, meaning
        // control type is not -1. There is no return here, so these actions still fall through to
        // the failure dialog block below.
        if ("fail0c".equals(pushAction) || "fail0d".equals(pushAction)) {
            if (!ApplicationUtils.isAppForeground()) {
                if (SessionManager.getInstance().getControlType() != -1) {
                    getInstance().createNotification(ApplicationUtils.getApp().getString(R.string.app_name), json.optString("CarName") + msg);
                }
            }

        } else if ("fail13".equals(pushAction)) {
            // A restart result counts only while restart type is 1. The type then moves to 2 so
            // that a later deviceConnect push can report that the restart finished.
            if (SessionManager.getInstance().getRestartType() == 1) {
                getInstance().createNotification(ApplicationUtils.getApp().getString(R.string.app_name), msg);
                SessionManager.getInstance().setRestartType(2);

                // Dialogs must be shown on the main thread and need an Activity context, so this
                // is posted to the main looper and skipped when only the Application is on top.
                new Handler(ApplicationUtils.getApp().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Context context = ApplicationUtils.getTopActivityOrApp();
                        if (context instanceof Activity) {
                            DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(context);
                            dialogHelpUtils.showTipDialog("操作成功", msg, "", "", true, null);
                        }
                    }
                });
            }

            // Returns early so a restart result is never also shown as an "operation failed"
            // dialog.
            return;
        }
        // Any other non-empty action, including "fail0c"/"fail0d" after their notification, shows
        // the failure dialog only while a command is pending and a current device is set.
        if (hasPushAction) {
            if (SessionManager.getInstance().getControlType() == -1) return;
            String deviceMac = SessionManager.getInstance().getLatestDeviceMac();
            if (TextUtils.isEmpty(deviceMac)) {
                return;
            }

            new Handler(ApplicationUtils.getApp().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Context context = ApplicationUtils.getTopActivityOrApp();
                    if (context instanceof Activity) {
                        DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(context);
                        dialogHelpUtils.showTipDialog("操作失败", msg, "", "", true, null);
                    }
                }
            });
            // Resetting control type to -1 marks the pending command as finished. A second failure
            // push for the same command therefore returns at the control-type check above.
            SessionManager.getInstance().setControlType(-1);
        }
    }

    /**
     * Posts a plain notification whose tap opens LauncherActivity. Each call uses a fresh id, so
     * notifications stack instead of replacing one another.
     */
    public void createNotification(String title, String content) {
        Log.e(TAG, "收到推送：" + title + "--" + content);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(BaseApplication.getInstance(), "BLE_SERVICE_CHANNEL_2");
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. The channel is looked up first so it is
        // created only once; after that its stored settings apply, not these literals.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = notificationManager.getNotificationChannel("BLE_SERVICE_CHANNEL_2");
            if (mChannel == null) {
                String NOTIFY_CHANNEL_ID = "BLE_SERVICE_CHANNEL_2";
                CharSequence name = "APP消息";
                String description = "APP_MESSAGE";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                mChannel = new NotificationChannel(NOTIFY_CHANNEL_ID, name, importance);
                mChannel.setDescription(description);
                mChannel.enableVibration(false);
                mChannel.enableLights(false);
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        mBuilder.setContentText(content);
        mBuilder.setContentTitle(title);
        mBuilder.setSmallIcon(R.drawable.smart_logo_mini);
        // The large icon is set only when Build.MANUFACTURER matches one specific value; other
        // devices show only the small icon.
        if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER))
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(BaseApplication.getAppContext().getResources(), R.drawable.smart_logo_mini));
        mBuilder.setAutoCancel(true);
        mBuilder.setTicker(title);
        AudioManager audioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        // At most one default applies because the ringer mode has a single value. In silent mode
        // neither is set.
        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }

        Intent messageIntent = new Intent(BaseApplication.getInstance(), LauncherActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification built here shares one
        // PendingIntent slot, and each post updates it.
        PendingIntent messagePendingIntent = PendingIntent.getActivity(BaseApplication.getInstance(), 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(messagePendingIntent);
        notificationManager.notify(notificationId, mBuilder.build());

        // The id is added to the shared list before the counter moves on, so the list holds every
        // id posted through this method and createMsgNotification.
        notifyId.add(notificationId);
        notificationId++;
        // Only after the counter wraps past Integer.MAX_VALUE and climbs through the negatives can
        // it reach 0; that value is skipped. For example, -1 then becomes 0 and is bumped to 1.
        if (notificationId == 0) {
            notificationId = notificationId + 1;
        }
    }

    /**
     * Same as createNotification, except that a tap opens MainActivity with the raw push JSON in
     * the "msg" extra, so the authorisation details can be shown later.
     */
    public void createMsgNotification(String title, String content, String msg) {
        Log.e(TAG, "收到推送：" + title + "--" + content);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(BaseApplication.getInstance(), "BLE_SERVICE_CHANNEL_2");
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = notificationManager.getNotificationChannel("BLE_SERVICE_CHANNEL_2");
            if (mChannel == null) {
                String NOTIFY_CHANNEL_ID = "BLE_SERVICE_CHANNEL_2";
                CharSequence name = "APP消息";
                String description = "APP_MESSAGE";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                mChannel = new NotificationChannel(NOTIFY_CHANNEL_ID, name, importance);
                mChannel.setDescription(description);
                mChannel.enableVibration(false);
                mChannel.enableLights(false);
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        mBuilder.setContentText(content);
        mBuilder.setContentTitle(title);
        mBuilder.setSmallIcon(R.drawable.smart_logo_mini);
        if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER))
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(BaseApplication.getAppContext().getResources(), R.drawable.smart_logo_mini));
        mBuilder.setAutoCancel(true);
        mBuilder.setTicker(title);
        AudioManager audioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }
        // NEW_TASK is set because this intent is started from a notification, outside any
        // Activity.
        Intent messageIntent = new Intent(BaseApplication.getInstance(), MainActivity.class);
        messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        messageIntent.putExtra("msg", msg);
        // This shares request code 0 and FLAG_UPDATE_CURRENT with every other message
        // notification. Extras do not take part in PendingIntent matching, so an older
        // notification's tap carries the "msg" from the most recent post.
        PendingIntent messagePendingIntent = PendingIntent.getActivity(BaseApplication.getInstance(), 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(messagePendingIntent);
        notificationManager.notify(notificationId, mBuilder.build());

        notifyId.add(notificationId);
        notificationId++;
        if (notificationId == 0) {
            notificationId = notificationId + 1;
        }
    }

    /**
     * A push counts as stale when its start time is more than gapTime in the past. For example, a
     * start at 10:00:00 checked at 10:00:20 gives 20000 > 15000, so the push is dropped; at
     * 10:00:10 it is kept. Future timestamps give a negative gap and are always kept.
     */
    private boolean isOverdue(long time) {
        long currentTime = System.currentTimeMillis();
        Log.e("TAG", "starttime ===" + time + "-----currentTime ===" + currentTime);
        return (currentTime - time > gapTime);
    }

    /**
     * Wraps the payload and type in a MessageEvent on the default EventBus. The type string is the
     * only thing subscribers can tell events apart by.
     */
    private void sendEventBus(String msg, String eventType) {
        MessageEvent messageEvent = new MessageEvent(msg, eventType);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Staleness window for isOverdue, in milliseconds (15 seconds).
     */
    private static final int gapTime = 15 * 1000;
    /**
     * Static and public. Each notification id posted by either builder is appended here and
     * nothing in this class removes entries.
     */
    public static List<Integer> notifyId = new ArrayList<Integer>();
}
