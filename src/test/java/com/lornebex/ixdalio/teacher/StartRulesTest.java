package com.lornebex.ixdalio.teacher;

import android.content.Intent;
import android.os.Looper;

import com.app.base.util.SharedPreferencesUtil;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.login.LoginActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules on the way from the start to the first screen: the splash routes by the stored login state,
 * and the login form refuses an empty account and an empty password before asking the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    @Test
    public void splashOpensHomeWhenLoggedIn() {
        // Storage is granted before the first screen starts, as in the login test below.
        grantStorage();
        SharedPreferencesUtil.edit().putBoolean("is_login", true).apply();
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // The splash routes only after a delay. Three seconds of main-looper time let its posted
        // start run before the next started screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesEmptyAccountAndPassword() {
        grantStorage();
        LoginActivity login = start(LoginActivity.class, new Intent());
        tap(login, R.id.btn_login);
        assertEquals("请输入账号", lastToast());

        // The account is checked first. The password message shows only once an account is typed.
        type(login, R.id.et_login_name, TEACHER);
        tap(login, R.id.btn_login);
        assertEquals("请输入密码", lastToast());
        // Both refusals come before any request, so no screen was started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
