/*
 * Tests the personal-settings screens: each test logs in, opens PersonalMsgActivity from the
 * user-centre tab, taps one of its rows and walks the editor it starts, then checks both the
 * server account and what the profile shows. Robolectric does not run started activities, so
 * editor takes the started intent, creates that screen with TestApp.follow and remembers the
 * intent in asked; confirm and receiveResult then hand the editor's result back to the screen that
 * asked, as Android would. The start-password tests drive the number keyboard dialog, the gesture
 * view with synthetic touches, a fingerprint sensor set up through shadows, and a gallery provider
 * registered under the "media" authority.
 */
package com.ixvavia.car;

import android.app.Activity;
import android.content.Intent;
import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvavia.car.bean.StartPassword;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.ui.activity.login.LoginActivity;
import com.ixvavia.car.ui.activity.user.NameChangeActivity;
import com.ixvavia.car.ui.activity.user.personalsetting.GenderSetActivity;
import com.ixvavia.car.ui.activity.user.personalsetting.NonMemberActivity;
import com.ixvavia.car.ui.activity.user.personalsetting.PersonalMsgActivity;
import com.ixvavia.car.ui.activity.user.personalsetting.StartPwdSetActivity;
import com.ixvavia.car.ui.activity.user.personalsetting.VIPActivity;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.utils.EncryptUtils;
import com.ixvavia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import java.util.concurrent.Callable;

