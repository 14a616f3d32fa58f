/*
 * Handles the first step of registration: it requests a verification code for a phone number
 * behind a swipe captcha, then has the model check the code the user entered. Both buttons get
 * OneTimeClickListener lambdas in inCreate rather than going through an onClick switch. The model
 * replies through onSuccess with a ResponseBean whose code selects the next step: 0 starts the
 * countdown, 1 opens PasswordActivity with the phone and code, and 2 posts a
 * register-to-phone-login event and closes the screen.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.util.viewlistener.OneTimeClickListener;
import com.app.base.util.SoftKeyBoardUtil;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.lornebex.ixdalio.teacher.data.bean.ResponseBean;
import com.lornebex.ixdalio.teacher.model.activity.LoginModel;
import com.lornebex.ixdalio.teacher.net.request.RequestVerifyCode;
import com.lornebex.ixdalio.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.ixdalio.teacher.presenter.dialog.SwipeCaptchaDialog;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.InputFilters;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;
import com.lornebex.ixdalio.teacher.view.activity.RegisterView;

public class RegisterActivity extends PermissionActivity<LoginModel, RegisterView> {

    @Override
    public Class<RegisterView> getRootViewClass() {
        return RegisterView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Unregistered in inDestroy. onMessageEvent has an empty body, so events arrive but are
        // ignored.
        EventBus.getDefault().register(this);
        getViewRef().getTvGetCode().setOnClickListener(new OneTimeClickListener(v -> {
            final String phone = getViewRef().getPhone();
            // Checks run in the same order as phone login, phone format first and then the
            // network, and a true filter result returns before the captcha is shown.
            if (FilterManger.instance().filter(new InputFilters().phoneFilter(phone))) return;
            if (FilterManger.instance().filter(new NetFilter())) return;
            SwipeCaptchaDialog.instance().setOnClickListener(new SwipeCaptchaDialog.OnClickListener() {
                @Override
                public void onStart() {
                    SoftKeyBoardUtil.closeInputMethod(getContext());
                }

                @Override
                public void onClick(int status) {
                    // Only status 1 triggers the REGISTER code request, and only after the
                    // permission callback accepts.
                    if (status == 1) {
                        setNETPermissionCallback(new PermissionCallback() {
                            @Override
                            public void onAccepted() {
                                getModelRef().getVerifyCode(phone,
                                        RequestVerifyCode.REGISTER);
                            }

                            @Override
                            public void onDenied() {

                            }
                        });
                    }
                }
            }).show(getContext(), getViewRef().getContentView());
        }));
        getViewRef().getBtnNextStep().setOnClickListener(new OneTimeClickListener(v -> {
            final String phone = getViewRef().getPhone();
            final String code = getViewRef().getCode();
            // Phone and code are checked together in one local filter chain; checkVerifyCode then
            // sends them to the model with the REGISTER kind.
            if (!FilterManger.instance().filter(new InputFilters().phoneFilter(phone).verifyCodeFilter(code))) {
                setNETPermissionCallback(new PermissionCallback() {
                    @Override
                    public void onAccepted() {
                        getModelRef().checkVerifyCode(phone, code, RequestVerifyCode.REGISTER);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        }));
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 滑动验证弹窗显示时屏蔽页面触摸
        if (SwipeCaptchaDialog.instance().isPopupWindowShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns this activity, which is then passed as the context to the captcha dialog and the
     * keyboard helper.
     */
    @Override
    public FragmentActivity getContext() {
        return this;
    }

    @Override
    public void inDestroy() {
        EventBus.getDefault().unRegister(this);
    }

    @Subscribe
    public void onMessageEvent(EventMessage msg) {

    }

    @Override
    public <T> void onSuccess(T obj) {
        if (obj instanceof ResponseBean) {
            ResponseBean bean = (ResponseBean) obj;
            switch (bean.code) {
                case 0:
                    getViewRef().startTimeDown();
                    break;
                case 1:
                    // PHONE is taken from the response field s, while CODE is read again from the
                    // view at the time the response arrives.
                    startActivity(new Intent(this, PasswordActivity.class)
                            .putExtra("PHONE", bean.s)
                            .putExtra("CODE", getViewRef().getCode()));
                    break;
                case 2:
                    // bean.s is carried by the event, and then this screen closes.
                    EventBusManger.registerToLoginPhone(bean.s);
                    finish();
                    break;
            }
            // Closes the captcha after every ResponseBean, whatever its code; other result types
            // leave it open.
            SwipeCaptchaDialog.instance().close();
        }
    }
}
