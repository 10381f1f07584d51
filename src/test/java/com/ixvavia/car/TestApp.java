package com.ixvavia.car;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.api.ApiApi;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.ble.BLEGattAttrs;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.ble.QuickLockUtil;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.ui.activity.login.LauncherActivity;
import com.ixvavia.car.ui.activity.login.LoginActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the server stand-in, waiting for the app's HTTP answers on the main
 * looper, starting screens, and an account made and logged in the way a user does it.
 */
final class TestApp {
    private TestApp() {
    }

    static void startServer() throws Exception {
        freshProcess();
        StubServer.reset();
        StubServer.start();
        // As on a phone, a screen the manifest does not declare cannot be started; the phone's own
        // dialer, camera, gallery and permission dialog can.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        phoneApp(new ComponentName("com.android.dialer", "Dialer"), Intent.ACTION_DIAL, "tel");
        phoneApp(new ComponentName("com.android.camera", "Camera"), MediaStore.ACTION_IMAGE_CAPTURE, null);
        phoneApp(new ComponentName("com.android.gallery", "Gallery"), Intent.ACTION_PICK, "content");
        phoneApp(new ComponentName(pm.getPermissionControllerPackageName(), "GrantPermissions"), PackageManager.ACTION_REQUEST_PERMISSIONS, null);
    }

    private static void phoneApp(ComponentName app, String action, String scheme) throws Exception {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(app);
        pm.addIntentFilterForActivity(app, filter);
    }

    /**
     * Robolectric gives each test a new application but keeps the app's statics: the session, the
     * DAOs of the last test's database and the event bus with its screens. A new process starts
     * without them.
     */
    private static void freshProcess() throws Exception {
        SessionManager.getInstance().setUserInfo(null);
        SessionManager.getInstance().setCurrentDevice(null, null);
        SessionManager.getInstance().setState(SessionManager.BLEDeviceState.DISCONNECTED);
        for (Field f : DaoUtils.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(DaoUtils.getInstance(), null);
            }
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // QuickLockUtil keeps the first BLEService it is given; each app start has its own service.
        Field quickLock = QuickLockUtil.class.getDeclaredField("mInstance");
        quickLock.setAccessible(true);
        quickLock.set(null, null);
    }

    /** MainActivity binds BLEService; Android creates it for the binding (BIND_AUTO_CREATE). */
    static BLEService bindBleService() {
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), BLEService.class);
        BLEService service = Robolectric.buildService(BLEService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                bind.getComponent(), service.onBind(bind));
        return service;
    }

    /** Runs what the last clicks posted (ButterKnife re-enables clicks from the main looper). */
    static void stopServer() {
        shadowOf(Looper.getMainLooper()).idle();
        StubServer.stop();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets pending HTTP answers arrive and runs what they post. */
    static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the app asked for, from any context, waiting for it. */
    static Intent nextScreen() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("a screen to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Starts the screen the app asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return start(type, intent);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view showing this text, searched from view down. */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        View found = null;
        for (int i = 0; view instanceof ViewGroup && found == null && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** Lays the screen out and clicks the clickable view holding this text. */
    static void clickText(Activity activity, String label) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View v = find(root, label);
        assertTrue(label, v != null);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        TestApp.settle();
    }

    /** A bottom sheet spans the screen's width at the bottom, as high as its content. */
    static void assertBottomSheet(DialogFragment sheet) {
        WindowManager.LayoutParams window = sheet.getDialog().getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, window.gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, window.height);
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** An account on the server, made with the app's own calls: an SMS code, then register. */
    static void register(String phone, String password) throws Exception {
        final String[] result = new String[1];
        new ApiApi().sendSMS(phone, 2, answer(result));
        waitFor("the SMS code", done(result));
        result[0] = null;
        new ApiApi().register(phone, password, StubServer.smsCode(phone), answer(result));
        waitFor("register", done(result));
        assertTrue(result[0], result[0].startsWith("ok"));
    }

    /** Logs in on the login screen as a user does; returns the screen it opens next. */
    static Intent login(String phone, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_register_login).performClick();
        Intent next = nextScreen();
        assertNotNull(next);
        return next;
    }

    /**
     * Binds a box with a car to the account (registered and logged in first where needed, password
     * abc12345) with the app's own calls: box added, ICCID related, car details; no screen opens.
     */
    static void bindCar(String phone, String mac, String name) throws Exception {
        if (StubServer.account(phone) == null) {
            register(phone, "abc12345");
        }
        if (!SessionManager.getInstance().isLogin()) {
            login(phone, "abc12345");
        }
        final String[] r = new String[1];
        new AdaminApi().addDevice(mac, "box", answer(r));
        waitFor("addDevice", done(r));
        SessionManager.getInstance().setConnectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
        r[0] = null;
        new AdaminApi().relateHardMethod("ICCID" + mac.replace(":", ""), answer(r));
        waitFor("relate", done(r));
        r[0] = null;
        new CarSettingApi().bondCar("品牌", 1, "车型", 1, "2020", 1, name, "VIN" + mac.replace(":", ""), 1, answer(r));
        waitFor("bondCar", done(r));
        assertTrue(r[0], r[0].startsWith("ok"));
        SessionManager.getInstance().setConnectDevice(null);
    }

    interface Call {
        void send(AHttpCallBack callBack);
    }

    /** Sends one of the app's own API calls and waits for a success. */
    static void call(Call call) throws Exception {
        String r = reply(call);
        assertTrue(r, r.startsWith("ok"));
    }

    /** Sends one of the app's own API calls; its answer as "ok <data>" or "fail <code> <message>". */
    static String reply(Call call) throws Exception {
        String[] r = new String[1];
        call.send(answer(r));
        waitFor("the answer", done(r));
        return r[0];
    }

    /**
     * The car box at this address, from Robolectric's Bluetooth shadows: one service with one
     * write-and-notify characteristic and its client config descriptor, found when the app connects.
     */
    static BluetoothGattCharacteristic carBox(String mac) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(BLEGattAttrs.BLE_SHIELD_SERVICE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic box = new BluetoothGattCharacteristic(UUID.fromString(BLEGattAttrs.BLE_SHIELD_TX),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        box.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BLEGattAttrs.CLIENT_CHARACTERISTIC_CONFIG),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(box);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).setGattConnectionInterceptor(g -> {
            shadowOf(g).addDiscoverableService(service);
            shadowOf(g).allowCharacteristicNotification(box);
        });
        return box;
    }

    /** Starts the app through its launcher intent, with the BLEService it binds; returns the screen it opens, loaded. */
    static <T extends Activity> T launch() throws Exception {
        bindBleService();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ixvavia.car", LauncherActivity.class.getName());
        start(LauncherActivity.class, launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        T screen = follow(nextScreen());
        settle();
        return screen;
    }

    static AHttpCallBack answer(final String[] result) {
        return new AHttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data, String msg) {
                result[0] = "ok " + data;
            }

            @Override
            public void onFail(int code, String msg, String body) {
                result[0] = "fail " + code + " " + msg;
            }
        };
    }

    static Callable<Boolean> done(final String[] result) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        };
    }
}
