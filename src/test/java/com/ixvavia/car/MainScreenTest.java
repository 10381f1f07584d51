/*
 * Drives MainActivity end to end under Robolectric: each test binds a car or registers through
 * TestApp, logs in, follows the resulting intent into a live MainActivity, then clicks tabs, rows
 * and buttons and reads back views, toasts, dialogs and the local database. Server replies arrive
 * off the main thread, so state checks go through TestApp.waitFor or TestApp.settle rather than a
 * single assertion. The helpers at the end find the visible child page of the home tab, the
 * car-picker popup and the latest dialog, and read the stored MachineState for the current user
 * and MAC.
 */
package com.ixvavia.car;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.ui.activity.login.LoginActivity;
import com.ixvavia.car.ui.fragment.MainFirstFragment;
import com.ixvavia.car.ui.fragment.NewHomeFragment;
import com.ixvavia.car.ui.fragment.UserCenterFragment;
import com.ixvavia.car.ui.fragment.MainControlFragment;
import com.ixvavia.car.ui.fragment.statusfragment.BondFragment;
import com.ixvavia.car.ui.fragment.statusfragment.StartCombineFragment;
import com.ixvavia.car.ui.fragment.statusfragment.StartFragment;
import com.ixvavia.car.utils.ParseNetCarStatusUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as the login screen (or demo mode) opens it: tabs, the car status page the home
 * tab picks, polling and manual sync, switching cars, membership gates and the first-run guide.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The account and the two car MACs every test here works with; MAC2 is bound only by the
     * car-switching test.
     */
    private static final String PHONE = "13800000006";
    private static final String MAC = "AA:BB:CC:DD:EE:06";
    private static final String MAC2 = "AA:BB:CC:DD:EE:07";

    /**
     * Every test gets a running server, the bound BLE service and location plus storage
     * permissions before any screen starts, since each test opens the main screen.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.bindBleService();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Paired with startServer in setUp; JUnit runs it even when the test fails.
     */
    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void loginWithCarShowsStatusPageAndTabsSwitch() throws Exception {
        // Without membership and with the engine off, the home tab shows BondFragment, and the
        // title, door and temperature views show what the server returned at login.
        MainActivity main = mainWithCar(false);
        assertEquals(BondFragment.class, homePage(main));
        assertEquals("car 6", main.tvTitle.getText().toString());
        assertEquals("已锁", doorStatus(main));
        assertEquals("25", ((TextView) main.findViewById(R.id.fl_home_container).findViewById(R.id.tv_temp)).getText().toString());

        // A tab click's fragment transaction runs only after settle; fragments are found by their
        // simple class name as tag, and the home fragment becomes hidden rather than removed.
        main.findViewById(R.id.rb_control).performClick();
        TestApp.settle();
        assertTrue(shown(main, MainControlFragment.class));
        assertFalse(shown(main, NewHomeFragment.class));
        main.findViewById(R.id.rb_user_center).performClick();
        TestApp.settle();
        assertTrue(shown(main, UserCenterFragment.class));
        // nextScreen returns the intent that was started, so only its target class is checked and
        // SystemSettingActivity is never created.
        main.findViewById(R.id.tv_system_setting).performClick();
        assertTrue(TestApp.nextScreen().getComponent().getClassName().endsWith("SystemSettingActivity"));
    }

    @Test
    public void pollingEvery5sBringsTheServersCarStateWhileBluetoothIsOff() throws Exception {
        final MainActivity main = mainWithCar(true);
        // Changes the car state on the server only; the screen keeps the locked state from login
        // until the next poll.
        TestApp.call(r -> new AutoApi().startEngine("lock", "yes", "test", r));
        assertEquals("已锁", doorStatus(main));
        // Advancing the main looper by 5 seconds fires the polling timer; the reply comes back on
        // another thread, so the door text is waited for instead of asserted at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestApp.waitFor("the polled state", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "未锁".equals(doorStatus(main));
            }
        });
        // The polled state is also written to the local MachineState row for this user and MAC;
        // car_lock "1" is the unlocked value, as in the frame test below.
        assertEquals("1", DaoUtils.getInstance().getMachineStateDao().query(
                SessionManager.getInstance().getUserInfo().getId(), MAC).getCar_lock());
    }

    @Test
    public void membershipGatesTheEntriesAndManualSync() throws Exception {
        MainActivity main = mainWithCar(false);
        // Without membership each of these entries opens a membership dialog instead of its
        // screen; dismissing it makes the next getLatestDialog check see a fresh one.
        int[] gated = {R.id.tv_keep_status, R.id.iv_location, R.id.iv_message};
        for (int id : gated) {
            main.findViewById(id).performClick();
            assertTrue(dialogText(), dialogText().contains("会员提示"));
            ShadowDialog.getLatestDialog().dismiss();
        }
        main.findViewById(R.id.rb_control).performClick();
        TestApp.settle();
        // On the control tab the gate shows a different, expired-membership message.
        main.findViewById(R.id.tv_unlock).performClick();
        assertTrue(dialogText(), dialogText().contains("您的会员已过期"));
        ShadowDialog.getLatestDialog().dismiss();

        // The server flag alone changes nothing on screen; getUserServiceDate fetches it again,
        // and isVip turns true only once that reply is handled.
        StubServer.setMember(PHONE, true);
        main.getUserServiceDate();
        TestApp.waitFor("membership", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SessionManager.getInstance().isVip();
            }
        });
        main.findViewById(R.id.rb_main).performClick();
        main.findViewById(R.id.tv_keep_status).performClick();
        // A member's sync shows the in-progress toast at once and the result toast when the server
        // replies.
        assertEquals("同步状态中...", TestApp.toast());
        TestApp.waitFor("the sync result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "状态已更新".equals(TestApp.toast());
            }
        });
        // A second tap straight after the first is refused with a too-frequent toast.
        main.findViewById(R.id.tv_keep_status).performClick();
        assertEquals("请勿频繁操作", TestApp.toast());
    }

    @Test
    public void switchingCarsHidesExpiredCoOwnerCarsAndLoadsSettingAndWeather() throws Exception {
        // MAC2 is bound before login so both cars come with the account's car list.
        TestApp.bindCar(PHONE, MAC2, "car 7");
        MainActivity main = mainWithCar(false);
        long userId = SessionManager.getInstance().getUserInfo().getId();
        // Two co-owner cars written straight into the local table: one that ended a minute ago and
        // one that ends one second from now.
        coOwnerCar(userId, "CC:00:00:00:00:01", "expired", -60000);
        coOwnerCar(userId, "CC:00:00:00:00:02", "ending", 1000);
        // Resetting the outside temperature lets the final wait tell when the weather for the
        // newly chosen car has arrived.
        SessionManager.getInstance().setOutSideTemp("--");
        main.findViewById(R.id.tv_title).performClick();
        ListView list = popupList(main);
        String names = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names += ((UserCar) list.getAdapter().getItem(i)).getName() + ";";
        }
        // Three rows: car 6, car 7 and "ending"; the car whose end time has passed is left out.
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(names, names.contains("expired"));

        // After 1.1 seconds the "ending" car's end time, set 1000 ms ahead, has passed, so
        // choosing it is refused with a toast although it is still listed.
        Thread.sleep(1100);
        row(list, "ending").performClick();
        assertEquals("您控制该车的时间已过期", TestApp.toast());
        // Which bound car is current after login is not fixed here, so the test switches to
        // whichever is not current.
        String current = SessionManager.getInstance().getLatestDeviceMac();
        String other = MAC.equals(current) ? "car 7" : "car 6";
        main.findViewById(R.id.tv_title).performClick();
        row(popupList(main), other).performClick();
        final String mac = MAC.equals(current) ? MAC2 : MAC;
        assertEquals(other, main.tvTitle.getText().toString());
        assertEquals(mac, SessionManager.getInstance().getLatestDeviceMac());
        // The choice is kept both in the session and in the shared preference keyed by
        // "lastconnectdevice" plus the phone number.
        assertEquals(mac, SPUtils.get(main, "lastconnectdevice" + PHONE, ""));
        // The car setting and the weather come from separate requests after the switch, so both
        // are waited for; "23" differs from the "--" set above.
        TestApp.waitFor("the car's setting and the weather", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DaoUtils.getInstance().getCarSettingDao().query(mac) != null
                        && "23".equals(SessionManager.getInstance().getOutSideTemp());
            }
        });
    }

    @Test
    public void firstRunGuideShowsItsThreePagesOnceThenTheAutoStartTip() throws Exception {
        TestApp.register(PHONE, "abc12345");
        MainActivity main = TestApp.follow(TestApp.login(PHONE, "abc12345"));
        ViewGroup content = main.findViewById(android.R.id.content);
        int[] pages = {R.string.guide_home, R.string.guide_control, R.string.guide_mine};
        for (int page = 0; page < 3; page++) {
            assertEquals(2, content.getChildCount());
            View overlay = content.getChildAt(1);
            assertTrue(TestApp.texts(overlay), TestApp.texts(overlay).contains(main.getString(pages[page])));
            overlay.performClick();
        }
        assertEquals(1, content.getChildCount());
        assertTrue(dialogText(), dialogText().contains(main.getString(R.string.tip_auto)));

        MainActivity again = TestApp.start(MainActivity.class);
        assertEquals(1, ((ViewGroup) again.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void demoModeDrivesTheSamePagesFromTheLocalState() throws Exception {
        // The experience-mode link on the login screen opens the main screen without an account.
        LoginActivity login = TestApp.start(LoginActivity.class);
        login.findViewById(R.id.tv_experience_model).performClick();
        MainActivity main = TestApp.follow(TestApp.nextScreen());
        TestApp.settle();
        assertEquals(BondFragment.class, homePage(main));
        // Demo mode shows the default title and works from a local state, so the sync reports
        // success at once.
        assertEquals(main.getString(R.string.default_title), main.tvTitle.getText().toString());
        main.findViewById(R.id.tv_keep_status).performClick();
        assertEquals("状态已更新", TestApp.toast());

        // The demo state is stored under user id -1 and MAC "test_model"; setting car_work to "1"
        // and inserting it again changes what the home page reads.
        MachineState demo = DaoUtils.getInstance().getMachineStateDao().query(-1L, "test_model");
        demo.setCar_work("1");
        DaoUtils.getInstance().getMachineStateDao().insert(demo);
        // Leaving the main tab and coming back makes the home page read the stored state again,
        // which now selects StartFragment for a running engine.
        main.findViewById(R.id.rb_control).performClick();
        main.findViewById(R.id.rb_main).performClick();
        TestApp.settle();
        assertEquals(StartFragment.class, homePage(main));
    }

    @Test
    public void statusFrameRulesAndThePageEachStateSelects() throws Exception {
        TestApp.register(PHONE, "abc12345");
        // Built straight from the login intent with no car bound, so the home tab shows
        // MainFirstFragment and the title reports no bound device.
        ActivityController<MainActivity> noCar = Robolectric.buildActivity(MainActivity.class,
                TestApp.login(PHONE, "abc12345")).setup();
        TestApp.settle();
        assertEquals(MainFirstFragment.class, homePage(noCar.get()));
        assertEquals("未绑定设备", noCar.get().tvTitle.getText().toString());
        // Torn down before the next MainActivity opens, so only one is alive when the parser's
        // results are checked.
        noCar.pause().stop().destroy();

        MainActivity main = mainWithCar(false);
        ParseNetCarStatusUtils parser = new ParseNetCarStatusUtils(main);
        // left front door open, engine running, unlocked, GPS fixed; -5 degrees; signal 25*2-113
        parser.parseCarStatus("55aabb10482000008501190d0a", false);
        TestApp.settle();
        MachineState s = state();
        assertEquals("1", s.getLf_door_open());
        assertEquals("0", s.getRr_door_open());
        assertEquals("1", s.getCar_work());
        assertEquals("1", s.getCar_lock());
        assertEquals("2", s.getGps_state());
        assertEquals(-5, s.getTemp());
        // Worked through the formula above: 25 * 2 - 113 = -63.
        assertEquals(-63, s.getGprs_signal());
        // A running engine with a door open selects StartCombineFragment on the home tab.
        assertEquals(StartCombineFragment.class, homePage(main));

        // a frame of the single-box form (four fields) is dropped, as is nothing at all
        parser.parseCarStatus("55aabb0000000000000d0a", false);
        parser.parseCarStatus("", false);
        // car_work is still "1", so neither frame changed the stored state.
        assertEquals("1", state().getCar_work());

        // engine off, everything closed; 0x80 is "0" degrees, no GPS fix
        parser.parseCarStatus("55aabb00000000008001190d0a", false);
        TestApp.settle();
        assertEquals("0", state().getCar_work());
        assertEquals(0, state().getTemp());
        assertEquals("0", state().getGps_state());
        // With the engine off the home tab returns to BondFragment.
        assertEquals(BondFragment.class, homePage(main));
    }

    /** Binds MAC to this account with the app's own calls (added, ICCID related, car info), then logs in again. */
    private MainActivity mainWithCar(boolean member) throws Exception {
        TestApp.bindCar(PHONE, MAC, "car 6");
        // The member flag is set on the server before login so the session starts with it.
        if (member) {
            StubServer.setMember(PHONE, true);
        }
        MainActivity main = TestApp.follow(TestApp.login(PHONE, "abc12345"));
        TestApp.settle();
        return main;
    }

    /**
     * Writes a UserCar row for this user into the local table without the server; its end time is
     * now plus endsIn milliseconds in the US locale with a literal GMT suffix, so -60000 gives a
     * time one minute ago.
     */
    private static void coOwnerCar(long userId, String mac, String name, long endsIn) {
        UserCar car = new UserCar();
        car.setUserId(String.valueOf(userId));
        car.setMac(mac);
        car.setName(name);
        car.setPermission(3);
        car.setEndTime(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                .format(new Date(System.currentTimeMillis() + endsIn)));
        DaoUtils.getInstance().getUserCarDao().insert(car);
    }

    private static ListView popupList(MainActivity main) throws Exception {
        // popupWindow is private in MainActivity, so it is read by reflection; it must be showing,
        // as the title was just clicked.
        Field field = MainActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(main);
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.lv_device);
    }

    /**
     * Builds the named row's view through the adapter with no recycled view and returns its
     * ll_item child, which carries the click handler; a missing name fails the test.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((UserCar) list.getAdapter().getItem(i)).getName())) {
                return list.getAdapter().getView(i, null, list).findViewById(R.id.ll_item);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The stored MachineState for the logged-in user and MAC, as the parser or a poll last wrote
     * it.
     */
    private static MachineState state() {
        return DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), MAC);
    }

    /**
     * Looked up inside the home container so the text comes from whichever status page is showing.
     */
    private static String doorStatus(MainActivity main) {
        return ((TextView) main.findViewById(R.id.fl_home_container).findViewById(R.id.tv_door_status)).getText().toString();
    }

    /**
     * What a new process of the app starts with: Robolectric gives each test a new application and
     * database but keeps the singletons (session, the DAOs bound to the last test's database, the
     * event bus with the last test's screens on it), and
     * Android runs the BLEService that MainActivity binds.
     */
    private static Class<?> homePage(MainActivity main) {
        // The home tab is found by its tag; the first child fragment that is added and not hidden
        // is the page on screen, and null means none is visible.
        NewHomeFragment home = (NewHomeFragment) main.getSupportFragmentManager().findFragmentByTag("NewHomeFragment");
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f.getClass();
            }
        }
        return null;
    }

    private static boolean shown(MainActivity main, Class<?> type) {
        // Tags are simple class names; a missing, detached or hidden fragment all count as not
        // shown.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return f != null && f.isAdded() && !f.isHidden();
    }

    private static String dialogText() {
        // Empty when no dialog was shown or the latest one is gone, so the contains checks fail
        // and print what was on screen.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : TestApp.texts(d.getWindow().getDecorView());
    }
}
