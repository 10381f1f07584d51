package com.ixvavia.car;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.MachineState;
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
import com.ixvavia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as the login screen (or demo mode) opens it: tabs, the car status page the home
 * tab picks, polling and manual sync, switching cars, membership gates and the first-run guide.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String PHONE = "13800000006";
    private static final String MAC = "AA:BB:CC:DD:EE:06";

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void loginWithCarShowsStatusPageAndTabsSwitch() throws Exception {
        MainActivity main = mainWithCar(false);
        assertEquals(BondFragment.class, homePage(main));
        assertEquals("car 6", main.tvTitle.getText().toString());
        View page = main.findViewById(R.id.fl_home_container);
        assertEquals("已锁", ((TextView) page.findViewById(R.id.tv_door_status)).getText().toString());
        assertEquals("25", ((TextView) page.findViewById(R.id.tv_temp)).getText().toString());

        main.findViewById(R.id.rb_control).performClick();
        TestApp.settle();
        assertTrue(shown(main, MainControlFragment.class));
        assertFalse(shown(main, NewHomeFragment.class));
        main.findViewById(R.id.rb_user_center).performClick();
        TestApp.settle();
        assertTrue(shown(main, UserCenterFragment.class));
        main.findViewById(R.id.tv_system_setting).performClick();
        assertTrue(TestApp.nextScreen().getComponent().getClassName().endsWith("SystemSettingActivity"));
    }

    private MainActivity mainWithCar(boolean member) throws Exception {
        TestApp.register(PHONE, "abc12345");
        TestApp.follow(TestApp.login(PHONE, "abc12345"));
        final String[] r = new String[1];
        new AdaminApi().addDevice(MAC, "box 6", TestApp.answer(r));
        TestApp.waitFor("addDevice", TestApp.done(r));
        SessionManager.getInstance().setConnectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        r[0] = null;
        new AdaminApi().relateHardMethod("ICCID0006", TestApp.answer(r));
        TestApp.waitFor("relate", TestApp.done(r));
        r[0] = null;
        new CarSettingApi().bondCar("品牌", 1, "车型", 1, "2020", 1, "car 6", "VIN0006", 1, TestApp.answer(r));
        TestApp.waitFor("bondCar", TestApp.done(r));
        assertTrue(r[0], r[0].startsWith("ok"));
        SessionManager.getInstance().setConnectDevice(null);
        if (member) {
            StubServer.setMember(PHONE, true);
        }
        Intent next = TestApp.login(PHONE, "abc12345");
        final MainActivity main = TestApp.follow(next);
        TestApp.settle();
        return main;
    }

    private static Class<?> homePage(MainActivity main) {
        NewHomeFragment home = (NewHomeFragment) main.getSupportFragmentManager().findFragmentByTag("NewHomeFragment");
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f.getClass();
            }
        }
        return null;
    }

    private static boolean shown(MainActivity main, Class<?> type) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return f != null && f.isAdded() && !f.isHidden();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : TestApp.texts(d.getWindow().getDecorView());
    }
}
