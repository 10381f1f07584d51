/*
 * Each test logs in through TestApp, with or without a bound car, opens an entry of the
 * user-centre tab and follows the started intents screen by screen. Results are read from views,
 * the latest dialog, the last toast, the stub server's records, the shadow DownloadManager or the
 * broadcast intents. Asynchronous loads are awaited with waitFor on a condition. RecyclerViews are
 * measured and laid out by hand so their rows exist. The session singleton is cleared in setUp and
 * looper work is settled in tearDown, because both carry over into the next test.
 */
package com.ixvavia.car;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.ui.activity.login.LoginActivity;
import com.ixvavia.car.ui.activity.user.systemsetting.AppVersionActivity;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * System settings, versions, factory reset, about, FAQ, feedback and SOS, each reached from the
 * user centre of the main screen the login opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest {
    /**
     * One fixed account and box for every test; the server is restarted around each one.
     */
    private static final String PHONE = "13800000012";
    private static final String PWD = "abc12345";
    private static final String MAC = "AA:BB:CC:DD:EE:12";

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        // the session singleton outlives a test in this JVM; a fresh start has no cars
        SessionManager.getInstance().setCurrentDevice(null, null);
        SessionManager.getInstance().removeUserCar();
    }

    @After
    public void tearDown() throws Exception {
        // ButterKnife's click debounce re-enables clicks in a post; let it run before the next test
        TestApp.settle();
        TestApp.stopServer();
    }

    @Test
    public void versionCheckComparesAppAndBoxVersions() throws Exception {
        // The box's Bluetooth version is read from this SPUtils key, so it is written before the
        // screen opens.
        SPUtils.getInstance().put("last_ble_device_version", "B1.2");
        final Activity settings = open(mainWithCar(false), R.id.tv_system_setting);
        TestApp.waitFor("version lines", hasText(settings, R.id.tv_app_version));
        assertTrue(text(settings, R.id.tv_app_version).contains("1.1.0"));
        // The app line carries the newer 1.1.0 and does not begin with the current-version label,
        // while the device line does.
        assertFalse(text(settings, R.id.tv_app_version).startsWith(settings.getString(R.string.current_version)));
        assertEquals(settings.getString(R.string.current_version) + "2.0.3,蓝牙版本B1.2", text(settings, R.id.tv_device_version));
        // installed 1.0.0: numbers compared part by part, an empty name is nothing newer
        assertTrue(AppVersionActivity.isNewVersion("1.0.0"));
        assertTrue(AppVersionActivity.isNewVersion("0.9.10"));
        assertTrue(AppVersionActivity.isNewVersion(""));
        // true for names not above 1.0.0 (equal, lower or empty), false for names above it; 0.9.10
        // against 1.0.10 shows that parts compare as numbers, not as text.
        assertFalse(AppVersionActivity.isNewVersion("1.0.0.1"));
        assertFalse(AppVersionActivity.isNewVersion("1.0.10"));
        assertFalse(AppVersionActivity.isNewVersion("1.1"));
    }

    @Test
    public void withoutACarBoxVersionsAndResetAskToBind() throws Exception {
        Activity settings = open(loggedIn(), R.id.tv_system_setting);
        TestApp.waitFor("version lines", hasText(settings, R.id.tv_app_version));
        // Without a car the device-version line stays empty, and both box actions open the bind
        // prompt instead of a screen.
        assertEquals("", text(settings, R.id.tv_device_version));
        settings.findViewById(R.id.ll_device_version).performClick();
        assertEquals("您未绑定车辆，不能进行操作，是否前往绑定？", dialogText(R.id.widget_tv_msg));
        // settle lets the click debounce pass, and reset drops the first dialog so getLatestDialog
        // reads the second.
        TestApp.settle();
        ShadowDialog.reset();
        settings.findViewById(R.id.ll_restore_factory_settings).performClick();
        assertEquals("您未绑定车辆，不能进行操作，是否前往绑定？", dialogText(R.id.widget_tv_msg));
    }

    @Test
    public void versionListOpensNotesAndUpdateDownloadsAfterStoragePermission() throws Exception {
        Activity settings = open(mainWithCar(false), R.id.tv_system_setting);
        settings.findViewById(R.id.ll_app_version).performClick();
        final Activity list = TestApp.follow(TestApp.nextScreen());
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_version);
        // Three rows: a header, then the versions; the header offers the update because the
        // server's 1.1.0 is above the installed version.
        waitForRows(rows, 3);
        String header = TestApp.texts(rows.getChildAt(0));
        assertTrue(header, header.contains(list.getString(R.string.go_to_update)));
        rows.getChildAt(1).performClick();
        Activity notes = TestApp.follow(TestApp.nextScreen());
        TestApp.waitFor("notes", hasText(notes, R.id.tv_explain));
        assertEquals("新增电子围栏与常用地址。", text(notes, R.id.tv_explain));
        notes.findViewById(R.id.tv_right_btn).performClick();
        // The update button opens a confirm dialog; pressing its positive button runs into the
        // storage-permission check.
        clickPositive();
        // no storage permission yet: the app asks for it first
        assertEquals(notes.getString(R.string.enable_file_tip_text), dialogText(R.id.widget_tv_msg));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // With permissions now granted, the tip dialog's positive button queues exactly one
        // DownloadManager request for the 1.1.0 package.
        clickPositive();
        DownloadManager dm = (DownloadManager) notes.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("http://app.server.example/download/app-1.1.0.apk",
                shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void deviceVersionListOpensBoxVersionNotes() throws Exception {
        Activity settings = open(mainWithCar(false), R.id.tv_system_setting);
        settings.findViewById(R.id.ll_device_version).performClick();
        Activity list = TestApp.follow(TestApp.nextScreen());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_version);
        waitForRows(rows, 2);
        // Unlike the app list, the box list's header hides the latest-version block and its notes
        // screen hides the update button.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.ll_latest_version).getVisibility());
        rows.getChildAt(1).performClick();
        Activity notes = TestApp.follow(TestApp.nextScreen());
        TestApp.waitFor("notes", hasText(notes, R.id.tv_explain));
        assertEquals("车机固件稳定性改进。", text(notes, R.id.tv_explain));
        assertEquals(View.GONE, notes.findViewById(R.id.tv_right_btn).getVisibility());
    }

    @Test
    public void factoryResetRecoversBoxAndLocalDefaults() throws Exception {
        // The Bluetooth service is bound for this test only; membership is true, since the reset
        // is refused without it.
        TestApp.bindBleService();
        Activity settings = open(mainWithCar(true), R.id.tv_system_setting);
        // A local setting with a non-default distance and auto-unlock is stored, so the reset's
        // defaults can be seen to replace it.
        CarSetting mine = new CarSetting();
        mine.setMac(MAC);
        mine.setAutoDistance(80);
        mine.setAutoUnlock(1);
        DaoUtils.getInstance().getCarSettingDao().insert(mine);
        settings.findViewById(R.id.ll_restore_factory_settings).performClick();
        clickPositive();
        // The reset ends with the app reloading cars; the device-name-change broadcast is the sign
        // waited for.
        TestApp.waitFor("cars reloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    if ("action_device_name_change".equals(sent.getAction())) {
                        return true;
                    }
                }
                return false;
            }
        });
        JsonArray logs = StubServer.machine(MAC).getAsJsonArray("logs");
        assertTrue(logs.toString(), logs.toString().contains("恢复出厂设置成功"));
        CarSetting local = DaoUtils.getInstance().getCarSettingDao().query(MAC);
        // 52 and 0 are the values the reset writes back for this box, and the car list still holds
        // it.
        assertEquals(52, local.getAutoDistance());
        assertEquals(0, local.getAutoUnlock());
        assertEquals(MAC, SessionManager.getInstance().getUserCars().get(0).getMac());
    }

    @Test
    public void factoryResetNeedsMembership() throws Exception {
        Activity settings = open(mainWithCar(false), R.id.tv_system_setting);
        settings.findViewById(R.id.ll_restore_factory_settings).performClick();
        assertEquals("您的会员已过期,无法执行此操作！", dialogText(R.id.widget_tv_msg));
        // Refused before any request: the stub logged nothing for the box.
        assertEquals(0, StubServer.machine(MAC).getAsJsonArray("logs").size());
    }

    @Test
    public void aboutUsShowsNameAndVersion() throws Exception {
        Activity settings = open(loggedIn(), R.id.tv_system_setting);
        settings.findViewById(R.id.tv_about_us).performClick();
        Activity about = TestApp.follow(TestApp.nextScreen());
        String shown = TestApp.texts(about.getWindow().getDecorView());
        assertTrue(shown, shown.contains(about.getString(R.string.app_name)));
        // About shows the installed 1.0.0 after the current-version label, not the server's newer
        // version.
        assertTrue(shown, shown.contains(about.getString(R.string.current_version) + "1.0.0"));
    }

    @Test
    public void faqAnswersExpandAndFirstEntryOpensKeepBack() throws Exception {
        Activity faq = open(loggedIn(), R.id.tv_common_problem);
        final RecyclerView rows = (RecyclerView) faq.findViewById(R.id.rv_common_problem);
        waitForRows(rows, 4);
        // Row 1 is the first question; row 0 is a separate entry that starts KeepBackActivity.
        View row = rows.getChildAt(1);
        assertEquals("如何绑定车辆？", ((TextView) row.findViewById(R.id.tv_question)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_answer).getVisibility());
        row.findViewById(R.id.tv_question).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_answer).getVisibility());
        rows.getChildAt(0).performClick();
        // nextScreen reads the recorded intent without building the activity.
        assertTrue(TestApp.nextScreen().getComponent().getClassName().endsWith("KeepBackActivity"));
    }

    @Test
    public void feedbackSendsTickedTitles() throws Exception {
        final Activity commit = feedbackScreen(loggedIn());
        RecyclerView titles = (RecyclerView) commit.findViewById(R.id.rv_type);
        // Rows 2 and 0 are ticked; the server receives the ticked titles joined into one
        // comma-separated Title.
        titles.getChildAt(2).findViewById(R.id.tv_week).performClick();
        titles.getChildAt(0).findViewById(R.id.tv_week).performClick();
        ((TextView) commit.findViewById(R.id.et_detail)).setText("点了没反应");
        ((TextView) commit.findViewById(R.id.et_phone)).setText(PHONE);
        commit.findViewById(R.id.tv_right_btn).performClick();
        // The post is asynchronous, so the stub's feedback list is polled until it holds one
        // entry.
        TestApp.waitFor("feedback saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServer.feedbacks().size() == 1;
            }
        });
        JsonObject saved = StubServer.feedbacks().get(0).getAsJsonObject();
        assertEquals("远程启动无反应,指令下发很慢", saved.get("Title").getAsString());
        assertEquals("点了没反应", saved.get("Content").getAsString());
        assertEquals(PHONE, saved.get("UserPhone").getAsString());
    }

    @Test
    public void feedbackNeedsLoginAndATitle() throws Exception {
        LoginActivity login = TestApp.start(LoginActivity.class);
        // The experience-mode entry opens the main screen without a login.
        login.findViewById(R.id.tv_experience_model).performClick();
        Activity commit = feedbackScreen((MainActivity) TestApp.follow(TestApp.nextScreen()));
        ((RecyclerView) commit.findViewById(R.id.rv_type)).getChildAt(0).findViewById(R.id.tv_week).performClick();
        commit.findViewById(R.id.tv_right_btn).performClick();
        // A title is ticked but nobody is logged in: the send opens the login prompt and nothing
        // is posted.
        assertEquals("您还未登录，是否前往登录？", dialogText(R.id.widget_tv_msg));

        TestApp.register(PHONE, PWD);
        TestApp.login(PHONE, PWD);
        // The login happens beneath the open screen, and the same send now posts with the title
        // still ticked.
        commit.findViewById(R.id.tv_right_btn).performClick();
        TestApp.settle();
        assertEquals(1, StubServer.feedbacks().size());
        ((RecyclerView) commit.findViewById(R.id.rv_type)).getChildAt(0).findViewById(R.id.tv_week).performClick();
        commit.findViewById(R.id.tv_right_btn).performClick();
        TestApp.settle();
        assertEquals(commit.getString(R.string.feedback_question_select_plz), TestApp.toast());
        assertEquals(1, StubServer.feedbacks().size());
    }

    @Test
    public void sosSectionsExpandAndCallDials() throws Exception {
        Activity sos = open(loggedIn(), R.id.tv_one_call_help);
        assertEquals(View.GONE, sos.findViewById(R.id.ll_road_sos).getVisibility());
        // Each tap on the section header toggles its body and the header's selected state; settle
        // between taps lets clicks be accepted again.
        sos.findViewById(R.id.tv_road_sos).performClick();
        assertEquals(View.VISIBLE, sos.findViewById(R.id.ll_road_sos).getVisibility());
        assertTrue(sos.findViewById(R.id.tv_road_sos).isSelected());
        TestApp.settle();
        sos.findViewById(R.id.tv_road_sos).performClick();
        assertEquals(View.GONE, sos.findViewById(R.id.ll_road_sos).getVisibility());
        TestApp.settle();
        // Call starts an ACTION_DIAL intent with the service number, which is read back as the
        // next started intent rather than opened.
        sos.findViewById(R.id.tv_call).performClick();
        Intent dial = TestApp.nextScreen();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + sos.getString(R.string.service_tel), dial.getDataString());
    }

    /** Registers, logs in, binds a car as its owner with the app's own calls, opens the main screen. */
    private MainActivity mainWithCar(boolean member) throws Exception {
        TestApp.register(PHONE, PWD);
        TestApp.follow(TestApp.login(PHONE, PWD));
        // r is a one-slot holder that TestApp.answer fills with the reply; it is set back to null
        // before each call so that done waits for the new answer.
        String[] r = new String[1];
        new AdaminApi().addDevice(MAC, "box 12", TestApp.answer(r));
        TestApp.waitFor("addDevice", TestApp.done(r));
        // A connected device is set only while adding and binding, and cleared before the final
        // login.
        SessionManager.getInstance().setConnectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        r[0] = null;
        new AdaminApi().relateHardMethod("ICCID0012", TestApp.answer(r));
        TestApp.waitFor("relate", TestApp.done(r));
        r[0] = null;
        new CarSettingApi().bondCar("大众", 1, "速腾", 101, "2019款", 1001, "car 12", "VIN0012", 1, TestApp.answer(r));
        TestApp.waitFor("bondCar", TestApp.done(r));
        assertTrue(r[0], r[0].startsWith("ok"));
        SessionManager.getInstance().setConnectDevice(null);
        // Membership is set after binding and before the second login, so the main screen opens
        // with it.
        StubServer.setMember(PHONE, member);
        MainActivity main = TestApp.follow(TestApp.login(PHONE, PWD));
        TestApp.settle();
        return main;
    }

    /**
     * Logged in with no bound car; setUp has already cleared the session's device and cars.
     */
    private static MainActivity loggedIn() throws Exception {
        TestApp.register(PHONE, PWD);
        MainActivity main = TestApp.follow(TestApp.login(PHONE, PWD));
        TestApp.settle();
        return main;
    }

    /** The user-centre tab, then one of its entries; returns the screen it opens. */
    private static Activity open(MainActivity main, int entry) throws Exception {
        main.findViewById(R.id.rb_user_center).performClick();
        TestApp.settle();
        // Earlier intents are cleared so nextScreen returns the one this entry starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(entry).performClick();
        return TestApp.follow(TestApp.nextScreen());
    }

    /** Feedback from the user centre, its first scene, and that scene's titles loaded. */
    private static Activity feedbackScreen(MainActivity main) throws Exception {
        Activity scenes = open(main, R.id.tv_feedback);
        final RecyclerView list = (RecyclerView) scenes.findViewById(R.id.rv_feedback_type);
        waitForRows(list, 3);
        list.getChildAt(0).performClick();
        Activity commit = TestApp.follow(TestApp.nextScreen());
        // The scene list and the chosen scene's titles both load asynchronously, three rows each.
        waitForRows((RecyclerView) commit.findViewById(R.id.rv_type), 3);
        return commit;
    }

    private static void waitForRows(final RecyclerView rows, final int count) throws Exception {
        TestApp.waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // No window lays the list out here, so each try measures it and lays it out at
                // 1080x1920 to create its row views.
                rows.measure(0, 0);
                rows.layout(0, 0, 1080, 1920);
                return rows.getChildCount() == count;
            }
        });
    }

    private static Callable<Boolean> hasText(final Activity screen, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Empty text counts as not loaded yet.
                return text(screen, id).length() > 0;
            }
        };
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails with a clear assertion when no dialog has been shown.
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void clickPositive() throws Exception {
        // Assumes the latest dialog has widget_btn_pos; settle then lets the press's answer
        // arrive.
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_btn_pos).performClick();
        TestApp.settle();
    }
}
