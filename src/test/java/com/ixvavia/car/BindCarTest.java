/*
 * Walks the bind-car screen through its three steps against StubServer and a simulated box.
 * Robolectric's Bluetooth shadows supply the scan results and the GATT link, and changes to the
 * characteristic stand for the box's answers. The tests share fields: openBond fills main, bond
 * and bondIntent, authenticate fills gatt, and reply writes into box and fires the change on gatt,
 * so the helpers must run in that order. The main looper is driven by hand through idle, so timers
 * the screens post only fire when a test idles past them. A few waits also sleep on the wall clock
 * because the app's service works from its own threads.
 */
package com.ixvavia.car;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.ui.activity.main.bondcar.BondActivity;
import com.ixvavia.car.ui.activity.user.carmanage.CarManageActivity;
import com.ixvavia.car.utils.ParseCarStatusMsgUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

import static com.ixvavia.car.TestApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a car - scan for the box, add it, sync MAC and ICCID, pick brand, type and
 * version, bind. The box comes from Robolectric's Bluetooth shadows as in BluetoothTest.
 */
@RunWith(RobolectricTestRunner.class)
public class BindCarTest {
    private static final String PHONE = "13800000009";
    private static final String MAC = "C8:FD:19:00:00:09";
    /**
     * MAC2 to MAC4 differ from MAC in one byte and sort after it by address. stepOneAnswerCodes
     * relies on that for row positions 0 to 3.
     */
    private static final String MAC2 = "C8:FD:19:00:01:09";
    private static final String MAC3 = "C8:FD:19:00:02:09";
    private static final String MAC4 = "C8:FD:19:00:03:09";
    private static final String OTHER = "13800000019";

    /**
     * The box's characteristic. reply puts each answer into it before firing the change.
     */
    private BluetoothGattCharacteristic box;
    /**
     * The latest GATT the app opened to MAC, picked in authenticate. Every write the app sends is
     * read back from it.
     */
    private BluetoothGatt gatt;
    private MainActivity main;
    private BondActivity bond;
    /**
     * Kept so a result can be handed back to whichever screen started the bind screen, whether
     * main or the car list.
     */
    private Intent bondIntent;

    @Before
    public void setUp() throws Exception {
        // Permissions, the BLE feature and an enabled adapter are set before the server and box
        // exist, so the app's checks pass when the bind screen starts scanning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TestApp.startServer();
        box = TestApp.carBox(MAC);
        // The name CarBox appears in the scanned row's text and in the add dialog.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).setName("CarBox");
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
        SessionManager.getInstance().setAddMod(false);   // the bind screen is left open; a new process starts without it
    }

    @Test
    public void bindsTheFirstCarThroughTheThreeSteps() throws Exception {
        TestApp.register(PHONE, "abc12345");
        openBond();
        addAndConnect();
        syncMac();
        fillStepThree();
        // Next on step three finishes the bind screen with the choice as its result. Main only
        // binds once that result reaches it and the confirmation dialog is accepted.
        bond.tvNext.performClick();
        // The main screen confirms the choice and binds the car.
        assertTrue(bond.isFinishing());
        shadowOf(main).receiveResult(bondIntent, shadowOf(bond).getResultCode(), shadowOf(bond).getResultIntent());
        dialogButton("车系: 凯美瑞\n版本: 2019款 2.0G 豪华版", R.id.widget_btn_pos);
        // waitFor is used because the bind reaches the server and the local database
        // asynchronously.
        TestApp.waitFor("the car on the main screen", () -> "我的凯美瑞".equals(main.tvTitle.getText().toString()));
        assertEquals("LFV2A21K8G3012345", StubServer.machine(MAC).getAsJsonObject("car").get("vin").getAsString());
        assertEquals("凯美瑞", DaoUtils.getInstance().getBleDeviceDao().query(MAC).getType());
        assertEquals("我的凯美瑞", DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(MAC).getName());
        // The car's name is written to the box too, as a UTF-8 frame that starts with "name".
        assertTrue(new String(shadowOf(gatt).getLatestWrittenBytes(), "UTF-8").startsWith("name我的凯美瑞"));
    }

