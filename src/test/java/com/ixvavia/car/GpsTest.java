/*
 * Drives the GPS screen and its fence and common-destination screens end to end under Robolectric,
 * with StubServer answering the app's API calls. Each test starts the stub server in setUp and
 * stops it in tearDown, builds a logged-in member with a bound car through memberWithCar, and
 * opens the GPS screen from the main screen through openGps. Screens are chained by taking the
 * next started Intent from TestApp, following it into an activity, and handing a finished child's
 * result back to its parent with back. Asynchronous outcomes are written as Callable checks
 * (markerAt, textIs, finished) and passed to TestApp.waitFor, while tick and click advance the
 * main looper so queued and delayed work runs.
 */
package com.ixvavia.car;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.help.Tip;
import com.google.gson.JsonObject;
import com.ixvavia.car.adapter.SearchDestinationAdapter;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.api.GpsApi;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.ui.activity.login.LoginActivity;
import com.ixvavia.car.ui.activity.record.GpsActivity;
import com.ixvavia.car.ui.activity.user.NameChangeActivity;
import com.ixvavia.car.ui.activity.user.carsetting.CommonDestinationActivity;
import com.ixvavia.car.ui.activity.user.carsetting.ElectronicFenceActivity;
import com.ixvavia.car.ui.activity.user.carsetting.FenceDetailActivity;
import com.ixvavia.car.ui.activity.user.carsetting.SetDestinationActivity;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GPS, fences and common destinations over the AMap stand-in, logged in as a member
 * whose car is bound through the app's own API calls.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsTest {
    /**
     * The tests share this account and car: memberWithCar registers and logs in with the phone and
     * password and binds the car under the MAC, and the stub server's rails and site records are
     * read back under the same keys.
     */
    private static final String PHONE = "13800000011";
    private static final String PASSWORD = "abc12345";
    private static final String MAC = "AA:BB:CC:DD:EE:11";

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test talks to a started stub server; tearDown stops it
        // afterwards.
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void carPositionShownAndMarkerMovesWhileRunning() throws Exception {
        // Passing true starts the engine before the main screen is created, so the state polled
        // below reports the car as running.
        MainActivity main = memberWithCar(true);
        tick(5);   // the main screen has polled the car state: running
        GpsActivity gps = openGps(main);
        // memberWithCar placed the car at 31.2, 121.4, and markerAt looks for a marker within 1e-6
        // degrees of that point.
        TestApp.waitFor("the car marker", markerAt(gps, 31.2, 121.4));
        assertEquals("人民广场", text(gps, R.id.tv_desp));
        assertEquals("上海市黄浦区人民大道", text(gps, R.id.tv_detail_address));

        // Only the stub server learns of the move, and the screen picks it up on its next poll,
        // which is why two ticks follow.
        StubServer.setCarPosition(MAC, 31.3, 121.5, "外滩", "上海市黄浦区中山东一路");
        tick(5);   // the next poll
        tick(6);   // the marker glides to the new point
        TestApp.waitFor("the marker to move", markerAt(gps, 31.3, 121.5));
        assertEquals("外滩", text(gps, R.id.tv_desp));
    }

    @Test
    public void fenceInUseDrawnAsCircleOrDistrict() throws Exception {
        MainActivity main = memberWithCar(false);
        // A circle fence of radius 500 is added before the screen opens, so the screen finds it on
        // its first load; the arguments give longitude 121.4 before latitude 31.2.
        TestApp.call(r -> new GpsApi().addAreaRail(121.4, 31.2, 500, "公司", 1, r));
        GpsActivity gps = openGps(main);
        final AMap map = map(gps);
        TestApp.waitFor("the circle", () -> map.getCircles().size() == 1);
        assertEquals(500, map.getCircles().get(0).getRadius(), 0.1);
        // A centre latitude of 31.2 confirms that addAreaRail took longitude as its first
        // coordinate.
        assertEquals(31.2, map.getCircles().get(0).getCenter().latitude, 1e-6);

        click(gps, R.id.tv_fence);
        Intent fences = TestApp.nextScreen();
        // The district fence is saved directly while the fence screen is notionally open, and the
        // RESULT_OK delivered next makes the GPS screen load the fence in use again.
        TestApp.call(r -> new GpsApi().addCityRail("城区", "上海市", 1, r));
        shadowOf(gps).receiveResult(fences, Activity.RESULT_OK, null);   // the fence screen saved one
        TestApp.waitFor("the district outline", () -> map.getPolygons().size() == 1);
        // Expects the district to be outlined by four points.
        assertEquals(4, map.getPolygons().get(0).getPoints().size());
        assertTrue(map.getCircles().isEmpty());   // only the fence in use is drawn
    }

    @Test
    public void phonePositionReverseGeocoded() throws Exception {
        GpsActivity gps = gpsWithPhoneAt(30.5, 114.3);
        // The expected address embeds the phone's own coordinates, to two decimal places in the
        // province and city part and to six after 坐标, so a swapped or rounded pair would fail the
        // check.
        TestApp.waitFor("the phone's address", textIs(gps, R.id.tv_detail_address, "中国纬30.50经114.30市坐标30.500000,114.300000"));
        // The short description repeats the pair to four decimal places.
        assertEquals("坐标30.5000,114.3000附近", text(gps, R.id.tv_desp));
        // The phone fix is also stored in SessionManager's location model.
        assertEquals(30.5, SessionManager.getInstance().getLocationModel().lat, 1e-6);
    }

    @Test
    public void findCarDrawsWalkingRoute() throws Exception {
        // The phone is placed 0.01 degrees north and east of the car at 31.2, 121.4, so the route
        // has distinct start and end points.
        GpsActivity gps = gpsWithPhoneAt(31.21, 121.41);
        TestApp.waitFor("the car", markerAt(gps, 31.2, 121.4));
        // The same button starts the search and, with its changed label, offers to cancel it.
        click(gps, R.id.tv_search_car);
        final AMap map = map(gps);
        TestApp.waitFor("the walking route", () -> map.getPolylines().size() == 1);
        assertEquals("取消寻车", text(gps, R.id.tv_search_car));
        java.util.List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(31.21, route.get(0).latitude, 1e-6);   // from the phone
        assertEquals(31.2, route.get(route.size() - 1).latitude, 1e-6);   // to the car
    }

    @Test
    public void fencesAddedEditedAndDeleted() throws Exception {
        GpsActivity gps = openGps(memberWithCar(false));
        click(gps, R.id.iv_fence);
        Intent listIntent = TestApp.nextScreen();
        ElectronicFenceActivity list = TestApp.follow(listIntent);
        // The list's title-bar button opens an empty detail screen for a new fence.
        click(list, R.id.tv_right_btn);
        Intent detailIntent = TestApp.nextScreen();
        FenceDetailActivity detail = TestApp.follow(detailIntent);
        TestApp.settle();
        setName(detail, "学校");
        ((SeekBar) detail.findViewById(R.id.sb_range)).setProgress(2);
        // Toggles the fence's state checkbox once before saving.
        click(detail, R.id.cb_state);
        click(detail, R.id.tv_right_btn);
        TestApp.waitFor("the fence saved", finished(detail));
        // The fence is read back from the stub server's record for the car: progress 2 gives 300 +
        // 2 × 100 = 500 metres.
        JsonObject rail = StubServer.machine(MAC).getAsJsonArray("rails").get(0).getAsJsonObject();
        assertEquals("学校", rail.get("name").getAsString());
        assertEquals(500, rail.get("radius").getAsInt());
        back(list, detailIntent, detail);
        final RecyclerView rv = list.findViewById(R.id.rv_fence);
        // Two items are expected although only one fence was saved, and the fence is addressed at
        // position 1 below; after the deletion the count falls to 0.
        TestApp.waitFor("the list", () -> rv.getAdapter().getItemCount() == 2);

        // edit: the row opens the fence, renamed and saved
        row(rv, 1).performClick();
        detailIntent = TestApp.nextScreen();
        detail = TestApp.follow(detailIntent);
        TestApp.settle();
        // Opening the row fills the detail screen from the saved fence, so the earlier name shows
        // before the rename.
        assertEquals("学校", text(detail, R.id.tv_name));
        setName(detail, "家附近");
        click(detail, R.id.tv_right_btn);
        TestApp.waitFor("the fence updated", finished(detail));
        // The first rail on the server now carries the new name.
        assertEquals("家附近", StubServer.machine(MAC).getAsJsonArray("rails").get(0).getAsJsonObject().get("name").getAsString());
        back(list, detailIntent, detail);
        // Lets the list settle after the returned result before the row is pressed again.
        TestApp.settle();

        // delete: a long press, then the dialog's delete button
        row(rv, 1).performLongClick();
        clickDialogButton("删除");
        TestApp.waitFor("the fence deleted", () -> StubServer.machine(MAC).getAsJsonArray("rails").size() == 0);
        TestApp.waitFor("the list emptied", () -> rv.getAdapter().getItemCount() == 0);
        // After the deletion the list screen sets RESULT_OK as its own result.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void commonDestinationSetFromInputTips() throws Exception {
        GpsActivity gps = openGps(memberWithCar(false));
        click(gps, R.id.tv_destination);
        CommonDestinationActivity sites = TestApp.follow(TestApp.nextScreen());
        TestApp.settle();
        // No home has been saved yet, so the placeholder label shows.
        assertEquals("未设置", text(sites, R.id.tv_home_name));
        click(sites, R.id.ll_home);
        Intent setIntent = TestApp.nextScreen();
        SetDestinationActivity set = TestApp.follow(setIntent);
        // The search field is opened through tv_search before text is typed; typing brings back
        // three input tips from the stub.
        click(set, R.id.tv_search);
        ((TextView) set.findViewById(R.id.et_search)).setText("天安门");
        final RecyclerView rv = set.findViewById(R.id.rv_search_detail);
        TestApp.waitFor("the input tips", () -> rv.getAdapter().getItemCount() == 3);
        row(rv, 0).performClick();
        click(set, R.id.tv_set_addr);
        final android.view.View setButton = set.findViewById(R.id.tv_set_addr);
        // The set button is hidden once saving completes, which serves as the signal to check the
        // server.
        TestApp.waitFor("the home saved", () -> setButton.getVisibility() == android.view.View.GONE);
        // The chosen tip's name is stored as HomeName in the account's site record.
        assertEquals("天安门", StubServer.account(PHONE).getAsJsonObject("site").get("HomeName").getAsString());
        click(set, R.id.iv_back);
        // Returning the set screen's result lets the list show the new home.
        back(sites, setIntent, set);
        TestApp.waitFor("the home shown", textIs(sites, R.id.tv_home_name, "天安门"));
    }

    @Test
    public void savedHomeShowsTheSetButtonOnlyForAChosenTip() throws Exception {
        GpsActivity gps = openGps(memberWithCar(false));
        // A home is saved through the API first, with null and -1 for the remaining arguments, so
        // the set screen opens on an existing home.
        TestApp.call(r -> new GpsApi().setCommonSite("家", "旧地址", 116.3, 39.9, null, null, -1, -1, r));
        click(gps, R.id.tv_destination);
        CommonDestinationActivity sites = TestApp.follow(TestApp.nextScreen());
        TestApp.waitFor("the home shown", textIs(sites, R.id.tv_home_name, "家"));
        click(sites, R.id.ll_home);
        SetDestinationActivity set = TestApp.follow(TestApp.nextScreen());
        // With a home saved and no tip chosen, the set button stays hidden.
        assertEquals(android.view.View.GONE, set.findViewById(R.id.tv_set_addr).getVisibility());
        click(set, R.id.tv_search);
        ((TextView) set.findViewById(R.id.et_search)).setText("天安门");
        final RecyclerView rv = set.findViewById(R.id.rv_search_detail);
        TestApp.waitFor("the input tips", () -> rv.getAdapter().getItemCount() == 3);
        // The second tip is taken from the adapter before the click, so the saved name and point
        // are compared with its own values rather than with fixed strings.
        Tip tip = ((SearchDestinationAdapter) rv.getAdapter()).getData().get(1);
        row(rv, 1).performClick();
        click(set, R.id.tv_set_addr);
        TestApp.waitFor("the home saved", () -> tip.getName().equals(StubServer.account(PHONE).getAsJsonObject("site").get("HomeName").getAsString()));
        JsonObject site = StubServer.account(PHONE).getAsJsonObject("site");
        assertEquals(tip.getPoint().getLatitude(), site.get("HomeLat").getAsDouble(), 1e-6);
        assertEquals(tip.getPoint().getLongitude(), site.get("HomeLon").getAsDouble(), 1e-6);
    }

    @Test
    public void fenceRules() throws Exception {
        openGps(memberWithCar(false));
        // Started directly rather than from the list, so this is a new fence with no name.
        FenceDetailActivity detail = TestApp.start(FenceDetailActivity.class);
        TestApp.settle();
        SeekBar bar = detail.findViewById(R.id.sb_range);
        // radius steps: progress 0 is 300 M, each step 100 M more
        bar.setProgress(0);
        // The label is checked after the listener's stop-tracking callback, called here as the end
        // of a drag would call it.
        stopTracking(bar);
        assertEquals("300M", text(detail, R.id.tv_range));
        bar.setProgress(7);
        stopTracking(bar);
        // Progress 7 gives 300 + 7 × 100 = 1000 metres.
        assertEquals("1000M", text(detail, R.id.tv_range));
        // an empty name is refused before anything is sent
        click(detail, R.id.tv_right_btn);
        assertEquals(detail.getString(R.string.fence_name_enter_plz), TestApp.toast());
        // a district fence needs a place
        setName(detail, "城区");
        click(detail, R.id.ll_type);
        // Picks the second fence type from the dialog by its label.
        clickDialogButton(detail.getResources().getStringArray(R.array.fence_type)[1]);
        click(detail, R.id.tv_right_btn);
        assertEquals(detail.getString(R.string.fence_place_select_plz), TestApp.toast());
        // the place is picked on a bottom sheet
        click(detail, R.id.ll_place);
        TestApp.settle();
        TestApp.assertBottomSheet((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("cityPick"));
        // None of the refused saves sent a rail to the server.
        assertEquals(0, StubServer.machine(MAC).getAsJsonArray("rails").size());
        // logged out: saving asks for a login
        SessionManager.getInstance().logout(detail);
        // Consumes the login Intent from the logout, so the next nextScreen call returns the one
        // opened from the dialog.
        TestApp.nextScreen();   // the login screen the logout opens
        click(detail, R.id.tv_right_btn);
        clickDialogButton("去登录");
        assertEquals(LoginActivity.class.getName(), TestApp.nextScreen().getComponent().getClassName());
        assertEquals(0, StubServer.machine(MAC).getAsJsonArray("rails").size());
    }

    // ------------------------------------------------------------------ helpers

    /** A member logs in, adds and binds a car through the app's API classes, and logs in again. */
    private static MainActivity memberWithCar(boolean running) throws Exception {
        // Registration, membership, binding and the car's position are all set before login, so
        // the main screen's first load sees a member with a bound car at 31.2, 121.4.
        TestApp.register(PHONE, PASSWORD);
        StubServer.setMember(PHONE, true);
        TestApp.bindCar(PHONE, MAC, "我的车");
        StubServer.setCarPosition(MAC, 31.2, 121.4, "人民广场", "上海市黄浦区人民大道");
        Intent mainIntent = TestApp.login(PHONE, PASSWORD);
        if (running) {
            // The engine is started after login and before the main screen is created, so its
            // first poll reports the car as running.
            TestApp.call(r -> new AutoApi().startEngine("engine_start_lock", "yes", "common", r));
        }
        MainActivity main = TestApp.follow(mainIntent);
        TestApp.settle();
        return main;
    }

    private static GpsActivity openGps(MainActivity main) throws Exception {
        // iv_location on the main screen opens the GPS screen, which follow then builds from the
        // captured Intent.
        click(main, R.id.iv_location);
        GpsActivity gps = TestApp.follow(TestApp.nextScreen());
        TestApp.settle();
        return gps;
    }

    /** The GPS screen with the phone located there and the "my position" view chosen. */
    private static GpsActivity gpsWithPhoneAt(double lat, double lng) throws Exception {
        // The fix is placed before the screen opens so that a last known location exists, and
        // again after tv_my_location so that a new update arrives in that mode.
        phoneAt(lat, lng);
        GpsActivity gps = openGps(memberWithCar(false));
        click(gps, R.id.tv_my_location);
        phoneAt(lat, lng);   // the next fix
        return gps;
    }

    private static AMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    private static Callable<Boolean> markerAt(final Activity activity, final double lat, final double lng) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Scans the on-screen markers, skipping any without a position, and requires both
                // coordinates within 1e-6 degrees; for example, a marker at 31.2000004, 121.4
                // passes for 31.2, 121.4.
                for (com.amap.api.maps.model.Marker m : map(activity).getMapScreenMarkers()) {
                    LatLng p = m.getPosition();
                    if (p != null && Math.abs(p.latitude - lat) < 1e-6 && Math.abs(p.longitude - lng) < 1e-6) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private static android.view.View row(RecyclerView rv, int position) {
        // View holders exist only after a layout pass, so the list is measured and laid out at a
        // fixed 1000 by 2000 pixels before the row at that adapter position is fetched.
        int exactly = android.view.View.MeasureSpec.EXACTLY;
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, exactly), android.view.View.MeasureSpec.makeMeasureSpec(2000, exactly));
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> textIs(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Reads the view again on every call, so the check follows the current text rather
                // than the text at creation.
                return text.equals(text(activity, id));
            }
        };
    }

    private static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // True once the activity has called finish, which is how a detail screen shows a
                // completed save.
                return activity.isFinishing();
            }
        };
    }

    private static void tick(int seconds) throws Exception {
        // Moves the main looper's clock forward by the given seconds, running delayed tasks such
        // as the main screen's poll, and then settles the work that follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        TestApp.settle();
    }

    private static void phoneAt(double lat, double lng) {
        // Grants fine location first so the app's location requests are allowed, then enables the
        // GPS provider, sets the last known fix and pushes the same fix to listeners.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current time, so the fix reads as recent.
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(lm).simulateLocation(location);
    }

    /** The fence name through NameChangeActivity (type 0), handed back to the fence screen. */
    private static void setName(FenceDetailActivity detail, String name) throws Exception {
        click(detail, R.id.ll_name);
        Intent nameIntent = TestApp.nextScreen();
        NameChangeActivity change = TestApp.follow(nameIntent);
        ((TextView) change.findViewById(R.id.et_name)).setText(name);
        click(change, R.id.tv_right_btn);
        // Hands the name screen's result to the fence screen, so its name field takes the new
        // value.
        back(detail, nameIntent, change);
    }

    private static void back(Activity parent, Intent started, Activity child) {
        // The child must already have finished; its result code and Intent are then delivered to
        // the parent under the Intent that started the child.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** ButterKnife takes one click per main-looper turn, as a user's taps come. */
    private static void click(Activity activity, int id) {
        // Idling the looper first gives each click its own looper turn, so clicks made back to
        // back in a test all register.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static void stopTracking(SeekBar bar) {
        // Calls the registered listener directly, since no real touch ends here.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static void clickDialogButton(String label) throws Exception {
        // Settles first so that the latest dialog is the one just opened, finds the view with the
        // label inside its window, clicks it and settles again.
        TestApp.settle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View button = findText(dialog.getWindow().getDecorView(), label);
        button.performClick();
        TestApp.settle();
    }

    private static android.view.View findText(android.view.View view, String label) {
        // Depth-first search that returns the first TextView whose text equals the label, checking
        // a view before its children, or null if none matches.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = findText(g.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
