/*
 * Runs the car settings, timed start, engine-off time, car list and car details screens for a user
 * whose car is bound through AdaminApi and CarSettingApi calls, not through the binding screens.
 * memberWithCar registers if needed, sets membership, logs in, binds MAC and opens the user-centre
 * tab; settings, carDetails, rename and pick then walk the screens. Results of started screens are
 * handed back with receiveResult, because Robolectric does not return them on its own. Assertions
 * read screen texts, StubServer's machine record for MAC and the local CarSetting and UserCar
 * tables; dialog fragments are found by tag and alerts through ShadowDialog, each after settle has
 * run pending work.
 */
package com.ixvavia.car;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.ui.activity.login.LoginActivity;
import com.ixvavia.car.ui.activity.main.bondcar.BondActivity;
import com.ixvavia.car.ui.activity.user.carmanage.CarMsgActivity;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.widget.WheelView;
import com.ixvavia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static com.ixvavia.car.TestApp.find;
import static com.ixvavia.car.TestApp.call;
import static com.ixvavia.car.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Car settings and car management from the user centre: a member who owns a car bound with the
 * app's own calls, logged in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSettingsTest {
    private static final String PHONE = "13800000010";
    private static final String PHONE2 = "13800000011";
    private static final String PWD = "abc12345";
    /**
     * Counts test instances in this JVM. JUnit builds one instance per test, so the MAC
     * initialiser gives the first test AA:BB:CC:DD:10:01, the next :02, and from the hundredth
     * %02d prints three digits.
     */
    private static int boxes;
    /** The app's database outlives a test in this JVM: each test binds a box of its own. */
    private final String MAC = String.format("AA:BB:CC:DD:10:%02d", ++boxes);

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void settingsLoadFromTheServerKeepingLocalAutoUnlock() throws Exception {
        MainActivity main = memberWithCar(101, true);
        call(r -> new CarSettingApi().airSetting(1, 22, r));
        CarSetting local = new CarSetting();
        local.setMac(MAC);
        local.setAutoUnlock(1);
        local.setAutoDistance(3);
        DaoUtils.getInstance().getCarSettingDao().insert(local);
        Activity set = settings(main);
        assertEquals("22℃", text(set, R.id.tv_air_switch));
        assertEquals("远程启动20分钟后", text(set, R.id.tv_stop_time_set));
        CarSetting row = DaoUtils.getInstance().getCarSettingDao().query(MAC);
        assertEquals(22, row.getRunTempTarget());
        assertEquals(1, row.getAutoUnlock());
        assertEquals(3, row.getAutoDistance());
    }

    @Test
    public void loggedOutTheSettingsEditTheLocalDefault() throws Exception {
        TestApp.start(LoginActivity.class).findViewById(R.id.tv_experience_model).performClick();
        MainActivity main = TestApp.follow(TestApp.nextScreen());
        TestApp.settle();
        main.findViewById(R.id.rb_user_center).performClick();
        FragmentActivity set = settings(main);
        set.findViewById(R.id.cb_auto_close_window).performClick();
        assertEquals(1, DaoUtils.getInstance().getCarSettingDao().query("test_model").getAutoWindowOff());
    }

    @Test
    public void airConditionerTemperatureIsSetAndReadBack() throws Exception {
        FragmentActivity set = settings(memberWithCar(101, true));
        set.findViewById(R.id.rl_air_switch).performClick();
        TestApp.assertBottomSheet(dialog(set, "CarSettingActivity"));
        wheel(dialog(set, "CarSettingActivity"), R.id.wv_temperature).setSeletion(27);
        dialog(set, "CarSettingActivity").getView().findViewById(R.id.tv_confirm).performClick();
        waitFor("the temperature", () -> "26℃".equals(text(set, R.id.tv_air_switch)));
        assertEquals(26, setting().get("runTempTarget").getAsInt());
        assertEquals(1, setting().get("runTempSense").getAsInt());

        set.findViewById(R.id.rl_air_switch).performClick();
        WheelView wheel = wheel(dialog(set, "CarSettingActivity"), R.id.wv_temperature);
        assertEquals(27, wheel.getSeletedIndex());
        wheel.setSeletion(0);
        dialog(set, "CarSettingActivity").getView().findViewById(R.id.tv_confirm).performClick();
        waitFor("closed", () -> "已关闭".equals(text(set, R.id.tv_air_switch)));
        assertEquals(0, setting().get("runTempSense").getAsInt());
    }

    @Test
    public void timedStartOnWorkdaysAtTwoTimes() throws Exception {
        FragmentActivity set = settings(memberWithCar(101, true));
        set.findViewById(R.id.rl_time_start).performClick();
        Intent timing = TestApp.nextScreen();
        FragmentActivity screen = TestApp.follow(timing);
        // Turns timed start on before the frequency and times are set.
        screen.findViewById(R.id.cb_start_timing).performClick();
        screen.findViewById(R.id.ll_start_frequency).performClick();
        for (int id : new int[]{R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_sure}) {
            dialog(screen, "TimingStartActivity").getView().findViewById(id).performClick();
        }
        assertEquals("工作日", text(screen, R.id.tv_start_date));
        // Saturday toggled on a bottom sheet that is then closed unconfirmed is not taken
        TestApp.settle();
        screen.findViewById(R.id.ll_start_frequency).performClick();
        TestApp.assertBottomSheet(dialog(screen, "TimingStartActivity"));
        dialog(screen, "TimingStartActivity").getView().findViewById(R.id.tv_six).performClick();
        dialog(screen, "TimingStartActivity").getView().findViewById(R.id.iv_close).performClick();
        assertEquals("工作日", text(screen, R.id.tv_start_date));
        // The hour wheel is offset from the hour shown: index 8 with minute 30 shows 07:30, and
        // index 18 with minute 5 is stored as 17:05.
        pickTime(screen, R.id.ll_start_time_1, 8, 30);
        pickTime(screen, R.id.ll_start_time_2, 18, 5);
        assertEquals("07:30", text(screen, R.id.tv_start_time_1));
        screen.findViewById(R.id.tv_right_btn).performClick();
        waitFor("the timed start", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject s = setting();
        assertEquals(1, s.get("runWorkDay").getAsInt());
        assertEquals(1, s.get("runFriday").getAsInt());
        assertEquals(0, s.get("runSaturday").getAsInt());
        assertEquals(0, s.get("runSunday").getAsInt());
        assertEquals("17:05", s.get("runTimeTwo").getAsString());

        // Hands the timing screen's result back so the settings screen refreshes its timed-start
        // label to 已开启.
        shadowOf(set).receiveResult(timing, Activity.RESULT_OK, null);
        assertEquals("已开启", text(set, R.id.tv_timing_set));
    }

    @Test
    public void engineOffTimeAfterARemoteStart() throws Exception {
        FragmentActivity set = settings(memberWithCar(101, true));
        set.findViewById(R.id.rl_stop_time_set).performClick();
        dialog(set, "auto_setting").getView().findViewById(R.id.tv_three).performClick();
        dialog(set, "auto_setting").getView().findViewById(R.id.tv_sure).performClick();
        waitFor("the engine-off time", () -> "远程启动30分钟".equals(text(set, R.id.tv_stop_time_set)));
        assertEquals(3, setting().get("autoEngineOffTime").getAsInt());
    }

    @Test
    public void lowVoltageRestartAfterConfirmAndAutoWindowUp() throws Exception {
        FragmentActivity set = settings(memberWithCar(101, true));
        set.findViewById(R.id.cb_auto_charge).performClick();
        tipButton(R.id.widget_btn_pos);
        waitFor("low-voltage restart", () -> setting().get("runLowPower").getAsInt() == 1);
        assertTrue(((CheckBox) set.findViewById(R.id.cb_auto_charge)).isChecked());

        set.findViewById(R.id.cb_auto_close_window).performClick();
        waitFor("auto window-up", () -> setting().get("autoWindowOff").getAsInt() == 1);
        TestApp.settle();
        assertEquals(1, DaoUtils.getInstance().getCarSettingDao().query(MAC).getAutoWindowOff());
    }

    @Test
    public void volumeKeyLockIsSentAndStored() throws Exception {
        FragmentActivity set = settings(memberWithCar(101, true));
        set.findViewById(R.id.cb_volume).performClick();
        waitFor("the volume-key lock", () -> setting().get("volumeSwitch").getAsInt() == 1);
        TestApp.settle();
        assertEquals(1, DaoUtils.getInstance().getCarSettingDao().query(MAC).getVolumeSwitch());
        assertTrue(((CheckBox) set.findViewById(R.id.cb_volume)).isChecked());
    }

    @Test
    public void carListOpensTheCarAndAddCarOpensBinding() throws Exception {
        MainActivity main = memberWithCar(101, true);
        main.findViewById(R.id.tv_car_manage).performClick();
        Activity list = TestApp.follow(TestApp.nextScreen());
        TestApp.settle();
        TestApp.clickText(list, "我的车");
        Intent msg = TestApp.nextScreen();
        assertEquals(CarMsgActivity.class.getName(), msg.getComponent().getClassName());
        BluetoothAdapter.getDefaultAdapter().enable();
        list.findViewById(R.id.tv_add_car).performClick();
        Intent bond = TestApp.nextScreen();
        assertEquals(BondActivity.class.getName(), bond.getComponent().getClassName());
        assertEquals(1, bond.getIntExtra("bondType", 0));
    }

    @Test
    public void carPastItsAuthorizationEndIsRefused() throws Exception {
        TestApp.register(PHONE2, PWD);
        memberWithCar(101, true);
        call(r -> new AdaminApi().updateMachineLessUser(0, 4, 0, 3, PHONE2, 0, "副车主", r));
        TestApp.login(PHONE2, PWD);
        // The offer id is the one on the first entry of the machine's lessUsers.
        int offer = StubServer.machine(MAC).getAsJsonArray("lessUsers").get(0).getAsJsonObject().get("Id").getAsInt();
        call(r -> new AdaminApi().answerProviderLessUser(offer, 1, r));
        // end marks four seconds from now. The list loads first, and the tap waits until after end
        // plus 1.5 s. If loading took 1 s, the sleep is about 3000 + 1500 ms, and Math.max keeps
        // it from going negative if loading ran past end. So the check must happen at tap time,
        // not at load time.
        long end = System.currentTimeMillis() + 4000;
        userCentre().findViewById(R.id.tv_car_manage).performClick();
        Activity list = TestApp.follow(TestApp.nextScreen());
        TestApp.settle();
        Thread.sleep(Math.max(0, end - System.currentTimeMillis()) + 1500);   // the list was loaded before the end
        TestApp.clickText(list, "我的车");
        assertEquals("您的权限已过期，请联系车主！", TestApp.toast());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void carDetailsRenameAndBrandTypeVersion() throws Exception {
        Activity car = carDetails(memberWithCar(101, true));
        rename(car, R.id.ll_device_name, "新名字");
        rename(car, R.id.ll_car_num, "京A12345");
        assertEquals("新名字", text(car, R.id.tv_device_name));
        assertEquals("京A12345", text(car, R.id.tv_car_num));
        JsonObject info = StubServer.machine(MAC).getAsJsonObject("car");
        assertEquals("新名字", info.get("name").getAsString());
        assertEquals("京A12345", info.get("carNum").getAsString());

        pick(car, R.id.rl_brand, "丰田");
        assertEquals("", text(car, R.id.tv_car_type));
        pick(car, R.id.rl_car_type, "凯美瑞");
        pick(car, R.id.rl_car_version, "2019款 2.0G 豪华版");
        car.findViewById(R.id.tv_right_btn).performClick();
        tipButton(R.id.widget_btn_pos);
        waitFor("the car info", car::isFinishing);
        info = StubServer.machine(MAC).getAsJsonObject("car");
        assertEquals("丰田", info.get("brand").getAsString());
        assertEquals(201, info.get("typeId").getAsInt());
        assertEquals("2019款 2.0G 豪华版", info.get("year").getAsString());
        assertEquals("凯美瑞", DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(MAC).getType());
    }

    @Test
    public void renamingACarThatIsNotTheCurrentOneRenamesThatCar() throws Exception {
        // The other box gets a MAC distinct from this test's own while keeping its serial suffix.
        String other = MAC.replace("AA:BB", "AA:EE");
        TestApp.bindCar(PHONE, other, "旧车");
        MainActivity main = memberWithCar(101, true);
        // The session's latest device is the other car, yet renaming from the details of 我的车 must
        // change only MAC's record.
        assertEquals(other, SessionManager.getInstance().getLatestDeviceMac());
        rename(carDetails(main), R.id.ll_device_name, "新名字");
        assertEquals("新名字", StubServer.machine(MAC).getAsJsonObject("car").get("name").getAsString());
        assertEquals("旧车", StubServer.machine(other).getAsJsonObject("car").get("name").getAsString());
    }

    @Test
    public void carDetailsRestartTheModuleAndUnbind() throws Exception {
        Activity car = carDetails(memberWithCar(101, true));
        car.findViewById(R.id.tv_restart).performClick();
        tipButton(R.id.widget_btn_pos);
        waitFor("the restart", () -> StubServer.machine(MAC).getAsJsonArray("logs").toString().contains("重启设备"));
        TestApp.settle();
        assertEquals(1, SessionManager.getInstance().getRestartType());

        car.findViewById(R.id.tv_un_bond).performClick();
        tipButton(R.id.widget_btn_pos);
        waitFor("the unbinding", car::isFinishing);
        assertTrue(StubServer.machine(MAC).get("owner").isJsonNull());
        assertEquals(null, DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(MAC));
        assertEquals(null, SessionManager.getInstance().getLatestDeviceMac());
    }

    @Test
    public void gatesAndInputChecks() throws Exception {
        MainActivity main = memberWithCar(103, false);
        main.findViewById(R.id.ll_car_auto_setting).performClick();
        TestApp.settle();
        assertTrue(TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的会员已过期,无法执行此操作！"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Membership is switched on at the server, and then a new login and a fresh user centre
        // pick up the change.
        StubServer.setMember(PHONE, true);
        TestApp.login(PHONE, PWD);
        main = userCentre();
        FragmentActivity set = settings(main);
        set.findViewById(R.id.cb_auto_close_window).performClick();
        TestApp.settle();
        // Type 103 has no auto window-up, so the box must stay unchecked. Declining the
        // low-voltage alert must leave both server values at 0.
        assertTrue(TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前车型不支持自动升窗功能"));
        assertFalse(((CheckBox) set.findViewById(R.id.cb_auto_close_window)).isChecked());
        set.findViewById(R.id.cb_auto_charge).performClick();
        tipButton(R.id.widget_btn_neg);
        assertFalse(((CheckBox) set.findViewById(R.id.cb_auto_charge)).isChecked());
        assertEquals(0, setting().get("runLowPower").getAsInt());
        assertEquals(0, setting().get("autoWindowOff").getAsInt());

        Activity car = carDetails(main);
        car.findViewById(R.id.ll_device_name).performClick();
        Activity edit = TestApp.follow(TestApp.nextScreen());
        ((TextView) edit.findViewById(R.id.et_name)).setText(" ");
        edit.findViewById(R.id.tv_right_btn).performClick();
        assertEquals(edit.getString(R.string.device_name_input_plz), TestApp.toast());
        assertFalse(edit.isFinishing());
        pick(car, R.id.rl_brand, "丰田");
        car.findViewById(R.id.tv_right_btn).performClick();
        tipButton(R.id.widget_btn_pos);
        // A brand without a type must be refused before anything is sent, so the server keeps 大众.
        assertEquals("请选择汽车型号", TestApp.toast());
        assertEquals("大众", StubServer.machine(MAC).getAsJsonObject("car").get("brand").getAsString());
    }

    /** Registers, becomes a member or not, logs in, binds a car of this type with the app's own calls, opens the main screen. */
    private MainActivity memberWithCar(int typeId, boolean member) throws Exception {
        // Registers only when the account is missing, so a test may call this after registering
        // PHONE elsewhere.
        if (StubServer.account(PHONE) == null) {
            TestApp.register(PHONE, PWD);
        }
        StubServer.setMember(PHONE, member);
        TestApp.login(PHONE, PWD);
        // Marks MAC as the session's current device before the binding calls run.
        SessionManager.getInstance().setCurrentDevice(MAC, "box");
        call(r -> new AdaminApi().addDevice(MAC, "box", r));
        call(r -> new AdaminApi().relateHardMethod("89860000000000000010", r));
        // The car name 我的车 is the list entry that carDetails and the list tests click; typeId
        // decides which features the car supports, as gatesAndInputChecks shows with 103.
        call(r -> new CarSettingApi().bondCar("大众", 1, "车型", typeId, "2019款", 1001, "我的车", "LSVAA0000000010", 1, r));
        return userCentre();
    }

    /** Starts the app through its launcher and opens the user-centre tab. */
    private static MainActivity userCentre() throws Exception {
        // Each call builds a new main screen from the launcher, so it reflects the current login
        // and membership.
        MainActivity main = TestApp.launch();
        main.findViewById(R.id.rb_user_center).performClick();
        TestApp.settle();
        return main;
    }

    /** The car list from the user centre, then the car's details. */
    private static Activity carDetails(MainActivity main) throws Exception {
        // Relies on the car being listed as 我的车, the name memberWithCar binds it with.
        main.findViewById(R.id.tv_car_manage).performClick();
        Activity list = TestApp.follow(TestApp.nextScreen());
        TestApp.settle();
        TestApp.clickText(list, "我的车");
        return TestApp.follow(TestApp.nextScreen());
    }

    /** Edits a name on NameChangeActivity and hands its result back to the details screen. */
    private static void rename(Activity car, int row, String name) throws Exception {
        // Settling first lets the details screen finish loading before the row is tapped.
        TestApp.settle();
        car.findViewById(row).performClick();
        Intent edit = TestApp.nextScreen();
        Activity screen = TestApp.follow(edit);
        ((TextView) screen.findViewById(R.id.et_name)).setText(name);
        screen.findViewById(R.id.tv_right_btn).performClick();
        waitFor("the name", screen::isFinishing);
        // Passes the edit screen's own result code and intent back, so the details screen handles
        // exactly what the editor returned.
        shadowOf(car).receiveResult(edit, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Picks an entry on the Select* screen a row opens and hands the choice back. */
    private static void pick(Activity car, int row, String entry) throws Exception {
        TestApp.settle();
        car.findViewById(row).performClick();
        Intent open = TestApp.nextScreen();
        Activity picker = TestApp.follow(open);
        TestApp.settle();
        TestApp.clickText(picker, entry);
        // The picker must finish as soon as an entry is tapped; its result is then handed back the
        // same way as in rename.
        assertTrue(picker.isFinishing());
        shadowOf(car).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }





    /** The user centre's car-settings entry, and the screen it opens once loaded. */
    private static FragmentActivity settings(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_car_auto_setting).performClick();
        FragmentActivity set = TestApp.follow(TestApp.nextScreen());
        // Settling lets the screen's load from the server finish before the test reads it.
        TestApp.settle();
        return set;
    }

    /**
     * The server's setting object for this test's MAC; it is read fresh on each call, so waitFor
     * conditions see new values.
     */
    private JsonObject setting() {
        return StubServer.machine(MAC).getAsJsonObject("setting");
    }

    /**
     * Settles before the lookup so a dialog shown by the last click is attached. The tag is the
     * failure message if the fragment is missing or its view is not inflated.
     */
    private static DialogFragment dialog(FragmentActivity activity, String tag) throws Exception {
        TestApp.settle();
        DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, d != null && d.getView() != null);
        return d;
    }

    private static WheelView wheel(DialogFragment dialog, int id) {
        return (WheelView) dialog.getView().findViewById(id);
    }

    /**
     * The time dialog uses the same tag as the frequency sheet, so it is found as whichever dialog
     * fragment holds that tag now.
     */
    private static void pickTime(FragmentActivity screen, int row, int hour, int min) throws Exception {
        TestApp.settle();
        screen.findViewById(row).performClick();
        DialogFragment d = dialog(screen, "TimingStartActivity");
        wheel(d, R.id.wv_hour).setSeletion(hour);
        wheel(d, R.id.wv_min).setSeletion(min);
        d.getView().findViewById(R.id.tv_confirm).performClick();
        TestApp.settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a button of the IOSAlertDialog shown now. */
    private static void tipButton(int id) throws Exception {
        TestApp.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails when no dialog was shown or the latest one has already been dismissed.
        assertTrue(d != null && d.isShowing());
        d.findViewById(id).performClick();
        TestApp.settle();
    }
}
