/*
 * Runs the account screens end to end under Robolectric: registration with security questions,
 * password and WeChat login, phone binding, password reset by SMS or by answers, demo mode, an
 * expired session and input checks. Tests chain screens by taking the intent the last screen
 * started (nextScreen) and building the activity it names (follow), then assert on toasts,
 * StubServer's account record for PHONE, SessionManager and the local user table. launch records
 * the login screen's controller so bindPhoneOnWeChatLoginThenLogOut can end that screen later. The
 * WeChat reply is chosen by setting WXAPIFactory.answer before the tap: -2 yields the cancelled
 * toast, 0 a sign-in.
 */
package com.ixvavia.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.ixvavia.car.api.ApiApi;
import com.ixvavia.car.api.UserApi;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.ui.activity.login.AgreementActivity;
import com.ixvavia.car.ui.activity.login.BondPhoneActivity;
import com.ixvavia.car.ui.activity.login.LauncherActivity;
import com.ixvavia.car.ui.activity.login.LoginActivity;
import com.ixvavia.car.ui.activity.login.RegisterActivity;
import com.ixvavia.car.ui.activity.login.ResetPwdActivity;
import com.ixvavia.car.ui.activity.login.SetSecurityProblemActivity;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.WechatUtils;
import com.ixvavia.car.wxapi.WXEntryActivity;
import com.ixvavia.stub.server.StubServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.UUID;

