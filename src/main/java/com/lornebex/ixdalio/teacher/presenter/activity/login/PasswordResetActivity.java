/*
 * Sets a new password in the recovery flow from the NAME, PHONE and CODE extras sent by
 * PasswordFindActivity. The name is shown in the view and kept until the LoginModel reports
 * success with a ResponseBean code of 0. It is then passed to the event bus helper and the screen
 * closes.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.login;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.util.viewlistener.OneTimeClickListener;
import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.data.bean.ResponseBean;
import com.lornebex.ixdalio.teacher.model.activity.LoginModel;
import com.lornebex.ixdalio.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.util.filter.ConditionChecker;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.InputFilters;
import com.lornebex.ixdalio.teacher.view.activity.PasswordResetView;

/**
 * 重置密码
 */
public class PasswordResetActivity extends PermissionActivity<LoginModel, PasswordResetView> {

    /**
     * Account name from the NAME extra, kept so onSuccess can pass it on after a successful reset.
     */
    private String name;

    @Override
    public Class<PasswordResetView> getRootViewClass() {
        return PasswordResetView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        name = getIntent().getStringExtra("NAME");
        getViewRef().setName(name);
        getViewRef().getBtnNextStep().setOnClickListener(new OneTimeClickListener(v -> {
            final String password = getViewRef().getPassword();
            final String passwordConfirm = getViewRef().getPasswordConfirm();
            // Only the first entry goes through the filter; the confirmation is compared by
            // equality, and a mismatch shows a toast without sending anything.
            if (FilterManger.instance().filter(new InputFilters().passwordFilter(password))) {
                return;
            }
            if (password.equals(passwordConfirm)) {
                final String phone = getIntent().getStringExtra("PHONE");
                final String code = getIntent().getStringExtra("CODE");
                setNETPermissionCallback(new PermissionCallback() {
                    @Override
                    public void onAccepted() {
                        // The rule check runs after permission is granted. Both entries are equal
                        // at this point, so sending passwordConfirm sends the same value as
                        // password.
                        if (new ConditionChecker().checkPassword(password)) {
                            getModelRef().updateUserPassword(phone, passwordConfirm, code);
                        } else {
                            UICToast.instance().showNormalToast("请按照要求设置密码！");
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            } else {
                UICToast.instance().showNormalToast("两次输入不一致，请重新输入");
            }
        }));
    }

    /**
     * Only code 0 counts as success; any other code leaves the screen open with no message from
     * here.
     */
    @Override
    public <T> void onSuccess(T bean) {
        if (bean instanceof ResponseBean) {
            ResponseBean response = (ResponseBean) bean;
            if (response.code == 0) {
                EventBusManger.resetPasswordToLogin(name);
                finish();
            }
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
