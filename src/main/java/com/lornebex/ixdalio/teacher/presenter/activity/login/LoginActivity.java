/*
 * Runs the account-and-password sign-in screen as the presenter between a LoginView and a
 * LoginModel, both named through the PermissionActivity type parameters. On creation it clears the
 * signed-in flag, stops audio playback, finishes other activities and unbinds the push account, so
 * the screen starts from a signed-out state. Taps reach onClick, which either opens another screen
 * or calls login; login validates the input, waits for network permission and hands the
 * credentials to the model. The model answers through onSuccess or onError, and other screens
 * reach this one through the event bus, which inCreate registers and inDestroy unregisters.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.app.base.manager.ActManager;
import com.app.base.util.SharedPreferencesUtil;
import com.app.base.util.SoftKeyBoardUtil;
import com.app.base.widget.UICToast;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.RegisterUserBean;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.data.behavior.LoginBehaviorBean;
import com.lornebex.ixdalio.teacher.data.db.DBUser;
import com.lornebex.ixdalio.teacher.model.activity.LoginModel;
import com.lornebex.ixdalio.teacher.player.audio.AudioService;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.dialog.ProtocolNoticeDialog;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.util.filter.AccountFilter;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.PasswordFilter;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.view.activity.LoginView;
import com.lornebex.ixdalio.teacher.widget.verifycode.LoginPasswordToastCondition;
import com.lornebex.ixdalio.teacher.widget.verifycode.VerifyToastView;

import java.net.SocketTimeoutException;

public class LoginActivity extends PermissionActivity<LoginModel, LoginView> {

    @Override
    public Class<LoginView> getRootViewClass() {
        return LoginView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Sets is_login to false here; only loginSuccess sets it back to true, so the stored flag
        // reads signed out for as long as this screen is in use.
        AudioService.stopAudioPlayService(this);
        SharedPreferencesUtil.edit().putBoolean("is_login",false).apply();
        EventBus.getDefault().register(this);
        ActManager.getInstance().finishAllOtherActivity();
        PushServiceFactory.getCloudPushService().clearNotifications();
        // Unbinding runs asynchronously, and both callbacks only write a log line, so a failed
        // unbind does not stop the login screen from being set up.
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("test","解绑账户成功!"+response );
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("test","解绑账户失败!"+errorCode+",s1:"+errorMessage );
            }
        });
        // Only views listed here send their taps to onClick below, so a view left out never
        // reaches its case in the switch.
        bindSingleTimeClickListener(new int[]{R.id.tv_login_phone, R.id.ll_register, R.id.tv_login_forget_psd, R.id.btn_login,R.id.tv_user_protocol,R.id.tv_user_privacy_protocol});
        bindSingleTimeClickListener(new int[]{R.id.tv_login_phone}, 5);

       // The protocol notice opens over the login screen only when the stored preference asks for
       // it.
       if(SharedPreferencesUtil.isShowProtocol()){
           new ProtocolNoticeDialog().show(getSupportFragmentManager());
       }
    }

    /**
     * forgetPassword, register and phoneLogin each close the keyboard, log a usage entry with
     * their own code and open the next screen without finishing this one, so the user can come
     * back here.
     */
    public void forgetPassword(){
        SoftKeyBoardUtil.closeInputMethod(this);
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial(FunctionBean.getFunctionBean_NONE_USERID("1002")));
        startActivity(new Intent(this, PasswordFindActivity.class));
    }
    public void register(){
        SoftKeyBoardUtil.closeInputMethod(this);
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial(FunctionBean.getFunctionBean_NONE_USERID("1001")));
        startActivity(new Intent(this, RegisterActivity.class));
    }
    public void phoneLogin(){
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial(FunctionBean.getFunctionBean_NONE_USERID("1036")));
        SoftKeyBoardUtil.closeInputMethod(this);
        startActivity(new Intent(this, PhoneLoginActivity.class));
    }

    /**
     * Each filter call returns true when the input is rejected, which ends login early. The
     * account is checked before the password, so when both are empty only the account is reported.
     */
    public void login(){
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial(FunctionBean.getFunctionBean_NONE_USERID("1035")));
        SoftKeyBoardUtil.closeInputMethod(this);
        final String userName = getViewRef().getId();
        final String psd = getViewRef().getPassword();
        if(FilterManger.instance().filter(new AccountFilter().emptyFilter(userName))) {
            return;
        }
        if(FilterManger.instance().filter(new PasswordFilter().emptyFilter(psd))){
            return;
        }
        // The request waits inside the permission callback, so nothing is sent if network
        // permission is refused; onDenied leaves the screen unchanged.
        setNETPermissionCallback(new PermissionCallback() {
            @Override
            public void onAccepted() {
                // The verify check can still stop the request after permission is granted. Only
                // when it passes is the loading layout shown, and onSuccess or onError later
                // brings the data layout back.
                if (VerifyToastView.instance().verify(userName,new LoginPasswordToastCondition())) {
                    getViewRef().getStateView().showLoadingLayout();
                    getModelRef().login(userName, psd);
                }
            }

            @Override
            public void onDenied() {

            }
        });

    }

    /**
     * Stores the signed-in flag and logs the login, then picks the next screen from firstLanding:
     * a first-time user gets the first-login web page in EasyWebActivity, and anyone else goes to
     * HomeActivity. Both branches finish this activity, so Back does not return to login.
     */
    private void loginSuccess(DBUser userInfo) {
        SharedPreferencesUtil.edit().putBoolean("is_login",true).apply();
        LogWriter.writeLog("BEH-", LoginBehaviorBean.getJsonSerial("1"));
        if (userInfo.firstLanding) {
            Intent intent = new Intent(this, EasyWebActivity.class);
            intent.putExtra("url", WebUrlManager.getFirstLoginIndex());
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    /**
     * Handles codes sent over the bus by other screens. Codes 101 and 102 put the String in
     * event.obj into the account field, and 102 also shows a toast first. Codes 111 and 112 close
     * this screen, and any other code is ignored. For 101 and 102, event.obj must be a String or
     * the cast throws.
     */
    @Subscribe
    public void onMessageEvent(EventMessage event) {
        int code = event.code;
        switch (code){
            case 101:
                getViewRef().setId((String) event.obj);
                break;
            case 102:
                UICToast.instance().showNormalToast("密码重置成功");
                getViewRef().setId((String) event.obj);
                break;
            case 111:
            case 112:
              finish();
                break;
        }
    }

    @Override
    public void inDestroy() {
        EventBus.getDefault().unRegister(this);
    }

    /**
     * Every failure restores the data layout that login hid behind the loading state. Only a
     * socket timeout shows a toast; any other error ends here with no message.
     */
    @Override
    public void onError(Throwable e) {
        getViewRef().getStateView().showDataLayout();
        if(e instanceof SocketTimeoutException){
            UICToast.instance().showNormalToast("请求超时！");
        }
    }

    /**
     * A DBUser result means the sign-in succeeded. A String result is compared with the
     * profile-incomplete marker; on a match the user goes to school selection with an empty
     * RegisterUserBean, the registration flow is told to finish and this screen closes. Any other
     * string or type is ignored.
     */
    @Override
    public <T> void onSuccess(T bean) {
        if(bean instanceof DBUser){
            loginSuccess((DBUser) bean);
            getViewRef().getStateView().showDataLayout();
        }else if(bean instanceof String){
             if("Need_Complete_User_Info".equals(bean)){
                 SelectSchoolActivity.newInstance(this,new RegisterUserBean());
                EventBusManger.finishRegister();
                finish();
             }
        }
    }

    /**
     * Calls the base click handling first, then clears focus from the view's inputs before
     * choosing an action by view id. The login and phone-login cases record their usage event
     * before starting.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        getViewRef().clearFocus();
        switch (v.getId()) {
            case R.id.ll_register://沒有账号注册账号画面
                register();
                break;
            case R.id.tv_login_forget_psd://忘记密码
                forgetPassword();
                break;
            case R.id.tv_login_phone:
                MobRecord.getInstance().onEvent("1067");
                phoneLogin();
                break;
            case R.id.btn_login:
                MobRecord.getInstance().onEvent("1065");
                login();
                break;
            case R.id.tv_user_protocol:
                UserProtocolActivity.newInstance(this, UserProtocolActivity.USER_PROTOCOL);
                break;
            case R.id.tv_user_privacy_protocol:
                UserProtocolActivity.newInstance(this, UserProtocolActivity.PRIVACY_PROTOCOL);
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