import static com.ixvavia.car.TestApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Personal settings, each job started from the user centre's head row (login, main screen, user
 * centre tab, PersonalMsgActivity) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingsTest {
    /**
     * The account every test registers; PWD meets the six-character minimum passwordRules checks,
     * and NEW_PHONE is where the mobile-change test moves the account.
     */
    private static final String PHONE = "13800000005";
    private static final String PWD = "abc123";
    private static final String NEW_PHONE = "13900000005";

    /**
     * Only the server is started; no BLE service or permissions are prepared, and the avatar test
     * grants the camera itself.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void profileShowsUserAndMembershipOpensTheRightScreen() throws Exception {
        PersonalMsgActivity profile = openProfile(false);
        String shown = TestApp.texts(profile.getWindow().getDecorView());
        // The head row shows the phone number, and an unset field shows the unknown text.
        assertTrue(shown, shown.contains(PHONE));
        assertTrue(shown, shown.contains(profile.getString(R.string.unknown)));
        profile.findViewById(R.id.ll_year_card_vip).performClick();
        // A non-member's membership row leads to NonMemberActivity; only the started intent is
        // checked.
        assertEquals(NonMemberActivity.class.getName(), TestApp.nextScreen().getComponent().getClassName());

        StubServer.setMember(PHONE, true);
        // true skips registering again; this login picks up the membership, and the VIP screen
        // shows the end date the server holds.
        profile = openProfile(true);
        profile.findViewById(R.id.ll_year_card_vip).performClick();
        Activity vip = TestApp.follow(TestApp.nextScreen());
        assertTrue(vip instanceof VIPActivity);
        String end = StubServer.account(PHONE).get("use_end_date").getAsString();
        assertTrue(TestApp.texts(vip.getWindow().getDecorView()).contains(end));
    }

    @Test
    public void nicknameIsSavedOnTheServerAndShown() throws Exception {
        PersonalMsgActivity profile = openProfile(false);
        NameChangeActivity edit = editor(profile, R.id.ll_nick_name);
        ((TextView) edit.findViewById(R.id.et_name)).setText("小明");
        // confirm taps the editor's right button, waits for it to finish and passes its result
        // back, after which the profile shows the saved name.
        confirm(profile, edit);
        assertEquals("小明", StubServer.account(PHONE).get("userName").getAsString());
        assertEquals("小明", ((TextView) profile.findViewById(R.id.tv_nick_name)).getText().toString());
    }

    @Test
    public void genderIsSavedOnTheServerAndShown() throws Exception {
        PersonalMsgActivity profile = openProfile(false);
        GenderSetActivity edit = editor(profile, R.id.ll_gender);
        edit.findViewById(R.id.rb_female).performClick();
        confirm(profile, edit);
        // The server stores female as 2 while the profile shows the localized word.
        assertEquals(2, StubServer.account(PHONE).get("gender").getAsInt());
        assertEquals(profile.getString(R.string.female), ((TextView) profile.findViewById(R.id.tv_gender)).getText().toString());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        PersonalMsgActivity profile = openProfile(false);
        // Logout clears the token on the server, where it becomes JSON null, and in the session,
        // and starts the login screen.
        profile.findViewById(R.id.tv_logout).performClick();
        assertEquals(LoginActivity.class.getName(), TestApp.nextScreen().getComponent().getClassName());
        assertTrue(StubServer.account(PHONE).get("token").isJsonNull());
        assertNull(SessionManager.getInstance().getUserInfo().getToken());
    }

    @Test
    public void changePasswordLogsOutAndTheNewPasswordLogsIn() throws Exception {
        PersonalMsgActivity profile = openProfile(false);
        // The password row opens the security screen, whose reset button opens the change form;
        // tv_register is that form's submit button.
        Activity security = editor(profile, R.id.ll_password_set);
        Activity change = editor(security, R.id.tv_reset_password);
        type(change, R.id.et_pwd, PWD);
        type(change, R.id.et_new_pwd, "newpw1");
        type(change, R.id.et_confirm_pwd, "newpw1");
        change.findViewById(R.id.tv_register).performClick();
        // A successful change logs the user out; logging in with the new password reaches
        // MainActivity again.
        assertEquals(LoginActivity.class.getName(), TestApp.nextScreen().getComponent().getClassName());
        assertEquals("newpw1", StubServer.account(PHONE).get("password").getAsString());
        assertEquals(MainActivity.class.getName(), TestApp.login(PHONE, "newpw1").getComponent().getClassName());
    }

    @Test
    public void changeMobileNeedsPasswordAndSmsThenLoginWithTheNewPhone() throws Exception {
        PersonalMsgActivity profile = openProfile(false);
        Activity phone = editor(profile, R.id.ll_phone);
        assertTrue(TestApp.texts(phone.getWindow().getDecorView()).contains(PHONE));
        Activity change = editor(phone, R.id.tv_change);
        type(change, R.id.et_pwd, PWD);
        // The first step checks the account password and only then shows the new-number part of
        // the form.
        change.findViewById(R.id.tv_next).performClick();
        TestApp.settle();
        assertEquals(View.VISIBLE, change.findViewById(R.id.ll_change_mobile).getVisibility());
        type(change, R.id.et_phone, NEW_PHONE);
        change.findViewById(R.id.btn_get_change_code).performClick();
        TestApp.settle();
        // The SMS code is read from the server for the new number.
        type(change, R.id.et_change_code, StubServer.smsCode(NEW_PHONE));
        change.findViewById(R.id.tv_next).performClick();
        assertEquals(LoginActivity.class.getName(), TestApp.nextScreen().getComponent().getClassName());
        // The old number has no account after the move, and the same password now logs in with the
        // new number.
        assertNull(StubServer.account(PHONE));
        assertEquals(MainActivity.class.getName(), TestApp.login(NEW_PHONE, PWD).getComponent().getClassName());
    }

    @Test
    public void startPasswordsAreTurnedOnAfterThePasswordCheck() throws Exception {
        PersonalMsgActivity profile = openProfile(false);
        StartPwdSetActivity set = openStartPasswords(profile);
        setNumber(set, "135790", "135790");
        // The number is stored as its MD5 hex, never as the digits typed; the number button is
        // selected once a number password is on.
        assertEquals(EncryptUtils.encryptMD5ToString("135790"), startPassword().getNumber());
        assertTrue(set.findViewById(R.id.tv_number).isSelected());

        Activity gesture = editor(set, R.id.tv_gesture);
        // The same four-point pattern drawn twice sets it; the gesture screen finishes after a
        // delay, so the looper is advanced one second before isFinishing is checked.
        draw(gesture.findViewById(R.id.glv_set), 1, 2, 3, 6);
        draw(gesture.findViewById(R.id.glv_set), 1, 2, 3, 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(gesture.isFinishing());
        assertTrue(startPassword().isGestureOpen());
        // The pattern is stored as the list of point numbers, 1 to 9 by rows.
        assertEquals("[1,2,3,6]", startPassword().getGesture());

        // The sensor, screen lock and an enrolled finger are set up before the click that starts
        // the fingerprint check.
        fingerprintSensor();
        set.findViewById(R.id.tv_fingerprint).performClick();
        TestApp.settle();
        // The shadow reports a successful scan to the callback the screen registered; settle lets
        // the screen save the flag and show its toast.
        fingerprints().authenticationSucceeds();
        TestApp.settle();
        assertTrue(startPassword().isFingerprintOpen());
        assertEquals(set.getString(R.string.fingerprint_pwd_set_success), TestApp.toast());
        // StartPwdSetActivity is still open, so its result code is handed back by hand; the
        // profile row then reads as fingerprint open.
        shadowOf(profile).receiveResult(startAsked, shadowOf(set).getResultCode(), null);
        assertEquals(profile.getString(R.string.fingerprint_pwd_open),
                ((TextView) profile.findViewById(R.id.tv_password_open)).getText().toString());
    }

    @Test
    public void numberThenFingerprintAreBothKeptAfterReopening() throws Exception {
        PersonalMsgActivity profile = openProfile(false);
        StartPwdSetActivity set = openStartPasswords(profile);
        setNumber(set, "135790", "135790");
        fingerprintSensor();
        set.findViewById(R.id.tv_fingerprint).performClick();
        TestApp.settle();
        fingerprints().authenticationSucceeds();
        TestApp.settle();

        // Drains started intents so nextScreen below returns the one the reopened row starts.
        clearStarted();
        profile.findViewById(R.id.ll_password_open).performClick();
        TestApp.settle();
        // With the fingerprint on, the row asks for a scan instead of the account password, and a
        // success opens the start-password screen, where both options still show selected.
        fingerprints().authenticationSucceeds();
        StartPwdSetActivity again = TestApp.follow(TestApp.nextScreen());
        assertTrue(again.findViewById(R.id.tv_number).isSelected());
        assertTrue(again.findViewById(R.id.tv_fingerprint).isSelected());
    }

    @Test
    public void checkPasswordAndCheckMobileReturnOkOnlyOnARightAnswer() throws Exception {
        PersonalMsgActivity profile = openProfile(false);
        Activity check = editor(profile, R.id.ll_password_open);
        // A wrong account password keeps the check screen open.
        type(check, R.id.et_pwd, "wrong1");
        check.findViewById(R.id.tv_next).performClick();
        TestApp.settle();
        assertFalse(check.isFinishing());

        // An empty StartPassword row for this user makes the same profile row open the SMS check
        // instead of the password check.
        StartPassword none = new StartPassword();
        none.setUserId(SessionManager.getInstance().getUserInfo().getId());
        DaoUtils.getInstance().getStartPasswordDao().insert(none);
        Activity mobile = editor(profile, R.id.ll_password_open);
        mobile.findViewById(R.id.btn_get_code).performClick();
        TestApp.settle();
        // "000000" is refused, while the server's code for PHONE finishes the screen; its result
        // makes the profile start StartPwdSetActivity.
        type(mobile, R.id.et_code, "000000");
        mobile.findViewById(R.id.tv_register_login).performClick();
        TestApp.settle();
        assertFalse(mobile.isFinishing());
        type(mobile, R.id.et_code, StubServer.smsCode(PHONE));
        mobile.findViewById(R.id.tv_register_login).performClick();
        waitFinished(mobile);
        shadowOf(profile).receiveResult(asked, shadowOf(mobile).getResultCode(), null);
        assertEquals(StartPwdSetActivity.class.getName(), TestApp.nextScreen().getComponent().getClassName());
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndTheCameraAsksForItsPermission() throws Exception {
        PersonalMsgActivity profile = openProfile(false);
        Robolectric.buildContentProvider(Gallery.class).create("media");
        profile.findViewById(R.id.ll_user_head).performClick();
        inDialog("拍照").performClick();
        // Denying the camera shows the camera error toast; allowing it on a second try starts the
        // image capture intent.
        answerPermission(profile, Manifest.permission.CAMERA, false);
        assertEquals(profile.getString(R.string.camera_error), TestApp.toast());
        profile.findViewById(R.id.ll_user_head).performClick();
        inDialog("拍照").performClick();
        answerPermission(profile, Manifest.permission.CAMERA, true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, TestApp.nextScreen().getAction());

        // The picked picture is a four-byte temporary file whose path the gallery returns when the
        // URI below is queried.
        File picture = File.createTempFile("head", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        Gallery.path = picture.getAbsolutePath();
        profile.findViewById(R.id.ll_user_head).performClick();
        inDialog("从相册选择").performClick();
        Intent pick = TestApp.nextScreen();
        // The pick's OK result carries a content URI; the upload runs off the main thread, so the
        // server's headImage is waited on until it is no longer empty.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        TestApp.waitFor("the avatar upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !StubServer.account(PHONE).get("headImage").getAsString().isEmpty();
            }
        });
        TestApp.settle();
        // The session then holds the same head image value as the server.
        assertEquals(StubServer.account(PHONE).get("headImage").getAsString(), SessionManager.getInstance().getUserInfo().getHeadImage());
    }

    @Test
    public void passwordRules() throws Exception {
        PersonalMsgActivity profile = openProfile(false);
        Activity change = editor(editor(profile, R.id.ll_password_set), R.id.tv_reset_password);
        // The old password is checked as soon as its field loses focus, which type causes; a wrong
        // one shows a toast and clears the field.
        type(change, R.id.et_pwd, "wrong1");
        TestApp.settle();
        assertEquals("原密码错误", TestApp.toast());
        assertEquals("", ((TextView) change.findViewById(R.id.et_pwd)).getText().toString());
        type(change, R.id.et_pwd, PWD);
        // A new password equal to the old one is refused the same way.
        type(change, R.id.et_new_pwd, PWD);
        assertEquals("不能与原密码相同", TestApp.toast());
        assertEquals("", ((TextView) change.findViewById(R.id.et_new_pwd)).getText().toString());
        // Five characters fall below the six-character minimum and two different entries are
        // refused; the server keeps PWD throughout.
        assertNewPassword(change, "12345", "12345", "输入密码位数最少不低于6位");
        assertNewPassword(change, "123456", "123457", "两次密码不一致");
        assertEquals(PWD, StubServer.account(PHONE).get("password").getAsString());
    }

    @Test
    public void gestureAndNumberMustBeDrawnAndTypedTheSameTwice() throws Exception {
        StartPwdSetActivity set = openStartPasswords(openProfile(false));
        Activity gesture = editor(set, R.id.tv_gesture);
        TextView tips = gesture.findViewById(R.id.tv_tips);
        // Three points are too few, and two different four-point patterns are refused; nothing is
        // stored in either case.
        draw(gesture.findViewById(R.id.glv_set), 1, 2, 3);
        assertEquals(set.getString(R.string.set_gesture_pwd_error), tips.getText().toString());
        draw(gesture.findViewById(R.id.glv_set), 1, 2, 3, 6);
        draw(gesture.findViewById(R.id.glv_set), 1, 2, 3, 9);
        assertEquals(set.getString(R.string.the_two_password_is_inconsistent_redraw_plz), tips.getText().toString());
        assertNull(startPassword());

        // Mismatched numbers leave the dialog showing its mismatch message, and nothing is stored.
        setNumber(set, "135790", "135791");
        String shown = TestApp.texts(dialogView(set));
        assertTrue(shown, shown.contains(set.getString(R.string.the_two_password_is_inconsistent_re_input_plz)));
        assertNull(startPassword());
    }

    @Test
    public void fiveWrongNumberPasswordsLogTheUserOut() throws Exception {
        PersonalMsgActivity profile = openProfile(false);
        setNumber(openStartPasswords(profile), "135790", "135790");
        clearStarted();
        profile.findViewById(R.id.ll_password_open).performClick();
        // Four wrong six-digit entries leave one try, shown in the dialog; the fifth shows the
        // relogin toast, starts the login screen and clears the token.
        for (int i = 0; i < 4; i++) {
            keys(dialogView(profile), "000000");
        }
        String shown = TestApp.texts(dialogView(profile));
        assertTrue(shown, shown.contains(String.format(profile.getString(R.string.password_error_surplus_num), 1)));
        keys(dialogView(profile), "000000");
        assertEquals(profile.getString(R.string.password_error_relogin_plz), TestApp.toast());
        assertEquals(LoginActivity.class.getName(), TestApp.nextScreen().getComponent().getClassName());
        assertNull(SessionManager.getInstance().getUserInfo().getToken());
    }

    @Test
    public void accountSecuritySetsQuestionsThenVerifiesTheAnswers() throws Exception {
        Activity security = editor(openProfile(false), R.id.ll_password_set);
        TestApp.settle();
        Activity set = editor(security, R.id.tv_reset_question);
        // Questions are picked from a dialog by their text; the server keeps only their ids, here
        // [1,3].
        pickQuestion(set, R.id.tv_question_1, "您母亲的姓名是？");
        pickQuestion(set, R.id.tv_question_2, "您的出生地是？");
        type(set, R.id.et_answer_1, "李梅");
        type(set, R.id.et_answer_2, "杭州");
        set.findViewById(R.id.tv_register).performClick();
        waitFinished(set);
        assertEquals("[1,3]", StubServer.account(PHONE).get("questionIds").toString());

        // With questions set, the same button opens the verify form; one wrong answer starts no
        // screen.
        Activity verify = editor(security, R.id.tv_reset_question);
        TestApp.settle();
        type(verify, R.id.et_answer_1, "李梅");
        type(verify, R.id.et_answer_2, "北京");
        verify.findViewById(R.id.tv_register).performClick();
        TestApp.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        type(verify, R.id.et_answer_2, "杭州");
        verify.findViewById(R.id.tv_register).performClick();
        Intent reset = TestApp.nextScreen();
        // The right answers start the same activity class again, now as the form that sets new
        // questions.
        assertEquals(verify.getClass().getName(), reset.getComponent().getClassName());

        // The new questions saved, the verify screen closes with them.
        Activity set2 = TestApp.follow(reset);
        TestApp.settle();
        pickQuestion(set2, R.id.tv_question_1, "您的出生地是？");
        type(set2, R.id.et_answer_1, "上海");
        set2.findViewById(R.id.tv_register).performClick();
        waitFinished(set2);
        // Saving one new question replaces the list with [3]; passing that result back makes the
        // verify screen finish too.
        assertEquals("[3]", StubServer.account(PHONE).get("questionIds").toString());
        shadowOf(verify).receiveResult(reset, shadowOf(set2).getResultCode(), null);
        assertTrue(verify.isFinishing());
    }

    /** Registers (once) and logs in, then opens the profile from the user centre's head row. */
    private PersonalMsgActivity openProfile(boolean registered) throws Exception {
        // A call with true logs in again to the account registered earlier.
        if (!registered) {
            TestApp.register(PHONE, PWD);
        }
        MainActivity main = TestApp.follow(TestApp.login(PHONE, PWD));
        TestApp.settle();
        main.findViewById(R.id.rb_user_center).performClick();
        TestApp.settle();
        // Intents started earlier, such as by login, are drained so nextScreen returns the
        // profile's intent.
        clearStarted();
        main.findViewById(R.id.rl_head).performClick();
        PersonalMsgActivity profile = TestApp.follow(TestApp.nextScreen());
        TestApp.settle();
        return profile;
    }

    private static void type(Activity screen, int field, String text) {
        // Focus is given and then moved to the root view, so focus-change handlers such as the
        // old-password check run as after real typing.
        TextView view = screen.findViewById(field);
        view.requestFocus();
        view.setText(text);
        view.clearFocus();
        view.getRootView().requestFocus();
    }

    /**
     * The intent that opened StartPwdSetActivity, kept so a test can hand that screen's result
     * back to the profile later.
     */
    private Intent startAsked;

    /** The start-password row: with none stored, the profile asks for the account password first. */
    private StartPwdSetActivity openStartPasswords(PersonalMsgActivity profile) throws Exception {
        Activity check = editor(profile, R.id.ll_password_open);
        type(check, R.id.et_pwd, PWD);
        check.findViewById(R.id.tv_next).performClick();
        waitFinished(check);
        // The check screen's OK result, handed back to the profile, is what makes it start
        // StartPwdSetActivity.
        shadowOf(profile).receiveResult(asked, shadowOf(check).getResultCode(), null);
        startAsked = TestApp.nextScreen();
        return TestApp.follow(startAsked);
    }

    private static void pickQuestion(Activity set, int row, String question) throws Exception {
        // The row opens a question dialog; after the choice the looper is idled so the dialog's
        // click handling has run.
        set.findViewById(row).performClick();
        TestApp.settle();
        inDialog(question).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setNumber(Activity set, String first, String again) throws Exception {
        // The number is keyed twice in the same dialog, the second time to confirm; different
        // entries are not saved.
        set.findViewById(R.id.tv_number).performClick();
        keys(dialogView(set), first);
        keys(dialogView(set), again);
    }

    private static void assertNewPassword(Activity change, String password, String again, String toast) {
        type(change, R.id.et_new_pwd, password);
        type(change, R.id.et_confirm_pwd, again);
        change.findViewById(R.id.tv_register).performClick();
        // Idling runs the submit's handling so its toast is the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toast, TestApp.toast());
    }

    /** The phone's gallery: one picture, its file path in the DATA column; it scans the camera's file in. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set the path before the provider Robolectric created answers the
         * query.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The row holds only the path, so the projection must name one column; any other count
            // makes MatrixCursor.addRow throw. URI, selection and sort are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Returns the same image URI in EXTRA_STREAM whatever method is asked for.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/2"));
            return out;
        }

        // Nothing else is asked of the gallery.
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Android's permission dialog asks for what the screen requested; the user allows or denies it. */
    private static void answerPermission(Activity screen, String permission, boolean allow) throws Exception {
        // Robolectric shows the permission request as a started intent with
        // ACTION_REQUEST_PERMISSIONS; granting on the application first keeps later permission
        // checks in line with the result delivered through receiveResult.
        Intent dialog = TestApp.nextScreen();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        assertEquals(permission, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        shadowOf(screen).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StartPassword startPassword() {
        // Null when no start password row exists for the user, which the mismatch test relies on.
        return DaoUtils.getInstance().getStartPasswordDao().query(SessionManager.getInstance().getUserInfo().getId());
    }

    /** The window of the start-password dialog the screen shows. */
    private static View dialogView(Activity screen) throws Exception {
        TestApp.settle();
        // The number keyboard is the DialogFragment tagged FingerprintCheckDialog; settle first so
        // it has been added.
        Fragment dialog = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("FingerprintCheckDialog");
        return ((DialogFragment) dialog).getDialog().getWindow().getDecorView();
    }

    /** Taps the number keys of the dialog's keyboard. */
    private static void keys(View keyboard, String digits) throws Exception {
        for (char digit : digits.toCharArray()) {
            // Each key is found by its label text, one digit at a time.
            find(keyboard, String.valueOf(digit)).performClick();
        }
        TestApp.settle();
    }

    private static View inDialog(String text) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }


    /** Draws a gesture over the 3x3 points (numbered 1-9 by rows), as a finger does. */
    private static void draw(View lock, int... points) {
        // Points sit at cell centres of a square grid centred in the view: for 300 by 600, cell is
        // 100, left 0 and top 150, so point 6 (index 5, column 2, row 1) is touched at x 250, y
        // 300. The first point is ACTION_DOWN, the rest ACTION_MOVE, and ACTION_UP ends the
        // stroke.
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        float left = (lock.getWidth() - cell * 3) / 2f;
        float top = (lock.getHeight() - cell * 3) / 2f;
        for (int i = 0; i < points.length; i++) {
            int at = points[i] - 1;
            lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    left + cell * (at % 3) + cell / 2, top + cell * (at / 3) + cell / 2, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's fingerprint sensor, with a screen lock and one finger enrolled. */
    private static void fingerprintSensor() {
        Application app = RuntimeEnvironment.getApplication();
        // All four conditions are set on the application's own services, which the screen reads
        // when the option is clicked.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        fingerprints().setIsHardwareDetected(true);
        fingerprints().setDefaultFingerprints(1);
    }

    private static ShadowFingerprintManager fingerprints() {
        // The shadow of the application's FingerprintManager, used to enrol a finger and report
        // scan results.
        return (ShadowFingerprintManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }

    private void clearStarted() {
        // Pops started intents until none is left; the loop needs no body.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    private static void waitFinished(final Activity activity) throws Exception {
        // Screens often finish only after a server reply on another thread, so isFinishing is
        // polled.
        TestApp.waitFor("the screen to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /**
     * The last intent started by editor; confirm and the receiveResult calls answer it as the
     * request.
     */
    private Intent asked;

    /** Taps a row of the profile and starts the editor it asks for. */
    private <T extends Activity> T editor(Activity profile, int row) throws Exception {
        // The returned type is whatever screen was started, cast by follow, so the caller's
        // variable type must match it.
        profile.findViewById(row).performClick();
        asked = TestApp.nextScreen();
        return TestApp.follow(asked);
    }

    /** Confirms the editor and hands its result back to the profile, as Android does. */
    private void confirm(Activity profile, Activity edit) throws Exception {
        edit.findViewById(R.id.tv_right_btn).performClick();
        waitFinished(edit);
        // The editor's result code and data reach the profile's onActivityResult, which updates
        // the shown values.
        shadowOf(profile).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }
}
