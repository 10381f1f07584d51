/*
 * Runs the app's Bluetooth LE link to a car box end to end under Robolectric. Each test registers
 * an account on the stub server, binds BLEService and hands it a scan result so that it connects.
 * The test then acts as the box: it pushes bytes through the captured GATT callback and reads back
 * what the app last wrote. The helpers build on each other in order: startMain, then open, then
 * connect. The fields hold the screen, the service, the characteristic and the newest
 * BluetoothGatt, which every scanFinds replaces. App time moves only through idle, which runs the
 * main looper's due tasks.
 */
package com.ixvavia.car;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixvavia.car.ble.PhoneReceiver;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.service.GeTuiMsgService;
import com.ixvavia.car.ui.activity.control.AutoLockActivity;
import com.ixvavia.car.ui.activity.control.TrunkControlActivity;
import com.ixvavia.car.ui.activity.control.VolumeKeySwitchActivity;
import com.ixvavia.car.utils.ParseCarStatusMsgUtils;
import com.ixvavia.car.utils.RemoteDelayUtils;
import com.ixvavia.stub.server.StubServer;

import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.SessionManager.BLEDeviceState;
import com.ixvavia.library.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car box over Bluetooth LE. The box is built from Robolectric's Bluetooth shadows: a
 * scan result for its address, a GATT service whose one characteristic has write and notify and
 * the 0x2902 descriptor, and its replies fed through the app's GATT callback.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    /**
     * The account number that startMain registers and logs in with; the volume test also marks it
     * as a member on the stub server.
     */
    private static final String PHONE = "13800000008";
    /**
     * The box address, used as the key for the stub server's machine record, the PIN lookup and
     * the local DAO rows.
     */
    private static final String MAC = "C8:FD:19:00:00:08";

    private MainActivity main;
    /**
     * Bound in startMain; scanFinds hands scan results straight to it through onStartCommand.
     */
    private BLEService ble;
    /**
     * Comes from TestApp.carBox; reply overwrites its value before each notification, so it only
     * ever holds the latest frame.
     */
    private BluetoothGattCharacteristic box;
    /**
     * The newest BluetoothGatt the service opened for the box; each scanFinds replaces it,
     * including after a reconnect.
     */
    private BluetoothGatt gatt;

    @Before
    public void setUp() throws Exception {
        // Started for each test and stopped in tearDown, so the register and login calls in
        // startMain have a server to reach.
        TestApp.startServer();
        // Granted up front so that the service's scan and connect calls are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        // Gives every media source a 1000 ms length, so any sound the app plays has media info to
        // use.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void connectsAndAuthenticatesWithTheCurrentCar() throws Exception {
        // After connect the link has passed NET_VERSION_OK; the icon check compares the resource
        // id the drawable was created from.
        connect();
        ImageView bleIcon = main.findViewById(R.id.iv_ble_status);
        assertEquals(R.drawable.ble_on, shadowOf(bleIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void wrongPinAndUnansweredWritesCloseTheLink() throws Exception {
        // open stops right after the PIN is written, with the state still at SERVICES_DISCOVERED.
        open();
        // A wrong PIN: the PIN keeps being sent, the state stays short of PASSWORD_OK.
        reply("wrong password");
        idle(500);
        assertEquals(SessionManager.getInstance().getDevicePIN(MAC), written());
        assertEquals(BLEDeviceState.SERVICES_DISCOVERED, SessionManager.getInstance().getState());
        // No answer: the link is closed 5 s after the last unanswered write.
        idle(5000);
        assertEquals(BLEDeviceState.DISCONNECTED, SessionManager.getInstance().getState());
        // Checks that the GATT object itself was closed, not only that the session state changed.
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void aDroppedLinkIsFoundAndConnectedAgain() throws Exception {
        connect();
        // The device is kept before the drop because scanFinds later swaps gatt for the new
        // connection.
        BluetoothDevice device = gatt.getDevice();
        // The link loss arrives twice, once as a GATT state change and once as the system's ACL
        // broadcast, and both are queued before the looper runs.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle(0);
        assertEquals(BLEDeviceState.DISCONNECTED, SessionManager.getInstance().getState());
        ImageView bleIcon = main.findViewById(R.id.iv_ble_status);
        assertEquals(R.drawable.ble_off, shadowOf(bleIcon.getDrawable()).getCreatedFromResId());
        scanFinds(device);
        // Two GATT objects, the first link and the one from the reconnect, show that a fresh
        // connection was opened rather than the old one reused.
        assertEquals(2, shadowOf(device).getBluetoothGatts().size());
        assertEquals(SessionManager.getInstance().getDevicePIN(MAC), written());
    }

    @Test
    public void commandsOverBluetoothAndTheirReplies() throws Exception {
        connect();
        // Builds the push message service and reports the box online before the home page's door
        // button is pressed.
        Robolectric.buildService(GeTuiMsgService.class).create().get()
                .onReceiveOnlineState(RuntimeEnvironment.getApplication(), true);
        // The server reports the car locked: the home page's door button offers to unlock it.
        main.findViewById(R.id.tv_door_status).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认要开锁吗？", ((TextView) confirm.findViewById(R.id.widget_tv_msg)).getText().toString());
        // The positive button sends the unlock, which the box sees as the text command checked
        // next.
        confirm.findViewById(R.id.widget_btn_pos).performClick();
        assertEquals("Button3Down", written());
        // After the box acknowledges the text command, the app records control type 4 and writes
        // the binary frame compared below as hex.
        reply("Button3Up OK");
        assertEquals(4, SessionManager.getInstance().getControlType());
        assertEquals("55aaccffff0d0a", ParseCarStatusMsgUtils.bytesToHexString(shadowOf(gatt).getLatestWrittenBytes()));
        // Open the trunk from its screen; the box's status frame with the trunk bit confirms it.
        RemoteDelayUtils.setDelayTime(0);
        TrunkControlActivity trunk = TestApp.start(TrunkControlActivity.class);
        trunk.findViewById(R.id.tv_open).performClick();
        assertEquals("55aacc40400d0a", ParseCarStatusMsgUtils.bytesToHexString(shadowOf(gatt).getLatestWrittenBytes()));
        // Control type 6 marks the trunk command as pending; the value -1 after the status frame
        // means nothing is pending.
        assertEquals(6, SessionManager.getInstance().getControlType());
        reply(new byte[]{0x55, (byte) 0xAA, (byte) 0xBB, 0x00, 0x01, 0x00, 0x00, 0x00, 0x19, 0x0D, 0x0A});
        assertEquals(-1, SessionManager.getInstance().getControlType());
        // settle lets the success log reach the stub server, and the log array is then searched as
        // JSON text.
        TestApp.settle();
        assertTrue(StubServer.machine(MAC).getAsJsonArray("logs").toString().contains("蓝牙打开后备箱成功"));
    }

    @Test
    public void statusFramesBecomeTheCarState() throws Exception {
        connect();
        TestApp.settle();
        // doors: right rear open; windows: left front open; engine running; locked; 0x85 = -5 degrees; warning 01
        reply(new byte[]{0x55, (byte) 0xAA, (byte) 0xBB, (byte) 0x81, 0x48, 0x00, 0x00, 0x01, (byte) 0x85, 0x0D, 0x0A});
        // The frame is read back from the local DAO row keyed by the logged-in user's id and the
        // box MAC.
        MachineState state = DaoUtils.getInstance().getMachineStateDao()
                .query(SessionManager.getInstance().getUserInfo().getId(), MAC);
        assertEquals("1", state.getRr_door_open());
        assertEquals("0", state.getLf_door_open());
        assertEquals("1", state.getLf_win_open());
        assertEquals("1", state.getCar_work());
        assertEquals("1", state.getCar_lock());
        assertEquals(-5, state.getTemp());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Searches every notification text joined together, so the order of the notifications does
        // not matter.
        assertTrue(notificationTexts(nm).contains("我的车车灯未关"));
        // failure code 82 clears the pending command
        SessionManager.getInstance().setControlType(6);
        reply(new byte[]{0x55, (byte) 0xAA, (byte) 0xBB, 0x00, 0x00, 0x00, (byte) 0x82, 0x00, 0x20, 0x0D, 0x0A});
        assertEquals(-1, SessionManager.getInstance().getControlType());
        // A failure frame still updates the stored state: its temperature byte 0x20 is stored as
        // 32.
        assertEquals(32, DaoUtils.getInstance().getMachineStateDao()
                .query(SessionManager.getInstance().getUserInfo().getId(), MAC).getTemp());
        // Two frames before the main thread takes the first: each is read with its own bytes.
        box.setValue(new byte[]{0x55, (byte) 0xAA, (byte) 0xBB, 0x00, 0x00, 0x00, 0x00, 0x00, 0x10, 0x0D, 0x0A});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, box);
        reply("v1.0.4");
        assertEquals(16, DaoUtils.getInstance().getMachineStateDao()
                .query(SessionManager.getInstance().getUserInfo().getId(), MAC).getTemp());
        // The box's reply "v1.0.4" is stored without its leading v.
        assertEquals("1.0.4", SPUtils.getInstance().getString("last_ble_device_version"));
    }

    @Test
    public void volumeDownWithTheScreenOffLocksTheCar() throws Exception {
        connect();
        StubServer.setMember(PHONE, true);
        VolumeKeySwitchActivity keys = TestApp.start(VolumeKeySwitchActivity.class);
        TestApp.settle();
        keys.findViewById(R.id.tv_open).performClick();
        TestApp.settle();
        // Reads the value the stub server holds, showing that the switch reached the server and
        // not just the screen.
        assertEquals(1, setting("volumeSwitch"));
        // The screen-off broadcast is delivered before the key press; the lock on volume down is
        // exercised only with the screen off.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        // Going from 5 to 4 on the music stream is one volume-down step.
        volume(5, 4);
        assertEquals("Button1Down1", written());
        // A second press within 2 s is ignored.
        ble.sendReadPower();
        volume(4, 3);
        assertEquals("get_v", written());
        // 2 s later the lock also goes to the server.
        idle(2100);
        TestApp.settle();
        assertTrue(StubServer.machine(MAC).getAsJsonArray("logs").toString().contains("远程锁车成功"));
    }

    @Test
    public void autoUnlockSettingsOverBluetooth() throws Exception {
        connect();
        AutoLockActivity screen = TestApp.start(AutoLockActivity.class);
        TestApp.settle();
        screen.findViewById(R.id.tv_open).performClick();
        assertEquals("useautokey1", written());
        reply("SET AUTO KEY OK");
        TestApp.settle();
        assertEquals(1, DaoUtils.getInstance().getCarSettingDao().query(MAC).getAutoUnlock());
        TestApp.waitFor("auto-unlock on the server", () -> setting("autoUnlock") == 1);
        // Another phone changed the box: "set", the auto-unlock digit, a separator, the distance / 2.
        reply("set0,15,1,0");
        TestApp.settle();
        // The box's set message overwrites the 1 that was stored locally after SET AUTO KEY OK:
        // from set0,15,1,0 the row ends up with 0 and a distance of 45.
        assertEquals(0, DaoUtils.getInstance().getCarSettingDao().query(MAC).getAutoUnlock());
        assertEquals(45, DaoUtils.getInstance().getCarSettingDao().query(MAC).getAutoDistance());
        // The distance and the auto-unlock go to the server in two calls at once (the distance
        // call sends its own auto-unlock), so only the distance is certain there.
        TestApp.waitFor("the box's distance on the server", () -> setting("autoDistance") == 45);
    }

    @Test
    public void phoneCallsKeepTheInCallFlag() {
        // The receiver is created and called directly, without being registered.
        PhoneReceiver receiver = new PhoneReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        assertTrue(SessionManager.getInstance().isInCall());
        // After this state-change broadcast, which carries no extras, the flag follows the shadow
        // TelephonyManager call state without any further broadcasts: IDLE clears it and RINGING
        // sets it.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(SessionManager.getInstance().isInCall());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(SessionManager.getInstance().isInCall());
    }

    private static int setting(String name) {
        // Reads one field of the machine's setting object on the stub server; a missing name makes
        // get return null, and getAsInt then throws.
        return StubServer.machine(MAC).getAsJsonObject("setting").get(name).getAsInt();
    }

    /**
     * Builds the volume-changed broadcast by its action string with the music stream and the old
     * and new values; idle(0) delivers it.
     */
    private void volume(int old, int now) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", now)
                .putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", old));
        idle(0);
    }

    /**
     * Joins each notification's EXTRA_TEXT with a newline; a notification with no text adds the
     * word null.
     */
    private static String notificationTexts(NotificationManager nm) {
        StringBuilder out = new StringBuilder();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            out.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        return out.toString();
    }

    /** Makes an account that owns a car with the box MAC, logs in and opens the main screen with BLEService bound. */
    private void startMain() throws Exception {
        // Registers and logs in first, because addDevice, relateHardMethod and bondCar need a
        // session.
        TestApp.register(PHONE, "abc123");
        TestApp.login(PHONE, "abc123");
        // The current device is set before addDevice, so the car being added is the one the app
        // treats as current.
        SessionManager.getInstance().setCurrentDevice(MAC, "我的车");
        final String[] result = new String[1];
        // result is a one-slot array that the answer callback fills; it is reset to null between
        // calls so that done waits for the new answer.
        new AdaminApi().addDevice(MAC, "我的车", TestApp.answer(result));
        TestApp.waitFor("add device", TestApp.done(result));
        result[0] = null;
        new AdaminApi().relateHardMethod("89860000000000000008", TestApp.answer(result));
        TestApp.waitFor("relate", TestApp.done(result));
        result[0] = null;
        new CarSettingApi().bondCar("大众", 1, "朗逸", 1, "2018", 1, "我的车", "VIN0000000000008", -1, TestApp.answer(result));
        TestApp.waitFor("bond car", TestApp.done(result));
        // A failed bond shows the server's answer as the assertion message.
        assertTrue(result[0], result[0].startsWith("ok"));
        // Logging in again now that the car is bound returns the intent that leads to the main
        // screen, which is followed once the service is bound.
        Intent next = TestApp.login(PHONE, "abc123");
        ble = TestApp.bindBleService();
        main = TestApp.follow(next);
        TestApp.settle();
    }

    /** The box: one service, one write+notify characteristic with the client config descriptor. */
    private void open() throws Exception {
        // The box's characteristic is set up before the device is looked up and the screen opens,
        // so it is already there when the service discovers services.
        box = TestApp.carBox(MAC);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        startMain();
        scanFinds(device);
        assertEquals(BLEDeviceState.SERVICES_DISCOVERED, SessionManager.getInstance().getState());
        assertEquals(SessionManager.getInstance().getDevicePIN(MAC), written());
    }

    /** Opens the link and answers the PIN, the net version and the version request as the box does. */
    private void connect() throws Exception {
        open();
        // The replies go in the order the app expects: the PIN answer leads to the NetVersion
        // write, and the version reply leads to getsetstate.
        reply("password OK");
        assertEquals(BLEDeviceState.PASSWORD_OK, SessionManager.getInstance().getState());
        assertEquals("NetVersion=1", written());
        reply("NetVersion=1 OK");
        assertEquals(BLEDeviceState.NET_VERSION_OK, SessionManager.getInstance().getState());
        reply("v1.0.3");
        assertEquals("getsetstate", written());
    }

    /** The box shows up in the service's scan and accepts the connection. */
    private void scanFinds(BluetoothDevice device) throws Exception {
        // The service scans again 2 s (of the wall clock) after its last scan.
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // Polls up to 100 times, sleeping 50 ms of real time and idling 50 ms of looper time each
        // time, which is about 5 s at most. Looper time alone would not trigger the scan, because
        // it is timed by the wall clock.
        for (int i = 0; i < 100 && shadowOf(scanner).getActiveScans().isEmpty(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertEquals(1, shadowOf(scanner).getActiveScans().size());
        // The system delivers the scan results to the PendingIntent the service scans with.
        ArrayList<ScanResult> results = new ArrayList<>();
        // Five copies of the same result, each with RSSI -60, are sent in one list.
        for (int i = 0; i < 5; i++) {
            results.add(new ScanResult(device, null, -60, 0));
        }
        // The list is handed to onStartCommand under the scanner's result extra, the way the
        // system would deliver it through the scan's PendingIntent.
        ble.onStartCommand(new Intent().putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, results), 0, 1);
        idle(0);
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The last GATT in the device's list is the newest one, so on a reconnect gatt points at
        // the new link.
        gatt = gatts.get(gatts.size() - 1);
        // connect on the shadow GATT brings the link up; 600 ms of idling lets the connection,
        // service discovery and the PIN write run.
        gatt.connect();
        idle(600);
    }

    private void reply(String text) throws Exception {
        // Encodes the text with the platform default charset.
        reply(text.getBytes());
    }

    private void reply(byte[] value) {
        box.setValue(value);
        // Calls the app's registered callback directly as a notification from the box, then
        // idle(0) runs whatever the app posted to the main thread.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, box);
        idle(0);
    }

    private String written() {
        // Decodes the latest write with the default charset; binary frames are compared as hex
        // with bytesToHexString instead.
        return new String(shadowOf(gatt).getLatestWrittenBytes());
    }

    private static void idle(long ms) {
        // idleFor moves the main looper clock forward by ms and runs the tasks that fall due; 0
        // runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
