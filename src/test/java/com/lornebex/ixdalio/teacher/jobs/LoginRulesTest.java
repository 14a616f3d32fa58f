/*
 * Drives the login, phone-login, registration, password-recovery and profile-completion screens
 * under Robolectric, tapping views and checking the toast each tap leaves and whether a next
 * screen was started. Server answers are awaited through the latest toast rather than a fixed
 * delay, and tapAndWait packs that tap-then-wait step for the login button.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.RegisterUserBean;
import com.lornebex.ixdalio.teacher.presenter.activity.login.*;
import com.lornebex.ixdalio.teacher.widget.verifycode.LoginPhoneToastCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static com.lornebex.ixdalio.teacher.jobs.LoginJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the login and registration jobs rest on: the local count of wrong passwords, the teacher-only
 * login, the code checks and the server's refusals, the password rule and the completion steps' checks.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    /**
     * Robolectric's recorded toasts are cleared first because consecutive taps can show identical
     * text, and without the reset the previous tap's toast could end the wait before this tap's
     * answer arrives.
     */
    static void tapAndWait(LoginActivity login, String toast) {
        ShadowToast.reset();
        tap(login, R.id.btn_login);
        waitUntil(toast, () -> toast.equals(lastToast()));
    }

    /**
     * After one successful logIn(), five wrong passwords in a row give error, error, the
     * five-attempt warning on the third, error, then the lock on the fifth. The right password
     * afterwards still gets the lock toast.
     */
    @Test
    public void wrongPasswordsWarnOnTheThirdAndLockOnTheFifthAlsoAfterASuccess() {
        logIn();
        LoginActivity login = loginScreen();
        type(login, R.id.et_login_name, TEACHER);
        type(login, R.id.et_login_psd, "wrong123");
        for (String toast : new String[]{"账号或密码错误，请重新输入", "账号或密码错误，请重新输入",
                "注意！连续5次输入错误密码，您的账号将会锁定30分钟！", "账号或密码错误，请重新输入", "你的账号已被锁定30分钟！"}) {
            tapAndWait(login, toast);
        }
        type(login, R.id.et_login_psd, PASSWORD);
        tapAndWait(login, "你的账号已被锁定30分钟！");
        // Idling a second gives any posted activity start a chance to run before the check that no
        // screen was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(login).peekNextStartedActivity());

        // A separate code checker gets one success and then two failures for the same number, and
        // still ends on the plain wrong-code toast, so the success was not counted as a failure.
        LoginPhoneToastCondition codes = new LoginPhoneToastCondition();
        codes.verifySuccess("13800000001");
        codes.verifyFail("13800000001");
        codes.verifyFail("13800000001");
        assertEquals("a success counts no failure", "请输入正确的验证码", lastToast());
    }

    /**
     * A non-teacher is refused by both routes: password login shows the teacher-only toast, and on
     * the phone screen the captcha for a non-teacher number ends in a refusal without starting the
     * 120 s resend countdown.
     */
    @Test
    public void onlyTeachersMayLogIn() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_login_name, "student01");
        type(login, R.id.et_login_psd, PASSWORD);
        tapAndWait(login, "非教师用户，禁止登录！");

        tap(login, R.id.tv_login_phone);
        PhoneLoginActivity phoneLogin = follow(login, PhoneLoginActivity.class);
        type(phoneLogin, R.id.et_login_name, "13800000002");
        slideCaptcha(phoneLogin, R.id.tv_get_code);
        assertEquals("该手机号不是教师账号", lastToast());
        assertFalse(texts(phoneLogin).contains("120s后重新获取"));
    }

    /**
     * A number that is already registered closes the registration screen and leaves the number in
     * the login screen's name field.
     */
    @Test
    public void aRegisteredPhoneGoesBackToLoginFilledIn() {
        LoginActivity login = loginScreen();
        tap(login, R.id.ll_register);
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.et_register_phone, "13800000001");
        slideCaptcha(register, R.id.tv_get_code);
        assertEquals("手机号已注册", lastToast());
        assertTrue(register.isFinishing());
        assertEquals("13800000001", ((android.widget.EditText) login.findViewById(R.id.et_login_name)).getText().toString());
    }

    /**
     * A seven-digit number is refused locally before any captcha popup opens, a well-formed
     * unregistered number is refused after the captcha, and a wrong code on next step is refused
     * by the server with no next screen started.
     */
    @Test
    public void phoneAndCodeChecks() {
        LoginActivity login = loginScreen();
        tap(login, R.id.tv_login_forget_psd);
        PasswordFindActivity find = follow(login, PasswordFindActivity.class);
        type(find, R.id.et_phone, "1390000");
        tap(find, R.id.tv_get_code);
        assertEquals("请输入正确的手机号", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        type(find, R.id.et_phone, "13900000199");
        slideCaptcha(find, R.id.tv_get_code);
        assertEquals("该手机号未注册", lastToast());

        type(find, R.id.et_code, "000000");
        tap(find, R.id.btn_next_step);
        waitUntil("the code refused", () -> "请输入正确的验证码".equals(lastToast()));
        assertNull(shadowOf(find).peekNextStartedActivity());
    }

    /**
     * The phone and code arrive as extras; an empty password is refused locally, and a set
     * password goes to the server, whose wrong-code refusal keeps the user here.
     */
    @Test
    public void registeringNeedsAPasswordAndTheServerRefusesAWrongCode() {
        grantStorage();
        PasswordActivity password = start(PasswordActivity.class, new Intent()
                .putExtra("PHONE", "13900000198").putExtra("CODE", "000000"));
        tap(password, R.id.btn_confirm);
        assertEquals("请设置密码", lastToast());
        type(password, R.id.et_password_psd, "read2026");
        tap(password, R.id.btn_confirm);
        waitUntil("the server's refusal", () -> "请输入正确的验证码".equals(lastToast()));
        assertNull(shadowOf(password).peekNextStartedActivity());
    }

    /**
     * One intent marked as coming from registration, carrying an empty user bean, starts each
     * completion screen. A school named through the help dialog still needs a region, class can't
     * be picked before grade, and the name screen refuses an empty name.
     */
    @Test
    public void completionStepsCheckSchoolGradeClassAndName() {
        RegisterUserBean bean = new RegisterUserBean();
        Intent intent = new Intent().putExtra("FROM", "REGISTER").putExtra("register_user_bean", bean);
        SelectSchoolActivity school = start(SelectSchoolActivity.class, intent);
        tap(school, R.id.tv_title_right);
        assertEquals("请选择学校！", lastToast());
        tap(school, R.id.iv_help);
        Dialog named = ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.et_content)).setText("实验小学");
        named.findViewById(R.id.tv_sure).performClick();
        tap(school, R.id.tv_title_right);
        assertEquals("请选择地区！", lastToast());
        assertNull(shadowOf(school).peekNextStartedActivity());

        SelectClassActivity grade = start(SelectClassActivity.class, intent);
        tap(grade, R.id.tv_title_right);
        assertEquals("请选择年级！", lastToast());
        tap(grade, R.id.ll_select_class);
        assertEquals("请先选择年级！", lastToast());
        choose(grade, R.id.ll_select_grade, "一年级");
        tap(grade, R.id.tv_title_right);
        assertEquals("请选择班级！", lastToast());

        tap(start(ResetNameActivity.class, intent), R.id.tv_title_right);
        assertEquals("请输入姓名！", lastToast());
    }
}
