/*
 * Handles the first step of password recovery. The user enters a phone number, requests a
 * verification code behind a swipe captcha, then submits the phone and code to be checked. Both
 * buttons pass through input filters and the network-permission callback before calling the
 * LoginModel with the PASSWORD purpose. The answer arrives in onSuccess as a ResponseBean whose
 * code selects the outcome. The screen registers on the event bus in inCreate so bus code 102 can
 * close it, and unregisters in inDestroy.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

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
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.InputFilters;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;
import com.lornebex.ixdalio.teacher.view.activity.PasswordFindView;

/**
 * 找回密码1
 */
public class PasswordFindActivity extends PermissionActivity<LoginModel, PasswordFindView> {

    @Override
    public Class<PasswordFindView> getRootViewClass() {
        return PasswordFindView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        getViewRef().getBtnNextStep().setOnClickListener(new OneTimeClickListener(v -> {
            final String phone = getViewRef().getPhone();
            final String code = getViewRef().getCode();

            // Both fields are checked in one filter call; any rejection ends the tap without
            // sending a request.
            if (FilterManger.instance().filter(new InputFilters().phoneFilter(phone).verifyCodeFilter(code))) {
                return;
            }

            setNETPermissionCallback(new PermissionCallback() {
                @Override
                public void onAccepted() {
                    getModelRef().checkVerifyCode(phone, code, RequestVerifyCode.PASSWORD);
                }

                @Override
                public void onDenied() {

                }
            });
        }));

        // Before the captcha opens, the phone number and the network state are checked, so a
        // rejected number or a missing connection never shows the dialog.
        getViewRef().getTvGetCode().setOnClickListener(new OneTimeClickListener(v -> {

            final String phone = getViewRef().getPhone();
            if (FilterManger.instance().filter(new InputFilters().phoneFilter(phone))) {
                return;
            }

            if (FilterManger.instance().filter(new NetFilter())) {
                return;
            }
            // The captcha dialog is one shared instance whose listener is replaced on each tap.
            // Only checkStatus 1 goes on to request a code; any other status sends nothing.
            SwipeCaptchaDialog.instance().setOnClickListener(new SwipeCaptchaDialog.OnClickListener() {
                @Override
                public void onClick(int checkStatus) {
                    if (checkStatus == 1) {
                        setNETPermissionCallback(new PermissionCallback() {
                            @Override
                            public void onAccepted() {
                                getModelRef().getVerifyCode(phone, RequestVerifyCode.PASSWORD);
                            }

                            @Override
                            public void onDenied() {

                            }
                        });
                    }
                }

                @Override
                public void onStart() {
                    SoftKeyBoardUtil.closeInputMethod(getContext());
                }
            }).show(getContext(), getViewRef().getContentView());
        }));
    }

    @Subscribe
    public void onMessageEvent(EventMessage event) {
        int code = event.code;
        switch (code) {
            case 102://重置密码成功
                finish();
                break;
        }
    }

    /**
     * While the captcha popup is showing, this returns false without calling the normal dispatch,
     * so views underneath never receive the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwipeCaptchaDialog.instance().isPopupWindowShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void inDestroy() {
        EventBus.getDefault().unRegister(this);
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    /**
     * Code 1 opens PasswordResetActivity. It expects response.obj1 to be a String name and
     * response.s to hold the phone, and it reads the code again from the view, so a code edited
     * after the check is the one passed on. Code 0 starts the resend countdown. The captcha dialog
     * is closed for every ResponseBean, whatever its code.
     */
    @Override
    public <T> void onSuccess(T bean) {
        if (bean instanceof ResponseBean) {
            ResponseBean response = (ResponseBean) bean;
            switch (response.code) {
                case 1:
                    final Intent intent = new Intent(this, PasswordResetActivity.class);
                    intent.putExtra("NAME", (String) response.obj1);
                    intent.putExtra("PHONE", response.s);
                    intent.putExtra("CODE", getViewRef().getCode());
                    startActivity(intent);
                    break;
                case 0:
                    getViewRef().startTimeDown();
                    break;
            }
            SwipeCaptchaDialog.instance().close();
        }
    }
}