    @Test
    public void stepTwoChecksTheMacBeforeTheIccid() throws Exception {
        TestApp.register(PHONE, "abc12345");
        openBond();
        addAndConnect();
        // The first next moves to step two, and idle(0) lets that change run. The second next
        // sends the MAC frame.
        bond.tvNext.performClick();
        idle(0);
        bond.tvNext.performClick();
        // An ICCID before the box confirmed its MAC, or after it reported another MAC, is not sent.
        byte[] iccid = {'M', 'A', 'C', 0, 0, 0, 0, 0, 0, 0x30, 0x39, 0x0D, 0x0A};
        // An ICCID answer that comes before any MAC answer is ignored.
        reply(iccid);
        // A MAC answer with other bytes is no confirmation. The last write stays the MAC frame,
        // the following ICCID is ignored too, deviceId stays null and the screen stays on step
        // two.
        reply(new byte[]{'M', 'A', 'C', 1, 2, 3, 4, 5, 6, 0x0D, 0x0A});
        assertEquals("4d4143c8fd190000090d0a", ParseCarStatusMsgUtils.bytesToHexString(shadowOf(gatt).getLatestWrittenBytes()));
        reply(iccid);
        TestApp.settle();
        assertTrue(StubServer.machine(MAC).get("deviceId").isJsonNull());
        assertEquals("测试设备", bond.tvTitle.getText().toString());
        // Three sends 5 s apart without an answer end in the failure dialog; after 重试 the box's answer goes through.
        idle(15000);
        dialogButton("请检查蓝牙是否连接成功", R.id.widget_btn_pos);
        assertTrue(SessionManager.getInstance().isConnected());
        reply(new byte[]{'M', 'A', 'C', (byte) 0xC8, (byte) 0xFD, 0x19, 0, 0, 9, 0x0D, 0x0A});
        reply(iccid);
        TestApp.waitFor("step three", () -> "填写信息".equals(bond.tvTitle.getText().toString()));
    }

    @Test
    public void aSecondCarFromTheCarListIsBoundByStepThree() throws Exception {
        // With a first car already bound, the car list's add button opens the bind screen, and
        // there the bind screen completes the bind itself before finishing.
        TestApp.bindCar(PHONE, MAC2, "第一辆");
        main = TestApp.launch();
        CarManageActivity cars = TestApp.start(CarManageActivity.class);
        TestApp.settle();
        openBond(cars.findViewById(R.id.tv_add_car));
        addAndConnect();
        syncMac();
        fillStepThree();
        bond.tvNext.performClick();
        TestApp.waitFor("the bind", () -> bond.isFinishing());
        assertEquals("我的凯美瑞", StubServer.machine(MAC).getAsJsonObject("car").get("name").getAsString());
        assertEquals("凯美瑞", DaoUtils.getInstance().getBleDeviceDao().query(MAC).getType());
        assertTrue(new String(shadowOf(gatt).getLatestWrittenBytes(), "UTF-8").startsWith("name我的凯美瑞"));
        // Handed to the car list, which reloads and shows the new car.
        shadowOf(cars).receiveResult(bondIntent, shadowOf(bond).getResultCode(), shadowOf(bond).getResultIntent());
        TestApp.waitFor("the car list", () -> TestApp.texts(cars.getWindow().getDecorView()).contains("我的凯美瑞"));
    }

