/*
 * Logs a user in with a phone number and a verification code, and links to password login,
 * registration and the two protocol pages. toGetVerifyCode validates the phone and checks the
 * network, then shows a swipe captcha; it requests a code only when the captcha reports status 1.
 * login validates the phone and code, then must pass VerifyToastView before calling the model.
 * Results come back through onSuccess and are handled by type: a DBUser finishes login, a
 * ResponseBean with code 0 starts the countdown, and the string "Need_Complete_User_Info" sends
 * the user to school selection. The activity listens on the event bus between inCreate and
 * inDestroy, so other screens can close it.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.util.SharedPreferencesUtil;
import com.app.base.util.SoftKeyBoardUtil;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.RegisterUserBean;
import com.lornebex.ixdalio.teacher.data.bean.ResponseBean;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.data.db.DBUser;
import com.lornebex.ixdalio.teacher.model.activity.LoginModel;
import com.lornebex.ixdalio.teacher.net.request.RequestVerifyCode;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.dialog.SwipeCaptchaDialog;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.InputFilters;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;
import com.lornebex.ixdalio.teacher.util.filter.PhoneFilter;
import com.lornebex.ixdalio.teacher.util.filter.VerifyCodeFilter;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.view.activity.PhoneLoginView;
import com.lornebex.ixdalio.teacher.widget.verifycode.LoginPhoneToastCondition;
import com.lornebex.ixdalio.teacher.widget.verifycode.VerifyToastView;

public class PhoneLoginActivity extends PermissionActivity<LoginModel, PhoneLoginView> {

    @Override
    public Class<PhoneLoginView> getRootViewClass() {
        return PhoneLoginView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // All six ids get single-time listeners, and each click is routed by id in onClick.
        bindSingleTimeClickListener(R.id.ll_register, R.id.tv_login_password, R.id.btn_login, R.id.tv_get_code, R.id.tv_user_protocol,R.id.tv_user_privacy_protocol);
        // Paired with the unRegister call in inDestroy, so onMessageEvent stops receiving events
        // once the activity is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void inDestroy() {
        EventBus.getDefault().unRegister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 滑动验证弹窗显示时屏蔽页面触摸
        if (SwipeCaptchaDialog.instance().isPopupWindowShowing()) {
            // The check reads the shared SwipeCaptchaDialog instance, the same one shown from
            // toGetVerifyCode.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Subscribe
    public void onMessageEvent(EventMessage msg) {
        // Code 101 goes through toLoginActivity, so it also records the password-login analytics
        // before finishing. Code 111 only finishes, and every other code is ignored.
        switch (msg.code) {
            case 101:
                toLoginActivity();
                break;
            case 111:
                finish();
                break;
        }
    }

    @Override
    public <T> void onSuccess(T obj) {
        // All model outcomes arrive through this one generic callback, so the branch is chosen by
        // runtime type.
        if (obj instanceof DBUser) {
            loginSuccess((DBUser) obj);
        } else if (obj instanceof ResponseBean) {
            ResponseBean bean = (ResponseBean) obj;
            // Only a code request that returns 0 starts the countdown; other codes do not start
            // it.
            if (bean.code == 0)
                getViewRef().startTimeDown();
        } else if (obj instanceof String) {
            String s = (String) obj;
            // An empty RegisterUserBean is passed to school selection, the register flow is told
            // to finish through the event bus, and this screen closes. Any other string is
            // ignored.
            if ("Need_Complete_User_Info".equals(s)) {
                SelectSchoolActivity.newInstance(this, new RegisterUserBean());
                EventBusManger.finishRegister();
                finish();
            }
        }
        // Runs after every result of any type, so the captcha dialog is also closed after the
        // code-request response that followed a passed captcha.
        SwipeCaptchaDialog.instance().close();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        getViewRef().clearFocus();
        switch (v.getId()) {
            case R.id.tv_login_password:// 密码登录
                toLoginActivity();
                break;
            case R.id.btn_login:// 登录按钮
                login();
                break;
            case R.id.ll_register:// 注册
                register();
                break;
            case R.id.tv_get_code:// 获取动态验证码
                toGetVerifyCode();
                break;
            case R.id.tv_user_protocol:// 用户协议
                UserProtocolActivity.newInstance(this, UserProtocolActivity.USER_PROTOCOL);
                break;
            case R.id.tv_user_privacy_protocol:// 隐私协议
                UserProtocolActivity.newInstance(this, UserProtocolActivity.PRIVACY_PROTOCOL);
                break;
        }
    }

    // =============================================================================================
    // ==================================== ACTION =================================================
    // =============================================================================================

    /**
     * 注册
     */
    public void register() {
        // The keyboard is closed before the registration screen starts. This activity is not
        // finished, so it stays below RegisterActivity in the back stack.
        SoftKeyBoardUtil.closeInputMethod(this);
        startActivity(new Intent(this, RegisterActivity.class));
    }

    /**
     * 关闭当前页面, 回到密码登录界面
     */
    public void toLoginActivity() {
        // Records a MobRecord event and a FUN- log line with no user id, then finishes, which
        // shows whatever activity lies below in the back stack.
        MobRecord.getInstance().onEvent("1068");
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial(FunctionBean.getFunctionBean_NONE_USERID("1038")));//密码登录按钮
        SoftKeyBoardUtil.closeInputMethod(this);
        finish();
    }

    /**
     * 登陆成功之后的分支选择
     */
    private void loginSuccess(DBUser user) {
        // The login-success event is posted before the login flag is saved and before any
        // navigation.
        EventBusManger.phoneLoginSuccess();
        // On API 9 and above the flag is written asynchronously with apply; below that, commit
        // writes it synchronously.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            SharedPreferencesUtil.edit().putBoolean("is_login", true).apply();
        } else {
            SharedPreferencesUtil.edit().putBoolean("is_login", true).commit();
        }
        // 首次登陆进入引导页面
        if (user.firstLanding) {
            // First-time users open EasyWebActivity with the first-login page URL, and everyone
            // else goes to HomeActivity. Both branches finish this screen, so pressing back does
            // not return to it.
            Intent intent = new Intent(this, EasyWebActivity.class);
            intent.putExtra("url", WebUrlManager.getFirstLoginIndex());
            startActivity(intent);
            finish();
        } else {// 登陆跳转首页
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    /**
     * 用户登录
     */
    public void login() {
        // Analytics are recorded on every tap, before validation, so rejected attempts are counted
        // too.
        MobRecord.getInstance().onEvent("1066");
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial(FunctionBean.getFunctionBean_NONE_USERID("1037")));//验证码登录按钮
        SoftKeyBoardUtil.closeInputMethod(this);
        final String userName = getViewRef().getId();
        final String code = getViewRef().getCode();
        // Each filter chain checks for empty input and then format, and a true result returns. A
        // blank phone therefore stops here before the code is checked.
        if (FilterManger.instance().filter(new PhoneFilter().emptyFilter(userName).formatFilter(userName)))
            return;
        if (FilterManger.instance().filter(new VerifyCodeFilter().emptyFilter(code).formatFilter(code)))
            return;
        // The request runs only inside onAccepted, and only if VerifyToastView.verify returns true
        // for this phone with LoginPhoneToastCondition; otherwise no request is made.
        setNETPermissionCallback(new PermissionCallback() {
            @Override
            public void onAccepted() {
                if (VerifyToastView.instance().verify(userName, new LoginPhoneToastCondition()))
                    getModelRef().verifyCodeLogin(userName, code);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * 获取验证码
     */
    private void toGetVerifyCode() {
        final String phone = getViewRef().getId();
        // The phone format and network availability are checked before the captcha appears, and a
        // failure in either stops here without showing it.
        if (FilterManger.instance().filter(new InputFilters().phoneFilter(phone)))
            return;
        if (FilterManger.instance().filter(new NetFilter()))
            return;
        // The listener is set on the shared dialog instance before show is called.
        SwipeCaptchaDialog.instance().setOnClickListener(new SwipeCaptchaDialog.OnClickListener() {
            @Override
            public void onStart() {
                SoftKeyBoardUtil.closeInputMethod(getContext());
            }

            @Override
            public void onClick(int status) {
                // Only status 1 leads to a code request, which still waits for the permission
                // callback's onAccepted. Any other status does nothing here.
                if (status == 1) {
                    setNETPermissionCallback(new PermissionCallback() {
                        @Override
                        public void onAccepted() {
                            // Requests a code of the LOGIN kind; onSuccess starts the countdown
                            // when the response code is 0.
                            getModelRef().getVerifyCode(phone, RequestVerifyCode.LOGIN);
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                }
            }
        }).show(getContext(), getViewRef().getContentView());
    }
}
