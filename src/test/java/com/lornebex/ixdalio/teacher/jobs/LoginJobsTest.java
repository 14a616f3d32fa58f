/*
 * Exercises the sign-in flows against the stub server through the app's own screens: splash
 * permissions and timing, the privacy notice, the agreement pages, password and SMS login,
 * registration, password reset, and the school, class and name setup that a new account goes
 * through. Accounts and codes come from the stub: newAccount repeats the register screens' two
 * calls, StubServer.lastCode reads the code the stub last issued for a phone and purpose, and
 * canLogIn checks afterwards that a password really works. Screens are reached through
 * loginScreen, which grants storage first, and next, which waits for an activity started
 * asynchronously before following it.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.util.SharedPreferencesUtil;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.net.request.RequestLogin;
import com.lornebex.ixdalio.teacher.net.request.RequestRegister;
import com.lornebex.ixdalio.teacher.net.request.RequestVerifyCode;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserRegisterOrgInfo;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.login.*;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.StubClient;
import backend.StubServer;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, privacy notice, agreements, password and SMS login, registration,
 * password reset and completing a new account's school, class and name, through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** The stub's API (made in the test's sandbox, where the stub and its SMS log live). */
    static CommonService api() {
        // api() leaves StubClient.token as it is, so the last test sets the token before an
        // authenticated call and clears it again afterwards.
        return StubClient.service(CommonService.class);
    }

    /** Makes an account on the stub the way the register screens do (code, then register). */
    static void newAccount(String phone, String password) {
        // The code request must come first, because register sends the code the stub recorded for
        // this phone under the same userRegister purpose.
        api().getVerifyCode(new RequestVerifyCode(phone, "userRegister"), "ROLE_Teacher").toBlocking().first();
        api().register(new RequestRegister("ROLE_Teacher", phone, password, StubServer.lastCode(phone, "userRegister")))
                .toBlocking().first();
    }

    static boolean canLogIn(String account, String password) {
        // Only the password and account are filled in; a response code of 200 counts as success.
        return api().login(new RequestLogin("", "", password, account)).toBlocking().first().code == 200;
    }

    static LoginActivity loginScreen() {
        // Storage is granted before the start so the login screen does not stop to ask for it.
        grantStorage();
        return start(LoginActivity.class, new Intent());
    }

    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        // peekNextStartedActivity leaves the intent queued, so follow can still consume it after
        // the wait.
        waitUntil(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, type);
    }

    /** Opens the grade or class list from its row and confirms the item. */
    static void choose(android.app.Activity screen, int row, String item) {
        // Tapping the row opens a list dialog; the item is picked by its text and then confirmed
        // with tv_sure.
        tap(screen, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        itemWith(dialog.findViewById(R.id.recycler_view), item).performClick();
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void splashCountsTwoSecondsThenOpensLoginEvenWhenStorageIsDenied() {
        // Storage is not granted here, so the splash starts the system permission request first.
        SplashActivity splash = start(SplashActivity.class, new Intent());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The denial is delivered by hand with request code 200 and both storage permissions
        // refused.
        splash.onRequestPermissionsResult(200, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("需要必须的权限", lastToast());
        // After 1 s nothing has been started, and after 3 s in total the login screen has, so the
        // denial does not block the route.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        follow(splash, LoginActivity.class);
    }

    @Test
    public void privacyNoticeLinksToThePolicyAndIsConfirmedOnce() {
        LoginActivity login = loginScreen();
        Dialog notice = ShadowDialog.getLatestDialog();
        waitUntil("the notice", () -> texts(notice.getWindow().getDecorView()).contains("欢迎使用教师阅读端。请阅读并同意《用户协议》和《隐私政策》后继续使用。"));
        // tv_protocol_2 opens the policy screen with DATA set to privacyProtocol.
        notice.findViewById(R.id.tv_protocol_2).performClick();
        assertEquals("privacyProtocol", follow(login, UserProtocolActivity.class).getIntent().getStringExtra("DATA"));
        // The back key does not dismiss the notice.
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.tv_confirm).performClick();
        assertFalse(notice.isShowing());
        // A second login screen shows no new notice: the latest dialog is still the one already
        // confirmed.
        loginScreen();
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void agreementAndPolicyOpenFromTheLoginLinks() {
        LoginActivity login = loginScreen();
        tap(login, R.id.tv_user_protocol);
        UserProtocolActivity agreement = follow(login, UserProtocolActivity.class);
        waitUntil("the agreement", () -> texts(agreement).toString().contains("用户应遵守法律法规"));
        // The first text on each protocol screen is its title.
        assertEquals("用户协议", texts(agreement).get(0));
        tap(login, R.id.tv_user_privacy_protocol);
        UserProtocolActivity policy = follow(login, UserProtocolActivity.class);
        waitUntil("the policy", () -> texts(policy).toString().contains("我们只收集提供服务所必需的信息"));
        assertEquals("隐私政策", texts(policy).get(0));
    }

    @Test
    public void passwordLoginOpensHomeOrTheFirstLoginPage() {
        HomeActivity home = logIn();
        assertTrue(SharedPreferencesUtil.isLogin());
        assertEquals(TEACHER, UserConfig.getCurrentUser().username);
        home.finish();

        LoginActivity login = loginScreen();
        // Logging in as teacher02 leads to the firstLogin page instead of home.
        type(login, R.id.et_login_name, "teacher02");
        type(login, R.id.et_login_psd, PASSWORD);
        tap(login, R.id.btn_login);
        assertTrue(next(login, EasyWebActivity.class).getIntent().getStringExtra("url").contains("views/firstLogin.html"));
    }

    @Test
    public void smsCodeLoginAfterTheSlideCaptcha() {
        LoginActivity login = loginScreen();
        tap(login, R.id.tv_login_phone);
        PhoneLoginActivity phoneLogin = follow(login, PhoneLoginActivity.class);
        type(phoneLogin, R.id.et_login_name, "13800000001");
        // slideCaptcha is what triggers the SMS; the button then counts down from 120 s.
        slideCaptcha(phoneLogin, R.id.tv_get_code);
        assertTrue(texts(phoneLogin).contains("120s后重新获取"));
        String code = StubServer.lastCode("13800000001", "login");
        // Picks a code that surely differs from the real one: if the real code is 123456, 654321
        // is typed instead.
        type(phoneLogin, R.id.et_code, code.equals("123456") ? "654321" : "123456");
        tap(phoneLogin, R.id.btn_login);
        waitUntil("the wrong code refused", () -> "请输入正确的验证码".equals(lastToast()));
        type(phoneLogin, R.id.et_code, code);
        tap(phoneLogin, R.id.btn_login);
        next(phoneLogin, HomeActivity.class);
        assertEquals(TEACHER, UserConfig.getCurrentUser().username);
    }

    @Test
    public void registerWithPhoneCodeAndPasswordEndsOnHome() {
        LoginActivity login = loginScreen();
        tap(login, R.id.ll_register);
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.et_register_phone, "13900000101");
        slideCaptcha(register, R.id.tv_get_code);
        type(register, R.id.et_code, StubServer.lastCode("13900000101", "userRegister"));
        tap(register, R.id.btn_next_step);
        PasswordActivity password = next(register, PasswordActivity.class);
        // A password of letters only is refused, while read2026, with letters and digits, is
        // accepted.
        type(password, R.id.et_password_psd, "abcdefgh");
        tap(password, R.id.btn_confirm);
        assertEquals("请按照要求设置密码！", lastToast());
        type(password, R.id.et_password_psd, "read2026");
        tap(password, R.id.btn_confirm);
        next(password, HomeActivity.class);
        assertTrue(SharedPreferencesUtil.isLogin());
        assertNotNull("logged in", UserConfig.getCurrentUser().token);
        assertNotNull(UserConfig.getCurrentUser().userId);
        // The new password works against the stub directly, not just in the app's own session.
        assertTrue(canLogIn("13900000101", "read2026"));
    }

    @Test
    public void forgottenPasswordIsResetAndTheAccountFilledIn() {
        newAccount("13900000102", "old12345");
        LoginActivity login = loginScreen();
        tap(login, R.id.tv_login_forget_psd);
        PasswordFindActivity find = follow(login, PasswordFindActivity.class);
        type(find, R.id.et_phone, "13900000102");
        slideCaptcha(find, R.id.tv_get_code);
        // Reset codes are issued under the updatePassword purpose, separate from register and
        // login codes.
        type(find, R.id.et_code, StubServer.lastCode("13900000102", "updatePassword"));
        tap(find, R.id.btn_next_step);
        PasswordResetActivity reset = next(find, PasswordResetActivity.class);
        type(reset, R.id.et_psd, "new12345");
        // The confirmation differs in one digit, so the mismatch toast fires and nothing is sent.
        type(reset, R.id.et_psd_confirm, "new12346");
        tap(reset, R.id.btn_next_step);
        assertEquals("两次输入不一致，请重新输入", lastToast());
        type(reset, R.id.et_psd_confirm, "new12345");
        tap(reset, R.id.btn_next_step);
        // Both the reset and the find screens finish, returning to the original login screen.
        waitUntil("back on the login screen", () -> reset.isFinishing() && find.isFinishing());
        assertEquals("密码重置成功", lastToast());
        // The reset phone number is filled into the login screen's account field.
        assertEquals("13900000102", ((android.widget.EditText) login.findViewById(R.id.et_login_name)).getText().toString());
        assertTrue(canLogIn("13900000102", "new12345"));
    }

    @Test
    public void newAccountCompletesSchoolClassAndNameAfterLogin() {
        newAccount("13900000103", "abc12345");
        LoginActivity login = loginScreen();
        type(login, R.id.et_login_name, "13900000103");
        type(login, R.id.et_login_psd, "abc12345");
        tap(login, R.id.btn_login);
        // A fresh account with no school yet lands on school selection after login.
        SelectSchoolActivity school = next(login, SelectSchoolActivity.class);
        tap(school, R.id.ll_select_place);
        Dialog places = ShadowDialog.getLatestDialog();
        // Each level of the place list appears only after the previous pick, so every item is
        // waited for before it is clicked.
        for (String place : new String[]{"浙江省", "杭州市", "西湖区"}) {
            waitUntil(place, () -> itemWith(places.findViewById(R.id.recycler_view), place) != null);
            itemWith(places.findViewById(R.id.recycler_view), place).performClick();
        }
        RecyclerView schools = school.findViewById(R.id.recycler_view);
        // The schools for the chosen district load asynchronously into the screen's own list.
        waitUntil("the schools", () -> itemWith(schools, "杭州市西湖第一小学") != null);
        itemWith(schools, "杭州市西湖第一小学").performClick();
        tap(school, R.id.tv_title_right);
        SelectClassActivity grade = follow(school, SelectClassActivity.class);
        choose(grade, R.id.ll_select_grade, "三年级");
        choose(grade, R.id.ll_select_class, "五班");
        tap(grade, R.id.tv_title_right);
        ResetNameActivity name = follow(grade, ResetNameActivity.class);
        type(name, R.id.et_user_name, "周老师");
        tap(name, R.id.tv_title_right);
        // Setup ends on the firstLoginC page, with the school and class screens already finished.
        assertTrue(next(name, EasyWebActivity.class).getIntent().getStringExtra("url").contains("views/firstLoginC.html"));
        assertTrue(SharedPreferencesUtil.isLogin() && school.isFinishing() && grade.isFinishing());

        // The token is set only around this one authenticated call, then cleared so later direct
        // calls do not carry it.
        StubClient.token = UserConfig.getCurrentUser().token;
        ResponseUserRegisterOrgInfo.DATA org = api().getUserRegisterOrgInfo().toBlocking().first().data;
        StubClient.token = null;
        assertEquals("杭州市西湖第一小学/三年级/五班/周老师", org.schoolName + "/" + org.gradeName + "/" + org.className + "/" + org.fullName);
    }
}