import static com.ixvavia.car.TestApp.follow;
import static com.ixvavia.car.TestApp.nextScreen;
import static com.ixvavia.car.TestApp.toast;
import static com.ixvavia.car.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account jobs, each from the app's start (the launcher's MAIN/LAUNCHER intent, which opens the
 * login screen) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The one number the tests register, log in with or bind; sms and setNewPassword read
     * StubServer's record for this number, not for whatever was typed.
     */
    private static final String PHONE = "13800000004";

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
    }

    /**
     * JUnit runs this even when the test fails, so every startServer in setUp is matched by a
     * stopServer.
     */
    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void registerOpensSecurityQuestionSetup() throws Exception {
        Intent next = registerOnScreen();
        assertEquals(SetSecurityProblemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(-1, next.getIntExtra("type", 0));
        assertEquals("pass123", StubServer.account(PHONE).get("password").getAsString());
    }

    @Test
    public void setSecurityQuestionsNotTheSameTwice() throws Exception {
        Activity set = follow(registerOnScreen());
        TestApp.settle();
        TextView q1 = set.findViewById(R.id.tv_question_1);
        TextView q2 = set.findViewById(R.id.tv_question_2);
        pick(q1, "您母亲的姓名是？");
        pick(q2, "您母亲的姓名是？");
        assertEquals("", q1.getText().toString());
        pick(q1, "您的出生地是？");
        type(set, R.id.et_answer_1, "北京");
        type(set, R.id.et_answer_2, "王芳");
        set.findViewById(R.id.tv_register).performClick();
        // waitFor polls until the screen finishes, which happens only after the server has
        // answered the save.
        waitFor("the screen closed on the answer", set::isFinishing);
        // The stored ids must reflect the final two distinct questions, not the duplicate picked
        // first.
        assertEquals("[3,1]", StubServer.account(PHONE).getAsJsonArray("questionIds").toString());
    }

    @Test
    public void secondQuestionAloneIsSavedWithItsAnswerAndCheckedLater() throws Exception {
        Activity set = follow(registerOnScreen());
        TestApp.settle();
        pick(set.findViewById(R.id.tv_question_2), "您的出生地是？");
        type(set, R.id.et_answer_2, "北京");
        set.findViewById(R.id.tv_register).performClick();
        waitFor("the screen closed on the answer", set::isFinishing);

        // A fresh launcher start, so the forgot-password path begins from the login screen as a
        // user would reach it.
        launch().findViewById(R.id.tv_forget_password).performClick();
        Activity check = follow(nextScreen());
        type(check, R.id.et_phone, PHONE);
        check.findViewById(R.id.tv_question_reset_pwd).performClick();
        Activity answers = follow(nextScreen());
        TestApp.settle();
        type(answers, R.id.et_answer_1, "北京");
        answers.findViewById(R.id.tv_register).performClick();
        assertEquals(ResetPwdActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void loginKeepsUserAndOpensMain() throws Exception {
        TestApp.register(PHONE, "pass123");
        Activity login = launch();
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_pwd, "pass123");
        login.findViewById(R.id.tv_register_login).performClick();
        assertMain(nextScreen());
        // The token the server issued must reach both the in-memory session and the newest row of
        // the local user table.
        String token = StubServer.account(PHONE).get("token").getAsString();
        assertEquals(token, SessionManager.getInstance().getUserInfo().getToken());
        assertEquals(token, DaoUtils.getInstance().getUserInfoDao().queryLast().getToken());
    }

    @Test
    public void weChatLoginOfNewUserAsksToBindPhone() throws Exception {
        Intent bond = weChatLogin();
        assertEquals(BondPhoneActivity.class.getName(), bond.getComponent().getClassName());
        assertTrue(bond.getIntExtra("UserId", -1) > 0);
    }

    @Test
    public void bindPhoneLogsInBySmsThenTheBoundWeChatUserLogsStraightIn() throws Exception {
        bindPhoneOnWeChatLoginThenLogOut();
        assertMain(weChatLogin());
        assertEquals(StubServer.account(PHONE).get("token").getAsString(), SessionManager.getInstance().getUserInfo().getToken());
    }

    @Test
    public void weChatCancelledThenApprovedSignsInOnceAndStaysLoggedIn() throws Exception {
        bindPhoneOnWeChatLoginThenLogOut();
        Activity login = launch();
        WXAPIFactory.answer = -2;
        tapWeChat(login);
        assertEquals(login.getString(R.string.wechat_canceled), toast());
        WXAPIFactory.answer = 0;
        tapWeChat(login);
        assertMain(nextScreen());
        TestApp.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(StubServer.account(PHONE).get("token").getAsString(), SessionManager.getInstance().getUserInfo().getToken());
    }

    @Test
    public void aWeChatAnswerWithAnotherStateSignsNobodyIn() throws Exception {
        WechatUtils.getInstance().init(RuntimeEnvironment.getApplication());
        Activity login = launch();
        WXAPIFactory.answer = -2;
        tapWeChat(login);
        WXAPIFactory.answer = 0;
        // A sign-in answer with a random code and a state of the test's own making, which the app
        // must reject with the error toast and no screen started.
        SendAuth.Resp forged = new SendAuth.Resp();
        forged.code = UUID.randomUUID() + ":" + WXAPIFactory.weChatUser;
        forged.state = "00000000000";
        Bundle answer = new Bundle();
        // toBundle writes the response into extras in the layout the SDK's handleIntent reads, so
        // WXEntryActivity handles it as if WeChat had sent it.
        forged.toBundle(answer);
        follow(new Intent(login, WXEntryActivity.class).putExtras(answer));
        TestApp.settle();
        assertEquals(login.getString(R.string.wechat_error), toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void resetForgottenPasswordBySms() throws Exception {
        TestApp.register(PHONE, "pass123");
        Activity login = launch();
        login.findViewById(R.id.tv_forget_password).performClick();
        Activity check = follow(nextScreen());
        type(check, R.id.et_phone, PHONE);
        type(check, R.id.et_code, sms(check));
        check.findViewById(R.id.tv_register_login).performClick();
        Intent reset = nextScreen();
        assertEquals(ResetPwdActivity.class.getName(), reset.getComponent().getClassName());
        setNewPassword(follow(reset), "newpass1");
        assertMain(TestApp.login(PHONE, "newpass1"));
    }

    @Test
    public void resetForgottenPasswordBySecurityQuestions() throws Exception {
        TestApp.register(PHONE, "pass123");
        JsonObject user = StubServer.account(PHONE);
        final String[] r = new String[1];
        new UserApi().setQuestion(user.get("id").getAsLong(), user.get("token").getAsString(), 2, "李强", 5, "蓝色", TestApp.answer(r));
        waitFor("answers set", TestApp.done(r));

        Activity login = launch();
        login.findViewById(R.id.tv_forget_password).performClick();
        Activity check = follow(nextScreen());
        type(check, R.id.et_phone, PHONE);
        check.findViewById(R.id.tv_question_reset_pwd).performClick();
        Activity answers = follow(nextScreen());
        TestApp.settle();
        // The first question set (id 2 with 李强) must appear as question 1 on the answer screen.
        assertEquals("问题1：您父亲的姓名是？", ((TextView) answers.findViewById(R.id.tv_question_1)).getText().toString());
        type(answers, R.id.et_answer_1, "李强");
        type(answers, R.id.et_answer_2, "蓝色");
        answers.findViewById(R.id.tv_register).performClick();
        Intent reset = nextScreen();
        assertEquals(3, reset.getIntExtra("type", 0));
        setNewPassword(follow(reset), "newpass2");
    }

    @Test
    public void agreementShowsTheText() throws Exception {
        launch().findViewById(R.id.tv_register).performClick();
        Activity register = follow(nextScreen());
        register.findViewById(R.id.tv_agreement).performClick();
        Activity agreement = follow(nextScreen());
        assertTrue(agreement instanceof AgreementActivity);
        assertTrue(TestApp.texts(agreement.getWindow().getDecorView()).contains("一、服务内容"));
    }

    @Test
    public void demoModeOpensMainWithoutAccountAndStaysOnNextStart() throws Exception {
        launch().findViewById(R.id.tv_experience_model).performClick();
        assertMain(nextScreen());
        assertFalse(SessionManager.getInstance().isLogin());
        startLauncher();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void expiredTokenClearsSessionAndShowsLogin() throws Exception {
        TestApp.register(PHONE, "pass123");
        TestApp.login(PHONE, "pass123");
        final String[] r = new String[1];
        new ApiApi().login(PHONE, "pass123", "other-phone", TestApp.answer(r));
        waitFor("login elsewhere", TestApp.done(r));

        startLauncher();
        Intent next = nextScreen();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SessionManager.getInstance().isLogin());
        assertNull(DaoUtils.getInstance().getUserInfoDao().queryLast().getToken());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_in_other_device_relogin_plz), toast());
    }

    @Test
    public void inputChecksRefuseAndSendNothing() throws Exception {
        TestApp.register(PHONE, "pass123");
        String token = StubServer.account(PHONE).get("token").getAsString();
        LoginActivity login = (LoginActivity) launch();
        View button = login.findViewById(R.id.tv_register_login);
        // A ten-digit phone keeps the login button disabled; eleven digits enable it.
        type(login, R.id.et_phone, "1380000000");
        type(login, R.id.et_pwd, "x");
        assertFalse(button.isEnabled());
        type(login, R.id.et_phone, PHONE);
        assertTrue(button.isEnabled());
        // With an enabled button, an empty password or phone is caught on click and toasted.
        type(login, R.id.et_pwd, "");
        refused(button, "请输入6-16位密码");
        type(login, R.id.et_phone, "");
        refused(button, "请输入正确的手机号");
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_pwd, "pass123");
        // A null push client id must block login; the finally block restores an id so the rest of
        // the test runs with one.
        PushManager.getInstance().deliverClientId(login, null);
        try {
            refused(button, "推送id获取失败，请检查网络");
        } finally {
            PushManager.getInstance().deliverClientId(login, "cid-t4");
        }
        assertEquals(token, StubServer.account(PHONE).get("token").getAsString());

        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = follow(nextScreen());
        View send = register.findViewById(R.id.tv_register);
        // The register checks come in a fixed order: code, then password length, then the
        // confirmation, then the agreement box, each checked with all earlier fields valid.
        type(register, R.id.et_phone, "13800000005");
        refused(send, "请输入验证码");
        type(register, R.id.et_code, "123456");
        type(register, R.id.et_pwd, "12345");
        refused(send, "输入密码位数最少不低于6位");
        type(register, R.id.et_pwd, "123456");
        type(register, R.id.et_confirm_pwd, "123457");
        refused(send, "两次密码不一致");
        type(register, R.id.et_confirm_pwd, "123456");
        refused(send, "您还没有同意用户协议");
        assertNull(StubServer.account("13800000005"));
    }

    // ------------------------------------------------------------------ helpers

    /** The login screen the launcher opened last. */
    private ActivityController<LoginActivity> loginScreen;

    /** The login screen, as the launcher opens it with nobody logged in. */
    private Activity launch() throws Exception {
        startLauncher();
        Intent next = nextScreen();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept so the screen can be ended by hand after a logout.
        loginScreen = Robolectric.buildActivity(LoginActivity.class, next).setup();
        return loginScreen.get();
    }

    private void startLauncher() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ixvavia.car", LauncherActivity.class.getName());
        // Builds the launcher with the real MAIN/LAUNCHER intent, so it takes the same path as a
        // start from the home screen.
        Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        // Advances the main looper by one second so tasks the launcher posts with a delay run
        // before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Registers PHONE on the register screen; returns the screen it opens next. */
    private Intent registerOnScreen() throws Exception {
        launch().findViewById(R.id.tv_register).performClick();
        Activity register = follow(nextScreen());
        type(register, R.id.et_phone, PHONE);
        type(register, R.id.et_code, sms(register));
        type(register, R.id.et_pwd, "pass123");
        type(register, R.id.et_confirm_pwd, "pass123");
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        register.findViewById(R.id.tv_register).performClick();
        return nextScreen();
    }

    /** Taps the WeChat button on the login screen; returns the screen the answer opens. */
    private Intent weChatLogin() throws Exception {
        // The WeChat wrapper is a singleton: bind it to this test's application.
        WechatUtils.getInstance().init(RuntimeEnvironment.getApplication());
        tapWeChat(launch());
        return nextScreen();
    }

    /** Taps the WeChat button; WeChat answers through the app's WXEntryActivity, which ends at once. */
    private void tapWeChat(Activity login) throws Exception {
        // The tap must start WXEntryActivity, and following it must leave that screen finishing at
        // once after it handles the answer.
        login.findViewById(R.id.tv_login_wechat).performClick();
        Intent wx = nextScreen();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        assertTrue(follow(wx).isFinishing());
    }

    /** A new WeChat user binds PHONE by SMS on the screen its WeChat login opens, then logs out. */
    private void bindPhoneOnWeChatLoginThenLogOut() throws Exception {
        // Works only right after weChatLogin, which has set loginScreen through launch.
        Activity bond = follow(weChatLogin());
        type(bond, R.id.et_phone, PHONE);
        type(bond, R.id.et_code, sms(bond));
        ((CheckBox) bond.findViewById(R.id.cb_agreement)).setChecked(true);
        bond.findViewById(R.id.tv_register_login).performClick();
        assertMain(nextScreen());
        assertEquals(PHONE, SessionManager.getInstance().getUserInfo().getPhone());
        assertEquals(StubServer.account(PHONE).get("token").getAsString(), SessionManager.getInstance().getUserInfo().getToken());

        // The logout starts a fresh login screen with the task cleared.
        SessionManager.getInstance().logout(RuntimeEnvironment.getApplication());
        nextScreen();   // the login screen the logout opens, clearing the task: the first login screen ends
        // The first login screen was built by a controller, and Robolectric does not act on the
        // clearing flags, so its lifecycle is ended by hand before the next launch.
        loginScreen.pause().stop().destroy();
    }

    /** Asks for an SMS code; once the countdown shows, reads the text message. */
    private String sms(Activity screen) throws Exception {
        final View button = screen.findViewById(R.id.btn_get_code);
        button.performClick();
        waitFor("SMS sent", () -> !button.isEnabled());
        return StubServer.smsCode(PHONE);
    }

    private void setNewPassword(Activity reset, String password) throws Exception {
        type(reset, R.id.et_pwd, password);
        type(reset, R.id.et_confirm_pwd, password);
        reset.findViewById(R.id.tv_register).performClick();
        // A successful reset returns to the login screen, and the server must hold the new
        // password.
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(password, StubServer.account(PHONE).get("password").getAsString());
    }

    private void assertMain(Intent intent) throws Exception {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        Activity main = follow(intent);
        // The main screen must stay open once built; a screen that redirects at once fails here.
        assertFalse(main.isFinishing());
    }

    /**
     * Settling first lets the click's checks and toast run; a refused click must start no screen.
     */
    private void refused(View button, String message) throws Exception {
        button.performClick();
        TestApp.settle();
        assertEquals(message, toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Picks a question in the bottom sheet the question row opens. */
    private void pick(TextView row, String question) throws Exception {
        row.performClick();
        TestApp.settle();
        // The sheet is whatever dialog was shown last, so nothing else may open a dialog between
        // the tap and this lookup.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View item = find(sheet.getWindow().getDecorView(), question);
        assertNotNull(question, item);
        item.performClick();
    }

    /**
     * Depth-first search in child order; returns the first TextView whose whole text equals the
     * given one, or null if none matches.
     */
    private View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * setText runs any TextWatcher as typing would, which is what updates the login button's
     * enabled state in inputChecksRefuseAndSendNothing.
     */
    private void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