    @Test
    public void stepThreeRules() throws Exception {
        TestApp.register(PHONE, "abc12345");
        openBond();
        addAndConnect();
        syncMac();
        // Type before brand, version before type, and submitting without them are refused in order.
        bond.findViewById(R.id.tv_select_type).performClick();
        // Each picker refuses to open until the one before it has a value, and next names the
        // first missing field.
        assertEquals("请先选择品牌", TestApp.toast());
        bond.findViewById(R.id.tv_select_version).performClick();
        assertEquals("请先选择车型", TestApp.toast());
        bond.tvNext.performClick();
        assertEquals("未选择汽车品牌", TestApp.toast());
        // An empty filter leaves the whole list in the picker.
        pick(R.id.tv_select_brand, "", "丰田");
        pick(R.id.tv_select_type, "", "凯美瑞");
        bond.tvNext.performClick();
        assertEquals("未选择汽车年款", TestApp.toast());
        // Another brand clears the type.
        pick(R.id.tv_select_brand, "大", "大众");
        assertEquals("", ((TextView) bond.findViewById(R.id.tv_select_type)).getText().toString());
        bond.tvNext.performClick();
        assertEquals("未选择汽车型号", TestApp.toast());
        // A second VIN entry that differs is refused and the first entry kept.
        bond.findViewById(R.id.tv_input_car_struct_no).performClick();
        vin("LFV2A21K8G3012345");
        vin("LFV2A21K8G3099999");
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.tv_error_tip).getVisibility());
        vin("LFV2A21K8G3012345");
        assertEquals("LFV2A21K8G3012345", ((TextView) bond.findViewById(R.id.tv_input_car_struct_no)).getText().toString());
        assertFalse(bond.isFinishing());
    }

    @Test
    public void stepOneAnswerCodes() throws Exception {
        // Another user owns MAC2, and gave up MAC with its car on it; the user's car is on MAC4.
        TestApp.bindCar(OTHER, MAC2, "他的车");
        TestApp.bindCar(OTHER, MAC, "旧车");
        TestApp.call(r -> new AdaminApi().unbondUserCar(SessionManager.getInstance().getUserInfo(), MAC, r));
        TestApp.register(PHONE, "abc12345");
        TestApp.login(PHONE, "abc12345");
        TestApp.bindCar(PHONE, MAC4, "第一辆");
        main = TestApp.launch();
        openBond(TestApp.start(CarManageActivity.class).findViewById(R.id.tv_add_car));
        // The user added MAC3 earlier (on another phone) without a car.
        TestApp.call(r -> new AdaminApi().addDevice(MAC3, "CarBox3", r));
        // All four boxes answer one scan. Sorted by address, MAC is row 0 and MAC4 is row 3.
        scan(MAC, MAC2, MAC3, MAC4);
        ListView list = bond.findViewById(R.id.lv_device);
        // MAC4: already bound by the user.
        list.getAdapter().getView(3, null, list).findViewById(R.id.ll_item).performClick();
        dialogButton("您已经绑定了此设备", R.id.widget_btn_pos);
        // MAC2 (second in the list, sorted by address): already added by another user.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_item).performClick();
        dialogButton("该设备已被添加，无法进行添加", R.id.widget_btn_pos);
        // MAC3: the user's own box without a car - the app connects to it.
        list.getAdapter().getView(2, null, list).findViewById(R.id.ll_item).performClick();
        // Connecting to the user's own box that has no car makes it the latest device. Status
        // still reads unconnected and next stays disabled because this test never authenticates.
        TestApp.waitFor("the connection", () -> MAC3.equals(SessionManager.getInstance().getLatestDeviceMac()));
        assertEquals("未连接", ((TextView) bond.findViewById(R.id.tv_status)).getText().toString());
        assertFalse(bond.tvNext.isEnabled());
        // MAC: a box that still carries a car - its details are taken over for the steps after.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_item).performClick();
        // Mode 1 marks a rebind. The bind screen takes over the old car's type and name from the
        // server.
        TestApp.waitFor("the rebind", () -> bond.mode == 1);
        assertEquals("车型", bond.carType);
        assertEquals("旧车", bond.carName);
        assertEquals(MAC, SessionManager.getInstance().getLatestDeviceMac());
    }

    @Test
    public void firstCarBindAsksForTheIccid() throws Exception {
        TestApp.register(PHONE, "abc12345");
        TestApp.login(PHONE, "abc12345");
        TestApp.call(r -> new AdaminApi().addDevice(MAC, "CarBox", r));
        openBond();
        // The steps hand the choice back; the box is connected but its ICCID was never related.
        SessionManager.getInstance().setCurrentDevice(MAC, "CarBox");
        SessionManager.getInstance().setConnectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        Intent choice = new Intent().putExtra("carBrand", "本田").putExtra("carBrandId", 3)
                .putExtra("carType", "思域").putExtra("carTypeId", 301)
                .putExtra("carVersion", "2019款 220TURBO CVT劲控版").putExtra("carVersionId", 3001)
                .putExtra("carvin", "LFV2A21K8G3012345").putExtra("carName", "我的思域").putExtra("ssssId", 3);
        shadowOf(main).receiveResult(bondIntent, Activity.RESULT_OK, choice);
        dialogButton("车系: 思域", R.id.widget_btn_pos);
        // Button 0 only waits for the input dialog, which the next lines fill and confirm.
        dialogButton("设备未关联ICCID，请输入设备ICCID", 0);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_et_input)).setText("12345");
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_btn_pos).performClick();
        TestApp.waitFor("the car on the main screen", () -> "我的思域".equals(main.tvTitle.getText().toString()));
        assertEquals("12345", StubServer.machine(MAC).get("deviceId").getAsString());
        assertEquals("LFV2A21K8G3012345", StubServer.machine(MAC).getAsJsonObject("car").get("vin").getAsString());
    }

    /** Step one: the scan lists the box with its signal; a tap asks the server, the dialog adds it; it connects. */
    private void addAndConnect() throws Exception {
        assertEquals("连接设备", bond.tvTitle.getText().toString());
        scan(MAC);
        ListView list = bond.findViewById(R.id.lv_device);
        View row = list.getAdapter().getView(0, null, list);
        // -60 is the RSSI passed in scan. It follows the address in the row and maps to the
        // strong-signal icon.
        assertEquals("CarBox " + MAC + "-60", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(R.drawable.ble_signal_strong,
                shadowOf(((ImageView) row.findViewById(R.id.iv_signal)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.ll_item).performClick();
        dialogButton("是否添加CarBox该设备", R.id.widget_btn_pos);
        // The box's row appears in the local database only after the server added it, and both
        // must carry the same machine id.
        TestApp.waitFor("the box row", () -> DaoUtils.getInstance().getBleDeviceDao().query(MAC) != null);
        assertEquals(PHONE, StubServer.machine(MAC).get("owner").getAsString());
        assertEquals(StubServer.machine(MAC).get("id").getAsLong(),
                (long) DaoUtils.getInstance().getBleDeviceDao().query(MAC).getMachineId());
        authenticate();
        assertTrue(bond.tvNext.isEnabled());
    }

    /** Step two: the MAC goes to the box, which answers with its MAC and its ICCID; step three opens. */
    private void syncMac() throws Exception {
        bond.tvNext.performClick();
        idle(0);
        assertEquals("测试设备", bond.tvTitle.getText().toString());
        bond.tvNext.performClick();
        // The first write of step two must be the MAC frame the other tests also expect.
        assertEquals("4d4143c8fd190000090d0a", ParseCarStatusMsgUtils.bytesToHexString(shadowOf(gatt).getLatestWrittenBytes()));
        // The box answers with its matching MAC first and only then with its ICCID, which the
        // server stores as deviceId.
        reply(new byte[]{'M', 'A', 'C', (byte) 0xC8, (byte) 0xFD, 0x19, 0, 0, 9, 0x0D, 0x0A});
        reply(new byte[]{'M', 'A', 'C', 0, 0, 0, 0, 0, 0, 0x30, 0x39, 0x0D, 0x0A});
        TestApp.settle();
        TestApp.waitFor("step three", () -> "填写信息".equals(bond.tvTitle.getText().toString()));
        assertEquals("12345", StubServer.machine(MAC).get("deviceId").getAsString());
    }

    /** Step three: brand, type and version through their pickers with their text filters, 4S store, name, VIN. */
    private void fillStepThree() throws Exception {
        pick(R.id.tv_select_brand, "丰", "丰田");
        pick(R.id.tv_select_type, "凯", "凯美瑞");
        pick(R.id.tv_select_version, "2.0G", "2019款 2.0G 豪华版");
        TextView store = bond.findViewById(R.id.et_ssss_name);
        store.setText("丰田");
        shadowOf(bond).setCurrentFocus(store);   // Robolectric keeps the focus the user gives by typing
        // ENTER in the store field runs the store search that fills the dialog polled for below.
        store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestApp.waitFor("the store list", () -> ShadowDialog.getLatestDialog() != null
                && TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("海淀店"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "示例丰田4S店（海淀店）");
        ((TextView) bond.findViewById(R.id.et_device_name)).setText("我的凯美瑞");
        bond.findViewById(R.id.tv_input_car_struct_no).performClick();
        vin("LFV2A21K8G3012345");
        // Entered twice, because the popup only accepts a VIN once two entries match.
        vin("LFV2A21K8G3012345");
        assertEquals("LFV2A21K8G3012345", ((TextView) bond.findViewById(R.id.tv_input_car_struct_no)).getText().toString());
    }

    /** Logs in, starts the app and taps the home page's bind button. */
    private void openBond() throws Exception {
        TestApp.login(PHONE, "abc12345");
        main = TestApp.launch();
        openBond(main.findViewById(R.id.btn_bond_car));
    }

    /**
     * Robolectric records a started activity without starting it, so the intent is taken and
     * started here by hand.
     */
    private void openBond(View button) throws Exception {
        button.performClick();
        bondIntent = TestApp.nextScreen();
        bond = TestApp.follow(bondIntent);
        TestApp.settle();
    }

    /** The boxes answer the scan with the app's service-UUID filters; the list shows them after 3 s. */
    private void scan(String... macs) throws Exception {
        // The service scans again 2 s (of the wall clock) after its last scan.
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // Waits up to 100 rounds of 50 ms sleep plus 50 ms of looper time, 5 s of wall clock at
        // most, for the service's scan to become active.
        for (int i = 0; i < 100 && shadowOf(scanner).getActiveScans().isEmpty(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        List<ShadowBluetoothLeScanner.ScanParams> scans = shadowOf(scanner).getActiveScans();
        assertEquals(1, scans.size());
        // Exactly one active scan, with the app's three service filters.
        assertEquals(3, scans.get(0).scanFilters().size());
        ScanRecord record = ScanRecord.parseFromBytes(new byte[]{2, 1, 6});
        for (String mac : macs) {
            // The callback is called directly, so the record is not matched against the filters.
            // Every MAC becomes a result with RSSI -60.
            scans.get(0).scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), record, -60, 0));
        }
        // 3000 ms of looper time lets the list refresh that the screen runs every 3 s.
        idle(3000);
    }

    /** The link opens; the box accepts the PIN, its net version, and answers the version request. */
    private void authenticate() throws Exception {
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts();
        // The last GATT in the list is the one from the newest connect.
        gatt = gatts.get(gatts.size() - 1);
        gatt.connect();
        // 600 ms of looper time lets the app send the PIN, which the next line checks.
        idle(600);
        assertEquals(SessionManager.getInstance().getDevicePIN(MAC), new String(shadowOf(gatt).getLatestWrittenBytes()));
        reply("password OK".getBytes());
        reply("NetVersion=1 OK".getBytes());
        // The service asks for the version from a thread every 500 ms until the box answers.
        TestApp.waitFor("the version request", () -> !"NetVersion=1".equals(new String(shadowOf(gatt).getLatestWrittenBytes())));
        reply("v1.0.3".getBytes());
        // After the version arrives, the app asks the box for its state.
        assertEquals("getsetstate", new String(shadowOf(gatt).getLatestWrittenBytes()));
    }

    /** Opens a picker of step three, filters it, taps the entry, and hands the choice back. */
    private void pick(int field, String filter, String entry) throws Exception {
        bond.findViewById(field).performClick();
        Intent open = TestApp.nextScreen();
        // The picker is started by hand. Its result goes back to bond, whose field must then show
        // the chosen entry.
        Activity picker = TestApp.follow(open);
        TestApp.settle();
        ((TextView) picker.findViewById(R.id.et_search)).setText(filter);
        TestApp.settle();
        click(picker.findViewById(R.id.rv_data), entry);
        assertTrue(picker.isFinishing());
        shadowOf(bond).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(entry, ((TextView) bond.findViewById(field)).getText().toString());
    }

    /** Types the frame number on the VIN popup's keyboard. */
    private void vin(String text) {
        // The VIN keyboard lives in the latest popup window the application showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View input = popup.getContentView().findViewById(R.id.car_no_input);
        // idle(0) runs whatever the popup posted before keys are sent to it.
        idle(0);
        input.requestFocus();   // the user taps the boxes
        for (char c : text.toCharArray()) {
            // Only digits and capital letters map correctly. For example, '7' gives KEYCODE_0 + 7
            // and 'K' gives KEYCODE_A + 10.
            int code = Character.isDigit(c) ? KeyEvent.KEYCODE_0 + c - '0' : KeyEvent.KEYCODE_A + c - 'A';
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
    }

    private static void dialogButton(String message, int button) throws Exception {
        TestApp.waitFor("the dialog " + message, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
        // With button 0 the dialog is only awaited and left open for the caller.
        if (button != 0) {
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            idle(0);
        }
    }

    /** Taps the clickable view that holds the text. */
    private static void click(View root, String text) {
        View hit = find(root, text);
        assertNotNull(text + " not shown in " + TestApp.texts(root), hit);
        // The text usually sits in a child of the clickable row, so the climb goes up to the first
        // ancestor with a click listener.
        while (!hit.hasOnClickListeners()) {
            hit = (View) hit.getParent();
        }
        hit.performClick();
        idle(0);
    }


    private void reply(byte[] value) {
        box.setValue(value);
        // Calls onCharacteristicChanged directly, as if the box had notified. idle(0) then runs
        // what the app posted in response.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, box);
        idle(0);
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs everything due, without sleeping on
        // the wall clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
