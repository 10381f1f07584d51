/*
 * Feeds push payloads into the app through the push SDK's PushManager and checks what each one
 * changes: the stub server's records, the app's DAO tables, SessionManager state, shown dialogs
 * and posted notifications. setUp starts the stub server, grants location and storage permissions
 * and registers FRIEND, and tearDown stops the server. Most tests first build a scenario with
 * offerToFriend (an owner's car offered to FRIEND) or ownerWithCar, then log in through the real
 * login screen with login. They read results back through lessUser and state (server and
 * database), notifications and opens (the shadowed NotificationManager), and dialogText and
 * clickDialogButton (the latest Robolectric dialog).
 */
package com.ixvavia.car;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.ui.activity.PicturePreviewActivity;
import com.ixvavia.car.ui.activity.ShowPushMsgDialogActivity;
import com.ixvavia.car.ui.activity.login.LauncherActivity;
import com.ixvavia.car.ui.activity.login.LoginActivity;
import com.ixvavia.car.ui.activity.record.OptionRecordActivity;
import com.ixvavia.car.ui.fragment.SafeTipFragment;
import com.ixvavia.car.ui.fragment.WarnFragment;
import com.ixvavia.car.ui.fragment.statusfragment.StartCombineFragment;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages handed to the GeTui stand-in, which delivers them to the app's
 * GeTuiMsgService as the push service would; control records and the picture preview as
 * MainActivity opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndRecordsTest {
    private static final String OWNER = "13800000140";
    private static final String FRIEND = "13800000141";
    private static final String PWD = "abc12345";
    /**
     * Raw status payload sent as a carState push's Data field; after it arrives the tests expect
     * the stored car_work to read "1".
     */
    private static final String RUNNING = "55aabb10482000008501190d0a";
    /**
     * Static, so it keeps counting across the instances JUnit creates, one per test method; the
     * MAC initializer increments it, giving the first test AA:BB:CC:DD:14:01, the second :02, and
     * so on.
     */
    private static int boxes;
    /** The app's database outlives a test in this JVM: each test binds a box of its own. */
    private final String MAC = String.format("AA:BB:CC:DD:14:%02d", ++boxes);

    @Before
    public void setUp() throws Exception {
        // The server must be up before the register call below, which goes through it.
        TestApp.startServer();
        // Granted up front so the app's permission checks pass without a system prompt that
        // Robolectric cannot answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Every test needs FRIEND's account: offerToFriend names FRIEND as the co-owner and
        // several tests log in as FRIEND.
        TestApp.register(FRIEND, PWD);
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /**
     * A client id delivered before login must reach the server with the login, and online-state
     * pushes must be stored in SessionManager.
     */
    @Test
    public void clientIdReachesTheLoginAndOnlineStateIsKept() throws Exception {
        TestApp.register(OWNER, PWD);
        LoginActivity login = TestApp.launch();
        // Delivered while the login screen is still open, before any session exists, so the id has
        // to be held until the login sends it.
        PushManager.getInstance().deliverClientId(login, "cid-t14");
        ((TextView) login.findViewById(R.id.et_phone)).setText(OWNER);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(PWD);
        login.findViewById(R.id.tv_register_login).performClick();
        assertTrue(TestApp.nextScreen().getComponent().getClassName().endsWith("MainActivity"));
        // The id is read back from the server's account record, proving the login sent it rather
        // than only storing it locally.
        assertEquals("cid-t14", StubServer.account(OWNER).get("pushToken").getAsString());

        // Toggled to false and then back to true, so neither assertion can pass on a default
        // value.
        PushManager.getInstance().deliverOnlineState(login, false);
        assertFalse(SessionManager.getInstance().isGeTuiOnline());
        PushManager.getInstance().deliverOnlineState(login, true);
        assertTrue(SessionManager.getInstance().isGeTuiOnline());
    }

    /**
     * With the main screen in the foreground, an authorization push opens a dialog screen, and
     * accepting it adds the car on the server, in the database and in the session.
     */
    @Test
    public void authorizationInTheForegroundIsAskedAndAccepted() throws Exception {
        // 86400 seconds is one day, matching the one-day span the dialog is expected to show.
        int offer = offerToFriend(86400);
        // login returns the intent the login screen started; follow starts that screen.
        MainActivity main = TestApp.follow(login(FRIEND));
        TestApp.settle();
        // offerPush carries the offer id, so the later acceptance answers this offer.
        push(offerPush(offer));
        Intent ask = TestApp.nextScreen();
        assertEquals(ShowPushMsgDialogActivity.class.getName(), ask.getComponent().getClassName());
        Activity dialog = TestApp.follow(ask);
        assertTrue(dialogText(), dialogText().contains("您已获得张三的副车主授权"));
        assertTrue(dialogText(), dialogText().contains("授权期限: 1天"));
        // Accepting must finish the dialog screen; waitFor polls for that because the answer goes
        // over the server.
        clickDialogButton("确定");
        TestApp.waitFor("the car added", dialog::isFinishing);
        // Status 1 on the server's co-owner entry is the accepted state; the refusal test below
        // expects 2.
        assertEquals(1, lessUser().get("status").getAsInt());
        // 3 is the permission value offerToFriend passes to updateMachineLessUser.
        assertEquals(3, DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(MAC).getPermission());
        assertEquals(MAC, SessionManager.getInstance().getLatestDeviceMac());
        // The title shows the owner's car name, which offerToFriend bound with the car.
        assertTrue(main.tvTitle.getText().toString().contains("张三的车"));
    }

    /**
     * With the app in the background, the same push only posts a notification; the question waits
     * until the main screen resumes.
     */
    @Test
    public void authorizationInTheBackgroundIsNotifiedAndAskedOnTheNextStart() throws Exception {
        Intent mainIntent = login(FRIEND);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        TestApp.settle();
        main.pause().stop();   // the user left the app
        // offerToFriend logs in as OWNER, replacing FRIEND's session.
        int offer = offerToFriend(86400);
        // The returned intent is ignored: this login only puts FRIEND's session back before the
        // push arrives.
        login(FRIEND);
        push(offerPush(offer));
        assertTrue(notifications(), notifications().contains("获得副车主授权，点击查看"));
        // No screen may be started while the app is in the background; the notification is the
        // only sign.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        main.restart().resume();
        TestApp.waitFor("the question", () -> dialogText().contains("您已获得张三的副车主授权"));
        clickDialogButton("取消");
        // Status 2 on the server is the refusal, as opposed to 1 for acceptance.
        TestApp.waitFor("the refusal", () -> lessUser().get("status").getAsInt() == 2);
        // The default passed is true, so reading false proves the flag was written after the
        // answer.
        assertFalse(SPUtils.getInstance().getBoolean("has_auth_push", true));
    }

    /**
     * A carState push updates the stored state and the home page, and a carStateFail push after a
     * command shows the failure and resets the control type.
     */
    @Test
    public void carStatePushUpdatesTheHomePageAndCommandFailureIsShown() throws Exception {
        MainActivity main = ownerWithCar();
        // replace("}", …) inserts extra fields before the closing brace; it relies on carPush's
        // JSON having exactly one "}", at its end.
        push(carPush("carState", now(0)).replace("}", ",\"Data\":\"" + RUNNING + "\"}"));
        TestApp.settle();
        assertEquals("1", state().getCar_work());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("NewHomeFragment");
        // The running page counts only when it is a StartCombineFragment that is not hidden.
        assertTrue(home.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof StartCombineFragment && !f.isHidden()));   // the running page

        main.findViewById(R.id.rb_control).performClick();
        TestApp.settle();
        main.findViewById(R.id.tv_unlock).performClick();
        clickDialogButton("确定");
        // The unlock command has to be sent before the failure push arrives, so the test waits for
        // the sent-command text.
        TestApp.waitFor("the command sent", () -> dialogText().contains("开锁指令已下发"));
        push(carPush("carStateFail", now(0)).replace("}", ",\"PushAction\":\"fail05\",\"Msg\":\"车门未关，开锁失败\"}"));
        TestApp.settle();
        assertTrue(dialogText(), dialogText().contains("操作失败"));
        assertTrue(dialogText(), dialogText().contains("车门未关，开锁失败"));
        // -1 is the control type the session holds once the failed command has been cleared.
        assertEquals(-1, SessionManager.getInstance().getControlType());
    }

    /**
     * Rules that hold for several push actions, run against one FRIEND session that owns an
     * accepted authorization.
     */
    @Test
    public void payloadRules() throws Exception {
        StubServer.setMember(FRIEND, true);
        int offer = offerToFriend(86400);
        login(FRIEND);
        // Accepts the offer through the API directly instead of through the dialog, so no dialog
        // gets in the way of the later checks.
        TestApp.call(r -> new AdaminApi().answerProviderLessUser(offer, 1, r));
        // A fresh launch fetches the cars, which makes the offered box the latest device.
        TestApp.launch();
        assertEquals(MAC, SessionManager.getInstance().getLatestDeviceMac());

        // stale (older than 15 s) and unknown pushes change nothing
        int shown = notifications().length();
        // now(-20000) dates the push 20 seconds back, past the 15-second limit, so its Data must
        // not be applied.
        push(carPush("carState", now(-20000)).replace("}", ",\"Data\":\"" + RUNNING + "\"}"));
        push("{\"Action\":\"noSuchAction\",\"Mac\":\"" + MAC + "\"}");
        TestApp.settle();
        // "0" shows that neither of the two pushes changed the stored state.
        assertEquals("0", state().getCar_work());
        // Compares the length of the concatenated notification texts, so any new notification
        // fails the check.
        assertEquals(shown, notifications().length());

        // co-owner use starts and ends on the current car only
        push(carPush("lessUserStart", now(0)));
        assertEquals(1, DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(MAC).getUserState());
        // replace(MAC, …) swaps the only MAC in the payload for a box that is not current, so the
        // userState must stay 1.
        push(carPush("lessUserEnd", now(0)).replace(MAC, "AA:00:00:00:00:01"));
        assertEquals(1, DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(MAC).getUserState());
        push(carPush("lessUserEnd", now(0)));
        // Only an end push for the current box resets the userState to 0.
        assertEquals(0, DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(MAC).getUserState());

        // membership lapsed: stored and told
        assertTrue(SessionManager.getInstance().isVip());
        // This action carries no Mac, so it applies to the account rather than to a box.
        push("{\"Action\":\"vipOverdue\"}");
        assertFalse(SessionManager.getInstance().isVip());
        // dateStatus 1 is read from the stored user row, showing the lapse was persisted, not only
        // flagged in the session.
        assertEquals(1, DaoUtils.getInstance().getUserInfoDao().query(SessionManager.getInstance().getUserInfo().getId()).getDateStatus());
        assertTrue(notifications(), notifications().contains("您的会员已到期，请及时续费"));
        assertEquals(LauncherActivity.class.getName(), opens("您的会员已到期，请及时续费"));   // a tap starts the app

        // permission changed: told as a span
        push(carPush("updateUserPermission", now(0)).replace("}", ",\"Time\":864000}"));
        // Time is 864000 seconds, which is 10 days, the span the notification text is expected to
        // state.
        assertTrue(notifications(), notifications().contains("您的副车主权限已更新为10天"));

        // permission over: told; removed by the owner: the car leaves the stored cars
        push(carPush("userPermissionOverdue", now(0)));
        assertTrue(notifications(), notifications().contains("您的副车主权限已过期"));
        // Removing the co-owner needs the owner's session and the owner's current device, since
        // deleteMachineLessUser takes only the entry id.
        login(OWNER);
        SessionManager.getInstance().setCurrentDevice(MAC, "张三的车");
        // The co-owner entry's id is read from the server because the app's call needs it.
        int id = StubServer.machine(MAC).getAsJsonArray("lessUsers").get(0).getAsJsonObject().get("Id").getAsInt();
        TestApp.call(r -> new AdaminApi().deleteMachineLessUser(id, r));
        // Back to FRIEND, whose app must react to the removal push.
        login(FRIEND);
        push(carPush("deleteUserPermission", now(0)));
        TestApp.settle();
        assertTrue(notifications(), notifications().contains("您的副车主权限已被车主取消"));
        // The car rows are queried by the user id, so null means FRIEND has no stored car left.
        assertNull(DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId())));
        assertNull(SessionManager.getInstance().getLatestDeviceMac());
    }

    /**
     * An overdue push while the car's own screen is open must close that screen with a toast and
     * drop the car.
     */
    @Test
    public void permissionOverdueClosesTheCarScreenAndDropsTheCar() throws Exception {
        int offer = offerToFriend(86400);
        login(FRIEND);
        TestApp.call(r -> new AdaminApi().answerProviderLessUser(offer, 1, r));
        MainActivity main = TestApp.launch();
        // The car manage entry opens a list; the list's car name opens that car's screen.
        main.findViewById(R.id.tv_car_manage).performClick();
        Activity list = TestApp.follow(TestApp.nextScreen());
        TestApp.settle();
        TestApp.clickText(list, "张三的车");
        Activity car = TestApp.follow(TestApp.nextScreen());
        TestApp.settle();

        push(carPush("userPermissionOverdue", now(0)));
        // The push finishes the car screen at once, without waiting for a settle.
        assertTrue(car.isFinishing());
        assertEquals("当前车辆使用权限失效，请联系车主！", TestApp.toast());
        // The home page drops the car and its current car as the push arrives.
        assertNull(DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId())));
        assertNull(SessionManager.getInstance().getLatestDeviceMac());
    }

    /**
     * A three-second authorization runs out; after the push and after a new start the car stays
     * gone, and the server refuses a lock sent for it.
     */
    @Test
    public void endedAuthorizationLeavesNoCarAfterARefreshOrANewStartAndItsLockIsRefused() throws Exception {
        int offer = offerToFriend(3);
        StubServer.setMember(FRIEND, true);
        login(FRIEND);
        TestApp.call(r -> new AdaminApi().answerProviderLessUser(offer, 1, r));
        // Approximates when the three seconds end, counted from the acceptance just made.
        long end = System.currentTimeMillis() + 3000;
        TestApp.launch();
        assertEquals(MAC, SessionManager.getInstance().getLatestDeviceMac());

        // Sleeps until past that end plus a 1.5-second margin; Math.max keeps the sleep at 1.5 s
        // when the launch already took longer, for example a 1-second launch sleeps 2000 + 1500
        // ms.
        Thread.sleep(Math.max(0, end - System.currentTimeMillis()) + 1500);
        push(carPush("userPermissionOverdue", now(0)));   // the home page refreshes its cars as it arrives
        TestApp.settle();
        // A second launch checks that a new start does not bring the car back from the server.
        TestApp.launch();
        assertNull(DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId())));
        assertNull(SessionManager.getInstance().getLatestDeviceMac());
        // The session's current device is set by hand, so the lock below still targets the box
        // although the app no longer lists it.
        SessionManager.getInstance().setCurrentDevice(MAC, "张三的车");
        // The reply string has the form "fail code message"; code 1 with this message is the
        // server's refusal for a user without control rights.
        assertEquals("fail 1 您没有该设备的控制权限", TestApp.reply(r -> new AutoApi().startEngine("lock", "yes", null, r)));
    }

    /**
     * Records of sent commands are shown in pages, an empty alarms tab shows its empty view, and
     * deleting clears them on the server and on screen.
     */
    @Test
    public void recordsPageAndAreDeleted() throws Exception {
        MainActivity main = ownerWithCar();
        // Twelve lock commands give the box twelve log entries to page through.
        for (int i = 0; i < 12; i++) {
            TestApp.call(r -> new AutoApi().startEngine("lock", "yes", "test", r));
        }
        main.findViewById(R.id.iv_message).performClick();
        Intent open = TestApp.nextScreen();
        assertEquals(OptionRecordActivity.class.getName(), open.getComponent().getClassName());
        OptionRecordActivity records = TestApp.follow(open);
        TestApp.settle();
        View warn = fragment(records, WarnFragment.class).getView();
        assertEquals("远程开锁成功", ((TextView) warn.findViewById(R.id.tv_name)).getText().toString());
        warn.findViewById(R.id.cb_auth_history).performClick();
        RecyclerView list = warn.findViewById(R.id.rv_data);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(9, list.getAdapter().getItemCount());   // the newest is the header
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) list).loadMore();
        // The second page arrives from the server, so the count is polled until it reaches 11.
        TestApp.waitFor("page 2", () -> list.getAdapter().getItemCount() == 11);
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) list).loadMore();
        // With all records loaded, a further loadMore only shows the all-loaded toast.
        assertEquals("已加载全部数据", TestApp.toast());
        View safe = fragment(records, SafeTipFragment.class).getView();
        assertEquals(View.VISIBLE, safe.findViewById(R.id.iv_empty_view).getVisibility());   // no alarms

        warn.findViewById(R.id.iv_delete_log).performClick();
        clickDialogButton("删除");
        // Deletion is checked on the server first, then the page's empty view.
        TestApp.waitFor("the records deleted", () -> StubServer.machine(MAC).getAsJsonArray("logs").size() == 0);
        TestApp.waitFor("the empty view", () -> warn.findViewById(R.id.iv_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, warn.findViewById(R.id.cb_auth_history).getVisibility());
        ((ViewGroup) records.findViewById(R.id.ll_tab)).getChildAt(1).performClick();
        // The second tab's button moves the ViewPager to item 1.
        assertEquals(1, ((ViewPager) records.findViewById(R.id.vp_record)).getCurrentItem());
    }

    /**
     * A new owner with no car sees the first-run guide, then a dialog whose image opens the
     * picture preview, which closes from its close button.
     */
    @Test
    public void autoStartPictureOpensThePreview() throws Exception {
        TestApp.register(OWNER, PWD);
        MainActivity main = TestApp.follow(login(OWNER));
        ViewGroup content = main.findViewById(android.R.id.content);
        // Three taps step through the guide, which the test expects as the content view's second
        // child.
        for (int page = 0; page < 3; page++) {
            content.getChildAt(1).performClick();   // the first-run guide's pages
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_iv_image).performClick();
        Intent open = TestApp.nextScreen();
        assertEquals(PicturePreviewActivity.class.getName(), open.getComponent().getClassName());
        // The preview gets its images as a string list extra named data; the first entry must be a
        // .png.
        assertTrue(open.getStringArrayListExtra("data").get(0).endsWith(".png"));
        PicturePreviewActivity preview = TestApp.follow(open);
        ViewPager pager = preview.findViewById(R.id.vp_pic);
        // One page, since the list holds one picture.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof uk.co.senab.photoview.PhotoView);
        preview.findViewById(R.id.iv_close).performClick();
        assertTrue(preview.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private static void push(String payload) {
        // Hands the payload to PushManager as raw bytes, the form the message callback receives.
        PushManager.getInstance().deliverMessageData(RuntimeEnvironment.getApplication(), payload.getBytes());
    }

    private String carPush(String action, String startTime) {
        // Every car push names this test's MAC, so payloads reach the box bound in the same test.
        return "{\"Action\":\"" + action + "\",\"Mac\":\"" + MAC + "\",\"StartTime\":\"" + startTime + "\"}";
    }

    private static String offerPush(int offer) {
        // Time is fixed at 86400 whatever span offerToFriend was given; the dialog test expects
        // one day from it.
        return "{\"Action\":\"addUserPermission\",\"ProvideId\":" + offer
                + ",\"UserName\":\"张三\",\"Time\":86400,\"CarNum\":\"\"}";
    }

    private static String now(long shift) {
        // shift is in milliseconds from now; the pattern has second resolution, so now(-20000)
        // reads 20 seconds earlier.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + shift));
    }

    /** Logs in on the login screen, which then ends as Android ends it; the screen it opens next. */
    private static Intent login(String phone) throws Exception {
        // A fresh LoginActivity each call, so a controller left from an earlier login does not
        // receive the click.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        ((TextView) c.get().findViewById(R.id.et_phone)).setText(phone);
        ((TextView) c.get().findViewById(R.id.et_pwd)).setText(PWD);
        c.get().findViewById(R.id.tv_register_login).performClick();
        // The intent is read before the screen is destroyed; callers may start it with follow or
        // ignore it and use only the saved session.
        Intent next = TestApp.nextScreen();
        // Destroying the login screen frees it from app-wide listeners before later pushes arrive.
        c.pause().stop().destroy();
        return next;
    }

    /** The owner 张三 (a member) binds a car and offers it to FRIEND for these seconds; the offer's id. */
    private int offerToFriend(long seconds) throws Exception {
        TestApp.register(OWNER, PWD);
        // The owner must be a member for the authorization calls below to be accepted.
        StubServer.setMember(OWNER, true);
        login(OWNER);
        JsonObject a = StubServer.account(OWNER);
        // Sets the owner's display name, which the car title and the authorization texts then
        // show.
        TestApp.call(r -> new com.ixvavia.car.api.UserApi().updateUserInfo(a.get("id").getAsLong(), a.get("token").getAsString(), "张三", null, r));
        TestApp.bindCar(OWNER, MAC, "张三的车");
        // updateMachineLessUser names no box, so the current device is set before it.
        SessionManager.getInstance().setCurrentDevice(MAC, "张三的车");
        // The seconds argument is the authorization span and 3 is the permission the acceptance
        // test later finds stored.
        TestApp.call(r -> new AdaminApi().updateMachineLessUser(0, seconds, 0, 3, FRIEND, 0, "李四", r));
        // Each test has a fresh MAC, so the only co-owner entry on this box is the one just made.
        return lessUser().get("Id").getAsInt();
    }

    private MainActivity ownerWithCar() throws Exception {
        TestApp.register(OWNER, PWD);
        StubServer.setMember(OWNER, true);
        // The car is bound before login, so the main screen has it from its first load.
        TestApp.bindCar(OWNER, MAC, "我的车");
        MainActivity main = TestApp.follow(login(OWNER));
        TestApp.settle();
        return main;
    }

    private JsonObject lessUser() {
        // Takes the first co-owner entry; every scenario here adds just one.
        return StubServer.machine(MAC).getAsJsonArray("lessUsers").get(0).getAsJsonObject();
    }

    private com.ixvavia.car.bean.MachineState state() {
        // The state row is keyed by user id and MAC, so it reflects whoever is logged in now.
        return DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), MAC);
    }

    private static Fragment fragment(OptionRecordActivity records, Class<?> type) {
        // Walks only the activity's top-level fragments, not nested ones, and returns the first of
        // the type.
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        StringBuilder out = new StringBuilder();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Each text is followed by a newline; a notification without text appends "null".
            out.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        return out.toString();
    }

    /** The screen that a tap on the notification with this text opens. */
    private static String opens(String text) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // contentEquals compares the text's characters, so a styled CharSequence still matches
            // the plain label.
            if (text.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT))) {
                // The saved intent of the notification's PendingIntent names the screen it starts.
                return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
            }
        }
        return null;
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog is showing, so contains checks fail and waitFor keeps polling
        // instead of throwing.
        return d == null || !d.isShowing() ? "" : TestApp.texts(d.getWindow().getDecorView());
    }

    private static void clickDialogButton(String label) throws Exception {
        // Settles first so a dialog posted by the last action is showing before its views are
        // searched.
        TestApp.settle();
        // The label must match a text view's whole text exactly; a partial match is not found.
        View button = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        button.performClick();
        TestApp.settle();
    }

    private static View findText(View view, String label) {
        // Depth-first over the view tree; the first exact match in child order wins.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        // null tells the caller's loop to keep searching other branches.
        return null;
    }
}
