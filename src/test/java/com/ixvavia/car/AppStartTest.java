/*
 * Checks that starting the app with nobody logged in ends on LoginActivity, prints that screen's
 * texts and saves a picture of it. The server is started before and stopped after each test, so
 * the launch only ever talks to a server that exists for this test alone.
 */
package com.ixvavia.car;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixvavia.car.ui.activity.login.LauncherActivity;
import com.ixvavia.car.ui.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/**
 * The app's start: the server stand-in up, LauncherActivity started through its MAIN/LAUNCHER
 * intent; with nobody logged in it lands on the login screen, whose texts are printed and whose
 * picture is written to target/start.png. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void launcherWithNobodyLoggedInOpensLogin() throws Exception {
        Activity login = TestApp.launch();
        // The activity that launch hands back is the screen the start ended on, and with no
        // session that must be the login screen, not LauncherActivity itself.
        assertEquals(LoginActivity.class, login.getClass());
        View root = login.getWindow().getDecorView();
        System.out.println("Screen " + login.getClass().getSimpleName() + ":\n" + TestApp.texts(root));
        writePng(root, new File("target/start.png"));
    }

    static void writePng(View root, File file) throws Exception {
        int width = 1080;
        int height = 1920;
        // EXACTLY specs force the root to the full 1080x1920 frame whatever the activity's own
        // layout gave, and layout at the origin makes draw fill the whole bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ on a clean checkout; the result is ignored because mkdirs also returns
        // false when the directory already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; try-with-resources closes the
            // stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
