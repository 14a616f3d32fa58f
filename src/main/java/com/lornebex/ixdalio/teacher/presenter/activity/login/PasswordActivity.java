/*
 * Lets a user set a password to finish registering as a teacher, using the phone number and
 * verification code passed in the PHONE and CODE intent extras. The confirm button checks the
 * password, waits for network permission, tests it against the password rules and asks the
 * LoginModel to register. A DBUser reply becomes the current user, opens HomeActivity and stores
 * the signed-in and first-login flags.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.util.viewlistener.OneTimeClickListener;
import com.app.base.util.SharedPreferencesUtil;
import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.db.DBUser;
import com.lornebex.ixdalio.teacher.model.activity.LoginModel;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.ixdalio.teacher.util.filter.ConditionChecker;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.InputFilters;
import com.lornebex.ixdalio.teacher.view.activity.PasswordView;

/**
 * 输入密码
 */
public class PasswordActivity extends PermissionActivity<LoginModel, PasswordView> {

    @Override
    public Class<PasswordView> getRootViewClass() {
        return PasswordView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        getViewRef().getBtnConfirm().setOnClickListener(new OneTimeClickListener(v -> {

            // The password is read when the button is tapped, not when the screen is created. The
            // filter rejects bad input with its own message before any intent extra is read.
            final String password = getViewRef().getPassword();
            if (FilterManger.instance().filter(new InputFilters().passwordFilter(password))) {
                return;
            }

            // getStringExtra returns null for a missing extra, so a caller that leaves out PHONE
            // or CODE passes null on to register.
            final String phone = getIntent().getStringExtra("PHONE");
            final String code = getIntent().getStringExtra("CODE");
            //注册（登录）
            if (TextUtils.isEmpty(password)) {
                UICToast.instance().showNormalToast("请设置密码");
                return;
            }
            setNETPermissionCallback(new PermissionCallback() {
                @Override
                public void onAccepted() {
                    // The rule check runs only after permission is granted; if it fails, a toast
                    // is shown and no request is sent.
                    if (new ConditionChecker().checkPassword(password)) {
                        getModelRef().register("ROLE_Teacher", phone, password, code);
                    } else {
                        UICToast.instance().showNormalToast("请按照要求设置密码！");
                    }
                }

                @Override
                public void onDenied() {

                }
            });
        }));
    }

    /**
     * Only a DBUser result is handled here. finish only schedules the activity to close, so the
     * preference write after it still runs.
     */
    @Override
    public <T> void onSuccess(T bean) {
        if (bean instanceof DBUser) {
            DBUser dbUser = (DBUser) bean;
            UserConfig.setCurrentUser(dbUser);
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            SharedPreferencesUtil.edit().putBoolean("is_login", true)
                    .putBoolean("is_first_login", true).apply();
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
