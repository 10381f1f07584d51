/*
 * Drives the user centre's authorization and violation-inquiry screens end to end. In each test an
 * owner is registered, a box and a car are bound through the app's own API calls, and the user
 * centre is opened. The test then taps through the screens and checks both what they show and what
 * StubServer recorded. Server state is read back through StubServer.machine for this test's MAC,
 * whose lessUsers array holds every authorization with its Phone, Permission, StartTime, EndTime
 * and WXCode. The friend account is created in setUp, so every test can authorize it. A test
 * switches user by logging in again, and the API calls that follow act for whoever logged in last.
 */
package com.ixvavia.car;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.api.UserApi;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.ui.activity.user.ViolationQueryResultActivity;
import com.ixvavia.car.ui.activity.user.auth.AuthorizationManageActivity;
import com.ixvavia.car.ui.activity.user.auth.WechatAuthDetailActivity;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.WechatUtils;
import com.ixvavia.car.wxapi.WXEntryActivity;
import com.ixvavia.library.http.ServerKeys;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import static com.ixvavia.car.TestApp.call;
import static com.ixvavia.car.TestApp.follow;
import static com.ixvavia.car.TestApp.nextScreen;
import static com.ixvavia.car.TestApp.settle;
import static com.ixvavia.car.TestApp.toast;
import static com.ixvavia.car.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Authorizing other users (phone, WeChat, QR code) and violation inquiry, from the user centre's
 * entries: a member who owns a car bound with the app's own calls, logged in through the login
 * screen, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationTest {
    private static final String OWNER = "13800000130";
    private static final String FRIEND = "13800000131";
    private static final String PWD = "abc12345";
    /**
     * JUnit makes a new instance for every test method, so each instance raises this counter and
     * takes the next two-digit MAC suffix: 01, 02 and so on.
     */
    private static int boxes;
    /** The app's database outlives a test in this JVM: each test binds a box of its own. */
    private final String MAC = String.format("AA:BB:CC:DD:13:%02d", ++boxes);

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        // Initialized with the application before any test taps a WeChat share entry.
        WechatUtils.getInstance().init(RuntimeEnvironment.getApplication());
        TestApp.register(FRIEND, PWD);
        // Giving the friend a name on the server is what lets the phone screen fill the name in
        // once that registered number is typed.
        setName(FRIEND, "李四");
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void listShowsCurrentAndHistoryAndReloadsOnAcceptEvent() throws Exception {
        MainActivity main = ownerWithCar(true);
        // Seeds the friend's authorization through the API before the list loads. The 86400-second
        // span later shows as one day on the detail screen.
        call(r -> new AdaminApi().updateMachineLessUser(0, 86400, 0, 3, FRIEND, 1, "李四", r));
        Activity list = manage(main);
        assertEquals("李四", text(list, R.id.tv_name));
        assertEquals(FRIEND, text(list, R.id.tv_phone));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_history_empty).getVisibility());

        // A second authorization added after the list loaded. The list only learns of it through
        // the acceptUserPermission event, so the history list goes from empty to one entry only
        // after that event makes it reload.
        call(r -> new AdaminApi().updateMachineLessUser(0, 86400, 0, 6, "13800000132", 0, "王五", r));
        EventBus.getDefault().post(new MessageEvent("", "acceptUserPermission"));
        RecyclerView rv = list.findViewById(R.id.rv_authorization);
        // waitFor polls because the reload answers asynchronously, and reading the adapter at once
        // could still see zero.
        waitFor("the reload", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, rv.getVisibility());
    }

    @Test
    public void authorizeRegisteredPhoneForAWeekSharingLocation() throws Exception {
        Activity list = manage(ownerWithCar(true));
        list.findViewById(R.id.ll_mobile_auth).performClick();
        // The intent is kept so the detail's result can be handed back to the list at the end of
        // the test.
        Intent open = nextScreen();
        Activity detail = follow(open);
        type(detail, R.id.et_phone, FRIEND);
        // Typing a registered number makes the screen look up the name, fill it in and lock the
        // field against editing.
        waitFor("the registered name", () -> "李四".equals(text(detail, R.id.et_name)));
        assertFalse(detail.findViewById(R.id.et_name).isEnabled());
        detail.findViewById(R.id.tv_time).performClick();
        pick("1周");
        ((CheckBox) detail.findViewById(R.id.cb_location_switch)).setChecked(true);
        detail.findViewById(R.id.tv_add_auth).performClick();
        // Adding asks for confirmation first, and the authorization is only sent after the
        // positive button is pressed.
        dialogButton(R.id.widget_btn_pos);
        waitFor("the authorization", detail::isFinishing);
        JsonObject lu = lessUsers().get(0).getAsJsonObject();
        assertEquals(FRIEND, lu.get("Phone").getAsString());
        assertEquals(3, lu.get("Permission").getAsInt());
        assertEquals(1, lu.get("PositionStatus").getAsInt());
        // span is EndTime minus StartTime, so "one week" is 7 x 86400 = 604800 seconds however
        // late the test runs.
        assertEquals(604800, span(lu));

        // Robolectric does not deliver activity results on its own, so the test hands the detail's
        // result code to the list, which then reloads and shows the new authorization.
        shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), null);
        waitFor("the list reloaded", () -> "李四".equals(text(list, R.id.tv_name)));
    }

    @Test
    public void existingPhoneAuthorizationIsDeleted() throws Exception {
        MainActivity main = ownerWithCar(true);
        call(r -> new AdaminApi().updateMachineLessUser(0, 86400, 0, 3, FRIEND, 0, "李四", r));
        Activity list = manage(main);
        // An existing phone authorization opens the phone detail with the number locked and the
        // seeded 86400-second span shown as one day.
        Activity detail = open(list, R.id.ll_current_auth);
        assertEquals(FRIEND, text(detail, R.id.et_phone));
        assertFalse(detail.findViewById(R.id.et_phone).isEnabled());
        assertEquals("1天", text(detail, R.id.tv_time));
        // Delete also asks for confirmation, and lessUsers only empties once the positive button
        // is pressed.
        detail.findViewById(R.id.tv_delete).performClick();
        dialogButton(R.id.widget_btn_pos);
        waitFor("the deletion", detail::isFinishing);
        assertEquals(0, lessUsers().size());
    }

    @Test
    public void authorizeByWechatSharesTheCodeAndCloses() throws Exception {
        Activity list = manage(ownerWithCar(true));
        Activity wechat = open(list, R.id.ll_wechat_auth);
        // Sharing creates the authorization on the server before WXEntryActivity is even started,
        // with an empty Phone and Permission 3.
        wechat.findViewById(R.id.tv_auth_wechat).performClick();
        Intent wx = nextScreen();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        JsonObject lu = lessUsers().get(0).getAsJsonObject();
        assertEquals("", lu.get("Phone").getAsString());
        assertEquals(3, lu.get("Permission").getAsInt());
        // WXEntryActivity finishes as soon as it is started here. The settle that follows lets the
        // success toast appear and the WeChat screen close.
        assertTrue(follow(wx).isFinishing());
        settle();
        assertEquals("授权分享成功", toast());
        assertTrue(wechat.isFinishing());
    }

    @Test
    public void wechatEntryOpensItsDetailToReissue() throws Exception {
        MainActivity main = ownerWithCar(true);
        // A first argument of 1 seeds an entry with no phone or name, and its current entry opens
        // WechatAuthDetailActivity instead of the phone detail.
        call(r -> new AdaminApi().updateMachineLessUser(1, 86400, 0, 3, null, 0, null, r));
        Activity list = manage(main);
        Activity detail = open(list, R.id.ll_current_auth);
        assertTrue(detail instanceof WechatAuthDetailActivity);
        detail.findViewById(R.id.tv_time).performClick();
        pick("1年");
        detail.findViewById(R.id.tv_add_auth).performClick();
        assertTrue(follow(nextScreen()).isFinishing());
        settle();
        assertTrue(detail.isFinishing());
        // Reissuing replaces the entry instead of adding one. There is still a single
        // authorization, now spanning 365 x 86400 = 31536000 seconds.
        assertEquals(1, lessUsers().size());
        assertEquals(31536000, span(lessUsers().get(0).getAsJsonObject()));
    }

    @Test
    public void authorizeByQrCodeShowsTheCodeThatTheFriendAccepts() throws Exception {
        MainActivity main = ownerWithCar(true);
        Activity list = manage(main);
        Activity qr = open(list, R.id.ll_qrcode_auth);
        qr.findViewById(R.id.tv_auth_qrcode).performClick();
        ImageView code = qr.findViewById(R.id.iv_qr_code);
        // The code image arrives asynchronously. Its ARGB pixels then go through ZXing's luminance
        // source and binarizer, so the test reads what a scanner would see rather than a string
        // kept by the app.
        waitFor("the QR code", () -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String shown = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The URL in the code must carry the WXCode the server stored for the new authorization.
        String wxCode = lessUsers().get(0).getAsJsonObject().get("WXCode").getAsString();
        assertEquals("https://qr.example/auth/?token=" + wxCode, shown);

        // The friend opens the code's page in WeChat and takes the authorization there.
        HttpURLConnection page = (HttpURLConnection) new URL(ServerKeys.getHostAndPort() + "/wx/acceptAuthorize").openConnection();
        page.setDoOutput(true);
        page.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The token is everything after "token=", so indexOf plus the six characters of that
        // marker skips straight to it. It is posted as a form together with the friend's phone,
        // the way the accepting page would post it.
        page.getOutputStream().write(("AuthToken=" + shown.substring(shown.indexOf("token=") + 6) + "&Phone=" + FRIEND).getBytes());
        // The reply's JSON must carry StatusCode 0 for the acceptance to count.
        assertTrue(new String(page.getInputStream().readAllBytes()).contains("\"StatusCode\":0"));
        // Opened again from the same main screen so that the list loads afresh from the server.
        Activity again = manage(main);
        assertEquals("李四", text(again, R.id.tv_name));
        assertEquals(FRIEND, text(again, R.id.tv_phone));
        TestApp.login(FRIEND, PWD);
        // After logging in as the friend, the main screen shows the owner's car, and the local
        // database stores permission 3 for that box.
        assertTrue(TestApp.<MainActivity>launch().tvTitle.getText().toString().contains("我的车"));
        assertEquals(3, DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(MAC).getPermission());
    }

    @Test
    public void coOwnersCarPastItsEndIsBlockedThenHidden() throws Exception {
        ownerWithCar(true);
        // An authorization only 4 seconds long. end is measured after the offer was created, so it
        // falls no earlier than the real end time.
        call(r -> new AdaminApi().updateMachineLessUser(0, 4, 0, 3, FRIEND, 0, "李四", r));
        int offer = lessUsers().get(0).getAsJsonObject().get("Id").getAsInt();
        TestApp.login(FRIEND, PWD);
        // The friend accepts with answer 1. The Id read from the server picks which offer is
        // answered.
        call(r -> new AdaminApi().answerProviderLessUser(offer, 1, r));
        long end = System.currentTimeMillis() + 4000;
        MainActivity main = TestApp.launch();
        main.findViewById(R.id.tv_title).performClick();
        ListView devices = popupList(main);
        assertEquals(1, devices.getAdapter().getCount());
        // The row is built while the authorization still runs. The click after the sleep therefore
        // tests the expiry check at tap time, not at the time the list was built.
        View row = devices.getAdapter().getView(0, null, devices).findViewById(R.id.ll_item);
        // Sleeps on the wall clock until end plus 1.5 s more. If end has already passed, max keeps
        // the extra wait at 1.5 s.
        Thread.sleep(Math.max(0, end - System.currentTimeMillis()) + 1500);
        row.performClick();
        assertEquals("您控制该车的时间已过期", toast());
        main.findViewById(R.id.tv_title).performClick();
        // Reopening the popup rebuilds the device list, and the expired car is no longer in it.
        assertEquals(0, popupList(main).getAdapter().getCount());
    }

    @Test
    public void answeredOfferInTheLaunchersDataStillOpensTheMainScreenWithItsCar() throws Exception {
        ownerWithCar(true);
        // The friend becomes a member and binds a car of their own, then offers the owner
        // co-ownership of it.
        StubServer.setMember(FRIEND, true);
        TestApp.login(FRIEND, PWD);
        TestApp.bindCar(FRIEND, "AA:BB:CC:DD:13:99", "李四的车");
        SessionManager.getInstance().setCurrentDevice("AA:BB:CC:DD:13:99", "李四的车");
        call(r -> new AdaminApi().updateMachineLessUser(0, 86400, 0, 3, OWNER, 0, "李四", r));
        // Logging in as the owner and following the login screen's intent shows the offer dialog;
        // the stream picks the one dialog still showing with that offer text.
        follow(TestApp.login(OWNER, PWD));
        settle();
        Dialog offered = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && TestApp.texts(d.getWindow().getDecorView()).contains("您已获得李四的副车主授权")).findFirst().get();
        offered.findViewById(R.id.widget_btn_neg).performClick();   // refused, and remembered as answered
        // Refusing stores the offer's id under auth_provide_id. Waiting for a positive value makes
        // sure the answer was saved before the users switch again.
        waitFor("the refusal", () -> SPUtils.getInstance().getInt("auth_provide_id", -1) > 0);
        TestApp.login(FRIEND, PWD);
        call(r -> new AdaminApi().updateMachineLessUser(0, 86400, 0, 3, OWNER, 0, "李四", r));   // offered again
        TestApp.login(OWNER, PWD);

        // With a new, unanswered offer now in the launcher's data, the launch must still reach the
        // main screen with the owner's own car as the latest device.
        MainActivity main = TestApp.launch();
        assertEquals("我的车", main.tvTitle.getText().toString());
        assertEquals(MAC, SessionManager.getInstance().getLatestDeviceMac());
    }

    @Test
    public void violationInquiryListsResultsOrShowsEmpty() throws Exception {
        MainActivity main = ownerWithCar(true);
        // The box counts as connected only around the updateCarInfo call that stores the plate,
        // and is cleared again straight afterwards.
        SessionManager.getInstance().setConnectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        call(r -> new CarSettingApi().updateCarInfo(null, "京A12345", null, StubServer.machine(MAC).getAsJsonObject("car").get("id").getAsLong(), r));
        SessionManager.getInstance().setConnectDevice(null);
        Activity inquiry = open(main, R.id.tv_violation_inquiry);
        // The inquiry screen fills the plate from the car asynchronously. The VIN from bondCar is
        // already there when the plate arrives.
        waitFor("the car's plate", () -> "京A12345".equals(text(inquiry, R.id.et_car_bond)));
        assertEquals("LSVAA0000000013", text(inquiry, R.id.et_vin));
        type(inquiry, R.id.et_engine, "E123456");
        Activity result = open(inquiry, R.id.tv_query);
        assertTrue(result instanceof ViolationQueryResultActivity);
        RecyclerView rv = result.findViewById(R.id.rv_violation);
        // StubServer answers this plate with two violations, and the result screen shows the
        // engine number the query was made with.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(TestApp.texts(result.getWindow().getDecorView()).contains("E123456"));

        // Any other plate gets no violations: the empty text shows and the list is hidden.
        type(inquiry, R.id.et_car_bond, "京B00000");
        Activity empty = open(inquiry, R.id.tv_query);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rv_violation).getVisibility());
    }

    @Test
    public void inputChecksRefuseAndSendNothing() throws Exception {
        MainActivity main = ownerWithCar(true);
        Activity list = manage(main);
        Activity detail = open(list, R.id.ll_mobile_auth);
        // With nothing typed, the phone screen refuses with a toast before sending anything.
        detail.findViewById(R.id.tv_add_auth).performClick();
        assertEquals("请填写授权人信息", toast());
        // An unregistered number is kept, and the name field stays open for typing.
        type(detail, R.id.et_phone, "13800000139");
        settle();
        assertEquals("13800000139", text(detail, R.id.et_phone));
        assertTrue(detail.findViewById(R.id.et_name).isEnabled());
        // The owner's own number is cleared at once with a toast, and no authorization ever
        // reaches the server.
        type(detail, R.id.et_phone, OWNER);
        waitFor("the refusal", () -> text(detail, R.id.et_phone).isEmpty());
        assertEquals("不能授权给自己", toast());
        assertEquals(0, lessUsers().size());

        Activity inquiry = open(main, R.id.tv_violation_inquiry);
        settle();
        // Both fields are emptied first, so the checks fire in their order: plate, then VIN, then
        // engine. Each call to refused also makes sure no result screen was started.
        type(inquiry, R.id.et_car_bond, "");
        type(inquiry, R.id.et_vin, "");
        refused(inquiry, "请输入车牌号");
        type(inquiry, R.id.et_car_bond, "京A12345");
        refused(inquiry, "请输入车架号");
        type(inquiry, R.id.et_vin, "VIN");
        refused(inquiry, "请输入发动机号");
    }

    @Test
    public void ownerAndMembershipGates() throws Exception {
        // Without membership, both entries stop at a dialog, and getNextStartedActivity proves
        // that no screen was opened.
        MainActivity main = ownerWithCar(false);
        main.findViewById(R.id.tv_authorization_manage).performClick();
        assertTrue(dialogText().contains("您的会员已过期,无法执行此操作！"));
        main.findViewById(R.id.tv_violation_inquiry).performClick();
        assertTrue(dialogText().contains("您的会员已过期,无法进行违章查询！"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        call(r -> new AdaminApi().updateMachineLessUser(0, 86400, 0, 3, FRIEND, 0, "李四", r));
        int offer = lessUsers().get(0).getAsJsonObject().get("Id").getAsInt();
        // Once the friend, a member, accepts Permission 3, the friend is a co-owner. The
        // authorization entry still refuses, because the dialog says the user is not the owner.
        StubServer.setMember(FRIEND, true);
        TestApp.login(FRIEND, PWD);
        call(r -> new AdaminApi().answerProviderLessUser(offer, 1, r));
        main = userCentre();
        main.findViewById(R.id.tv_authorization_manage).performClick();
        assertTrue(dialogText().contains("您不是车主，无法进行授权操作！"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    /** Registers the owner, binds a car with the app's own calls, opens the user centre. */
    private MainActivity ownerWithCar(boolean member) throws Exception {
        TestApp.register(OWNER, PWD);
        setName(OWNER, "张三");
        // With member false the owner has no membership on the server, which
        // ownerAndMembershipGates needs to reach the expiry dialogs.
        if (member) {
            StubServer.setMember(OWNER, true);
        }
        TestApp.login(OWNER, PWD);
        // Set first, because relateHardMethod and bondCar are passed no MAC. The VIN bound here is
        // the one the inquiry screen shows later.
        SessionManager.getInstance().setCurrentDevice(MAC, "box");
        call(r -> new AdaminApi().addDevice(MAC, "box", r));
        call(r -> new AdaminApi().relateHardMethod("89860000000000000013", r));
        call(r -> new CarSettingApi().bondCar("大众", 1, "车型", 101, "2019款", 1001, "我的车", "LSVAA0000000013", 1, r));
        return userCentre();
    }

    private static void setName(String phone, String name) throws Exception {
        // The id and token come straight from StubServer's account record, so a name can be set
        // without logging in as that user.
        JsonObject a = StubServer.account(phone);
        call(r -> new UserApi().updateUserInfo(a.get("id").getAsLong(), a.get("token").getAsString(), name, null, r));
    }

    private static MainActivity userCentre() throws Exception {
        MainActivity main = TestApp.launch();
        main.findViewById(R.id.rb_user_center).performClick();
        // settle lets the user centre's tab finish switching before callers click its entries.
        settle();
        return main;
    }

    /** The user centre's authorization entry and the list it opens, loaded. */
    private static Activity manage(MainActivity main) throws Exception {
        main.findViewById(R.id.tv_authorization_manage).performClick();
        Intent open = nextScreen();
        // Fails early if the entry opened anything other than the manage screen, for example a
        // membership dialog.
        assertEquals(AuthorizationManageActivity.class.getName(), open.getComponent().getClassName());
        Activity list = follow(open);
        settle();
        return list;
    }

    /** Clicks an entry and starts the screen it asks for. */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return follow(nextScreen());
    }

    /** The box's authorizations on the stand-in, with each one's WXCode. */
    private JsonArray lessUsers() {
        return StubServer.machine(MAC).getAsJsonArray("lessUsers");
    }

    private static long span(JsonObject lessUser) {
        return lessUser.get("EndTime").getAsLong() - lessUser.get("StartTime").getAsLong();
    }

    private static ListView popupList(MainActivity main) throws Exception {
        // popupWindow is a private field of MainActivity, so it is read by reflection after the
        // title tap has shown it.
        Field field = MainActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(main);
        return popup.getContentView().findViewById(R.id.lv_device);
    }

    private static void refused(Activity screen, String message) throws Exception {
        screen.findViewById(R.id.tv_query).performClick();
        settle();
        assertEquals(message, toast());
        // A refused query must start no screen. A non-null next activity would mean the check let
        // the query through.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Picks an entry of the bottom sheet shown now. */
    private static void pick(String label) throws Exception {
        settle();
        ArrayList<View> items = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(items, label, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the latest dialog may carry the label, and the label is the
        // assertion's message if it does not.
        assertEquals(label, 1, items.size());
        items.get(0).performClick();
    }

    private static void dialogButton(int id) throws Exception {
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog is missing or already dismissed, rather than clicking a stale
        // one.
        assertTrue(d != null && d.isShowing());
        d.findViewById(id).performClick();
        settle();
    }

    private static String dialogText() throws Exception {
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog is up, so callers' contains checks fail plainly
        // instead of throwing.
        return d == null || !d.isShowing() ? "" : TestApp.texts(d.getWindow().getDecorView());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }


}
