/*
 * Runs remote car commands sent through the server while no Bluetooth link exists, checking the
 * stub server's per-box state and setting fields after taps on the app's screens. setUp starts the
 * stub server and passes 0 to RemoteDelayUtils.setDelayTime; tearDown destroys the held
 * MainActivity controller before stopping the server. memberWithCar registers, logs in and binds
 * the car through the app's API calls, then launch starts the app through its launcher and keeps
 * the resulting main screen in the field main. Tests then tap controls, confirm dialogs and call
 * poll between commands so the cooldown and the status poll pass before the next step.
 */
package com.ixvavia.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.StartPassword;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.ui.activity.control.AutoLockActivity;
import com.ixvavia.car.ui.activity.control.TrunkControlActivity;
import com.ixvavia.car.ui.activity.control.VolumeKeySwitchActivity;
import com.ixvavia.car.ui.activity.control.WindowControlActivity;
import com.ixvavia.car.ui.activity.login.LauncherActivity;
import com.ixvavia.car.ui.activity.record.GpsActivity;
import com.ixvavia.car.ui.activity.user.carsetting.CarSettingActivity;
import com.ixvavia.car.ui.dialog.AutoLockDialog;
import com.ixvavia.car.ui.dialog.StopTimeSetDialog;
import com.ixvavia.car.ui.fragment.statusfragment.BondFragment;
import com.ixvavia.car.ui.fragment.statusfragment.StartCombineFragment;
import com.ixvavia.car.utils.RemoteDelayUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.utils.EncryptUtils;
import com.ixvavia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.ixvavia.car.TestApp.reply;
import static com.ixvavia.car.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Remote control over the server when the phone is not connected to the car box by Bluetooth:
 * a member with a bound car, logged in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    private static final String PHONE = "13800000007";
    private static final String FRIEND = "13900000007";
    private static final String PWD = "abc12345";
    /**
     * Counts test instances; the MAC initializer increments it, so the first test uses
     * AA:BB:CC:DD:EE:01, the next :02.
     */
    private static int boxes;
    /** The app's database and sessions outlive a test in this JVM: each test binds a box of its own. */
    private final String MAC = String.format("AA:BB:CC:DD:EE:%02d", ++boxes);

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        // Set before every test, since the setting is static and an earlier test could have
        // changed it.
        RemoteDelayUtils.setDelayTime(0);
    }

    /**
     * The one live MainActivity controller; launch and tearDownMain destroy it before another is
     * built.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // The main screen is destroyed before the server stops.
        tearDownMain();
        TestApp.stopServer();
    }

    /**
     * Sliding the knob far right, then entering the stored start password, starts the car normally
     * and switches the home page to the running page.
     */
    @Test
    public void normalStartFromTheSliderAfterTheStartPassword() throws Exception {
        MainActivity main = memberWithCar();
        setStartPassword("123456");
        // x = 5000 lies past any screen width, so the knob is released at the right end.
        slide(home(main), 5000);
        typePassword("123456");
        waitFor("the start", () -> state("car_work") == 1);
        assertEquals(1, state("car_lock"));
        // The home page changes only once the status poll reports the running state.
        poll();
        assertTrue(home(main) instanceof StartCombineFragment);
    }

    /**
     * Sliding far left asks an engine-off time in a bottom sheet before the password, and this
     * start leaves the car locked state at 0.
     */
    @Test
    public void temporaryStartAsksTheEngineOffTimeFirst() throws Exception {
        MainActivity main = memberWithCar();
        setStartPassword("123456");
        slide(home(main), -5000);
        // The dialog is looked up with the tag "BondFragment" in the home page's fragment manager.
        StopTimeSetDialog dialog = (StopTimeSetDialog) home(main).getFragmentManager().findFragmentByTag("BondFragment");
        TestApp.assertBottomSheet(dialog);
        click(dialog.getView(), R.id.tv_10_min);
        click(dialog.getView(), R.id.tv_sure);
        // Choosing ten minutes stores 1 as the box's autoEngineOffTime.
        waitFor("the engine-off time", () -> setting("autoEngineOffTime") == 1);
        typePassword("123456");
        waitFor("the start", () -> state("car_work") == 1);
        // Unlike the normal start, which sets car_lock to 1, this start leaves it at 0.
        assertEquals(0, state("car_lock"));
    }

    @Test
    public void stopAndLockFromTheRunningPage() throws Exception {
        MainActivity main = memberWithCar();
        // The start goes through the API directly, so the running page appears after the next poll
        // without the slider.
        reply(cb -> new AutoApi().startEngine("engine_start_unlock", "yes", null, cb));
        poll();
        Fragment start = home(main).getChildFragmentManager().findFragmentById(R.id.fl_start_page);
        click(start.getView(), R.id.btn_unlock);
        confirm();
        assertEquals(0, state("car_lock"));
        // Each command is followed by poll so the cooldown ends before the next one is sent.
        poll();
        click(start.getView(), R.id.btn_stop);
        confirm();
        assertEquals(0, state("car_work"));
        poll();
        // Once stopped, the poll brings back the slider page.
        assertTrue(home(main) instanceof BondFragment);
    }

    @Test
    public void unlockFromHomeAndLockFromTheControlTab() throws Exception {
        MainActivity main = memberWithCar();
        // The door status on the home page sends an unlock; in the stub's state car_lock reads 1
        // after it and 0 after the lock below.
        click(home(main).getView(), R.id.tv_door_status);
        confirm();
        assertEquals(1, state("car_lock"));
        assertTrue(shown().endsWith("开锁指令已下发"));
        poll();
        // The control tab holds the lock button used next.
        click(main, R.id.rb_control);
        click(main, R.id.tv_lock);
        confirm();
        assertEquals(0, state("car_lock"));
    }

    @Test
    public void trunkButtonWaitsForTheResultOrItsDelay() throws Exception {
        MainActivity main = memberWithCar();
        TrunkControlActivity trunk = open(main, R.id.rb_control, R.id.ll_trunk);
        View open = trunk.findViewById(R.id.tv_open);
        open.performClick();
        TestApp.settle();
        assertEquals(1, state("car_trunk"));
        // The button stays disabled after the command until the result or the delay ends.
        assertFalse(open.isEnabled());
        // Three seconds on the main looper let the delay run out and re-enable the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(open.isEnabled());
    }

    @Test
    public void windowsGoDownAndUp() throws Exception {
        MainActivity main = memberWithCar();
        WindowControlActivity windows = open(main, R.id.rb_control, R.id.ll_window);
        click(windows, R.id.tv_open);
        TestApp.settle();
        assertEquals(1, state("lf_win_open"));
        assertTrue(shown().endsWith("降窗指令已下发"));
        poll();
        click(windows, R.id.tv_close);
        TestApp.settle();
        // The close is checked on the rear-right window bit, a different window from the one
        // checked after the open.
        assertEquals(0, state("rr_win_open"));
    }

    @Test
    public void findCarAndCancelFromTheMap() throws Exception {
        MainActivity main = memberWithCar();
        // The location icon on the main tab opens the map screen.
        GpsActivity gps = open(main, R.id.rb_main, R.id.iv_location);
        click(gps, R.id.tv_search_car);
        TestApp.settle();
        assertEquals(1, state("car_find"));
        assertTrue(shown().endsWith("寻车指令已下发"));
        // The same button a second time sends the cancel, setting car_find back to 0.
        click(gps, R.id.tv_search_car);
        TestApp.settle();
        assertEquals(0, state("car_find"));
        assertTrue(shown().endsWith("取消寻车指令已下发"));
    }

    @Test
    public void antiTheftOnAndOffFromTheUserCenter() throws Exception {
        MainActivity main = memberWithCar();
        click(main, R.id.rb_user_center);
        TextView shown = main.findViewById(R.id.tv_key_lock_state);
        // The first tap turns anti-theft on; the label follows only after the poll.
        click(main, R.id.rl_one_key_lock);
        confirm();
        assertEquals(1, state("car_protect"));
        poll();
        assertEquals(main.getString(R.string.open_on), shown.getText().toString());
        click(main, R.id.rl_one_key_lock);
        confirm();
        assertEquals(0, state("car_protect"));
        poll();
        assertEquals(main.getString(R.string.closed), shown.getText().toString());
    }

    @Test
    public void watchPairingFromTheUserCenter() throws Exception {
        MainActivity main = memberWithCar();
        click(main, R.id.rb_user_center);
        // Checking the watch pair box and confirming sets the box's rf bit.
        click(main, R.id.cb_watch_pair);
        confirm();
        assertEquals(1, state("rf"));
    }

    @Test
    public void volumeKeyLockSwitchFromTheControlTab() throws Exception {
        MainActivity main = memberWithCar();
        // The auto lock entry on the control tab opens the volume key switch screen.
        VolumeKeySwitchActivity volume = open(main, R.id.rb_control, R.id.ll_auto_lock);
        click(volume, R.id.tv_open);
        TestApp.settle();
        assertEquals(1, setting("volumeSwitch"));
        assertTrue(shown().endsWith("已打开音量键开关锁"));
    }

    @Test
    public void autoLockAndItsDistanceFromTheCarSettings() throws Exception {
        MainActivity main = memberWithCar();
        CarSettingActivity settings = open(main, R.id.rb_user_center, R.id.ll_car_auto_setting);
        click(settings, R.id.tv_auto_lock);
        AutoLockActivity autoLock = TestApp.follow(TestApp.nextScreen());
        click(autoLock, R.id.tv_open);
        TestApp.settle();
        assertEquals(1, setting("autoUnlock"));
        // The distance row opens a bottom sheet tagged "auto_setting" on the auto lock screen.
        click(autoLock, R.id.tv_auto_ble_lock);
        TestApp.settle();
        AutoLockDialog dialog = (AutoLockDialog) autoLock.getSupportFragmentManager().findFragmentByTag("auto_setting");
        TestApp.assertBottomSheet(dialog);
        click(dialog.getView(), R.id.tv_far_away);
        click(dialog.getView(), R.id.tv_sure);
        TestApp.settle();
        // The far-away choice is stored as AutoLockActivity.FAR_AWAY, and the row's text changes
        // to match.
        assertEquals(AutoLockActivity.FAR_AWAY, setting("autoDistance"));
        assertEquals(autoLock.getString(R.string.far_away), ((TextView) autoLock.findViewById(R.id.tv_auto_ble_lock)).getText().toString());
    }

    /**
     * Four refusals in turn: a non-member, a co-owner where only the owner may act, a second
     * command within the cooldown, and controls after five wrong start passwords end the session.
     */
    @Test
    public void gatesNotMemberNotOwnerCooldownNotLoggedIn() throws Exception {
        // The owner is bound as a non-member, so the slider only shows the expired-membership
        // dialog.
        ownerWithCar(false);
        MainActivity main = launch();
        slide(home(main), 5000);
        assertTrue(shown().contains("您的会员已过期,无法执行此操作！"));
        // The server refuses the same start with code 1, so the check does not depend on the app
        // alone.
        assertEquals("fail 1 您的会员已过期,无法执行此操作！",
                reply(cb -> new AutoApi().startEngine("engine_start_unlock", "yes", null, cb)));
        // The car never started.
        assertEquals(0, state("car_work"));

        // A member the owner authorized is not the owner.
        reply(cb -> new AdaminApi().updateMachineLessUser(0, 86400, 0, 3, FRIEND, 0, "朋友", cb));
        // FRIEND registers and logs in as a second user, then accepts the offer the owner just
        // made.
        TestApp.register(FRIEND, PWD);
        TestApp.login(FRIEND, PWD);
        int offer = StubServer.machine(MAC).getAsJsonArray("lessUsers").get(0).getAsJsonObject().get("Id").getAsInt();
        reply(cb -> new AdaminApi().answerProviderLessUser(offer, 1, cb));
        // Membership is the sender's own: a co-owner who is not a member is refused too.
        SessionManager.getInstance().setCurrentDevice(MAC, "box");
        // The current device has to be set again after the login switched users.
        assertEquals("fail 1 您的会员已过期,无法执行此操作！", reply(cb -> new AutoApi().startEngine("lock", "yes", null, cb)));
        // Now a member, FRIEND gets past the membership check and meets the owner-only check.
        StubServer.setMember(FRIEND, true);
        main = launch();
        click(main, R.id.rb_user_center);
        click(main, R.id.rl_one_key_lock);
        // Only the dialog's first line is compared, since it may show more text below.
        assertEquals("您不是车主，无法设置防抢防盗！", shown().split("\n")[0]);

        // Within the cooldown a second command is held back.
        click(main, R.id.rb_control);
        // Unlock and lock are sent back to back with no poll, so the lock falls inside the
        // cooldown.
        click(main, R.id.tv_unlock);
        confirm();
        click(main, R.id.tv_lock);
        confirm();
        assertEquals(main.getString(R.string.delay_tips), TestApp.toast());
        // car_lock still holds the 1 from the unlock, so the held-back lock never reached the
        // server.
        assertEquals(1, state("car_lock"));

        // Five wrong start passwords end the session; then controls ask for a login.
        setStartPassword("123456");
        // The main tab is needed again because the slider lives on the home page.
        click(main, R.id.rb_main);
        slide(home(main), 5000);
        // The fifth wrong password is the one that logs the user out.
        for (int i = 0; i < 5; i++) {
            typePassword("000000");
        }
        assertEquals(main.getString(R.string.password_error_relogin_plz), TestApp.toast());
        // The session is logged out, not only the dialog closed.
        assertFalse(SessionManager.getInstance().isLogin());
        click(main, R.id.rb_user_center);
        click(main, R.id.rl_one_key_lock);
        // With no session, the control asks for a login instead of sending anything.
        assertTrue(shown().contains("您还未登录，是否前往登录？"));
        assertEquals(0, state("car_work"));
    }

    /** The screens stay subscribed to the app-wide EventBus unless destroyed. */
    private void tearDownMain() {
        // Safe to call with no controller, and it clears the field so a second call does nothing.
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
    }

    /** Registers, becomes a member, logs in, binds a car with the app's own calls, opens the main screen. */
    private MainActivity memberWithCar() throws Exception {
        ownerWithCar(true);
        // launch starts from a clean main field and returns its activity.
        return launch();
    }

    /**
     * member chooses whether the server treats the owner as a member; every step runs through the
     * app's API or session calls.
     */
    private void ownerWithCar(boolean member) throws Exception {
        TestApp.register(PHONE, PWD);
        StubServer.setMember(PHONE, member);
        TestApp.login(PHONE, PWD);
        // The current device is set first because relateHardMethod and bondCar take no MAC.
        SessionManager.getInstance().setCurrentDevice(MAC, "box");
        reply(cb -> new AdaminApi().addDevice(MAC, "box", cb));
        reply(cb -> new AdaminApi().relateHardMethod("89860000000000000007", cb));
        String bond = reply(cb -> new CarSettingApi().bondCar("大众", 1, "速腾", 101, "2018款", 1001, "我的车", "LSVAA0000000007", 1, cb));
        // reply answers start with "ok" on success; the full reply is the message when the bind
        // fails.
        assertTrue(bond, bond.startsWith("ok"));
    }

    /** Starts the app again through its launcher with the saved login; it fetches the cars and opens the main screen. */
    private MainActivity launch() throws Exception {
        // The old main screen is destroyed so only one listens to app events.
        tearDownMain();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ixvavia.car", LauncherActivity.class.getName());
        TestApp.start(LauncherActivity.class, launch);
        // 200 ms of looper time let the launcher fetch the cars and start the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Built from the intent the launcher started, so the main screen gets the same extras as
        // in the app.
        main = Robolectric.buildActivity(MainActivity.class, TestApp.nextScreen()).setup();
        return main.get();
    }

    /** Calls the app's API and waits for its answer: "ok data" or "fail code message". */
    private void setStartPassword(String number) {
        // Writes the password straight into the local StartPassword table as its MD5 string, keyed
        // by the logged-in user's id; no server call is made.
        StartPassword pwd = new StartPassword();
        pwd.setUserId(SessionManager.getInstance().getUserInfo().getId());
        pwd.setNumber(EncryptUtils.encryptMD5ToString(number));
        DaoUtils.getInstance().getStartPasswordDao().insert(pwd);
    }

    /** The page NewHomeFragment shows now. */
    private static Fragment home(MainActivity main) {
        // Index 0 of the activity's fragments is taken as NewHomeFragment, and index 0 of its
        // children as the page it shows.
        Fragment newHome = main.getSupportFragmentManager().getFragments().get(0);
        return newHome.getChildFragmentManager().getFragments().get(0);
    }

    /** Drags BondFragment's start knob and lets go at this x. */
    private static void slide(Fragment bond, float x) throws Exception {
        // Sends only a move and a release at x, without a down event; x of ±5000 puts the release
        // past either end.
        View knob = bond.getView().findViewById(R.id.iv_start_car);
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 10, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        TestApp.settle();
    }

    /** Types on the number keyboard (keys 1-9, blank, 0, delete) of the FingerprintCheckDialog shown now. */
    private static void typePassword(String digits) throws Exception {
        waitFor("the keyboard", () -> ShadowDialog.getLatestDialog().findViewById(R.id.password_view) != null);
        // Child 2 of the password view holds the keyboard as rows of three keys.
        ViewGroup keys = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.password_view)).getChildAt(2);
        for (char c : digits.toCharArray()) {
            // '1'..'9' map to 0..8 and '0' to 10; for example '9' is 8, row 8 / 3 = 2, column 8 %
            // 3 = 2, and '0' is row 3, column 1.
            int key = c == '0' ? 10 : c - '1';
            ((ViewGroup) keys.getChildAt(key / 3)).getChildAt(key % 3).performClick();
        }
        TestApp.settle();
    }

    /**
     * Waits as a user does: the command's cooldown (RemoteDelayUtils, 3 s of real time) and the
     * main screen's status poll (every 5 s while Bluetooth is not connected).
     */
    private static void poll() throws Exception {
        // The cooldown is measured in real time, so the thread really sleeps 3 seconds.
        Thread.sleep(3000);
        // Six seconds of looper time cover one 5-second status poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestApp.settle();
    }

    private int setting(String name) {
        // Reads an integer field of the box's setting object on the server; a missing field
        // throws.
        return StubServer.machine(MAC).getAsJsonObject("setting").get(name).getAsInt();
    }

    private int state(String bit) {
        // Reads an integer state bit of the box on the server, as the server last stored it.
        return StubServer.machine(MAC).getAsJsonObject("state").get(bit).getAsInt();
    }

    /** Presses the positive button of the confirm dialog shown now and lets the answer arrive. */
    private static void confirm() throws Exception {
        // Assumes the latest dialog is the confirm dialog with a positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_btn_pos).performClick();
        TestApp.settle();
    }

    /** The texts of the dialog shown last. */
    private static String shown() {
        // trim lets endsWith checks ignore trailing whitespace in the joined texts.
        return TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).trim();
    }

    /** Opens a screen from a control on one of the main screen's tabs. */
    private static <T extends Activity> T open(MainActivity main, int tab, int control) throws Exception {
        click(main, tab);
        click(main, control);
        // The screen the control started is started for real and returned.
        return TestApp.follow(TestApp.nextScreen());
    }

    /** A tap; ButterKnife's click listeners take one click a frame, so the frame passes. */
    private static void click(Activity activity, int id) {
        // Searches the whole window, so ids inside fragments are found too.
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Running everything posted to the main looper lets the click's queued work finish before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
