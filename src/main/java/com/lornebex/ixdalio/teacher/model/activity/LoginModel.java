/*
 * Runs the teacher app's sign-in, registration, verification-code, password-reset, school lookup
 * and organisation-info requests through the injected DataManager. Each request runs on the IO
 * scheduler and its result is delivered on the Android main thread. Results go back through the
 * BaseModel notifySuccess and notifyError callbacks. Some of them are plain marker strings such as
 * "418", "Fail", "Need_Complete_User_Info" or "Update_Register_Success", which callers must match
 * exactly. Both login paths build a DBUser from the response event, store it with
 * UserConfig.setCurrentUser and then finish in getUserRegisterOrgInfo. Both register paths finish
 * in registerToGetUserInfo instead.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import android.text.TextUtils;

import com.app.base.widget.UICToast;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.ResponseBean;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.data.db.DBUser;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.RequestCheckVerifyCode;
import com.lornebex.ixdalio.teacher.net.request.RequestLogin;
import com.lornebex.ixdalio.teacher.net.request.RequestRegister;
import com.lornebex.ixdalio.teacher.net.request.RequestUpdateUserPassword;
import com.lornebex.ixdalio.teacher.net.request.RequestUpdateUserRegisterOrgInfo;
import com.lornebex.ixdalio.teacher.net.request.RequestUserRegister;
import com.lornebex.ixdalio.teacher.net.request.RequestVerifyCode;
import com.lornebex.ixdalio.teacher.net.request.RequestVerifyCodeLogin;
import com.lornebex.ixdalio.teacher.net.response.BaseResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponseCheckVerifyCode;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetSchools;
import com.lornebex.ixdalio.teacher.net.response.ResponseRegister;
import com.lornebex.ixdalio.teacher.net.response.ResponseUpdateUserPassword;
import com.lornebex.ixdalio.teacher.net.response.ResponseUser;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserRegisterOrgInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseVerifyCode;
import com.lornebex.ixdalio.teacher.net.response.ResponseVerifyCodeLogin;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;
import com.lornebex.ixdalio.teacher.util.filter.PhoneFilter;
import com.lornebex.ixdalio.teacher.util.record.MobLogBean;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.widget.verifycode.LoginPasswordToastCondition;
import com.lornebex.ixdalio.teacher.widget.verifycode.LoginPhoneToastCondition;
import com.lornebex.ixdalio.teacher.widget.verifycode.VerifyToastView;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each instance gets its own DataManager from a fresh Dagger component in the constructor, so
 * manager is set before any request method can run.
 */
public class LoginModel extends BaseModel {

    /**
     * Filled by LoginModel_MembersInjector.injectManager during construction; every request below
     * goes through this one field.
     */
    @Inject
    protected DataManager manager;

    public LoginModel() {
        // Injection has to happen here, because every public method dereferences manager straight
        // away and would fail on a null field otherwise.
        DaggerModelComponent.create().inject(this);
    }

    /**
     * Password login. A 200 is accepted only for a teacher account. A 417, or a 400 whose message
     * contains the wrong-account-or-password phrase, records a failed attempt for this username in
     * VerifyToastView and reports a fixed error. Any other 400 or other code shows the server
     * message and reports it.
     */
    public void login(final String username , String password) {
        // observeOn(main) runs onNext and onError, and so every toast and notify call below, on
        // the UI thread, while subscribeOn(io) keeps the network call off it. The request carries
        // two empty strings ahead of password and username, the same shape registerToGetUserInfo
        // uses.
        manager.login(new RequestLogin("","",password,username)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseUser>() {
            @Override
            public void onError(Throwable e) {
                // The base subscriber's handler runs first, then the same Throwable is passed to
                // the caller unchanged; every subscriber in this class follows that order.
                super.onError(e);
                notifyError(e);
            }

            @Override
            public void onNext(ResponseUser responseUser) {
                if(responseUser.code==200) {
                    ResponseUser.EVENT event = responseUser.data.event;
                    if(!event.webAuthorities.isEmpty()){
                        // Only accounts whose webAuthorities contain "ROLE_Teacher" may sign in;
                        // any other role gets a toast and an error, and the current user is left
                        // unchanged.
                        if(event.webAuthorities.contains("ROLE_Teacher")){
                            // The DBUser copies the event field by field in the constructor's
                            // positional order. Adding a field means updating all three identical
                            // constructions, in login, registerToGetUserInfo and verifyCodeLogin.
                            DBUser user=new DBUser(
                                    event.avatarUrl,
                                    event.currentDate,
                                    event.enterTime,
                                    event.firstLanding,
                                    event.fullname,
                                    event.gender,
                                    event.groupId,
                                    event.groups,
                                    event.isValid,
                                    event.schoolId,
                                    event.schoolLogoUrl,
                                    event.schoolName,
                                    event.subject,
                                    event.token,
                                    event.userId,
                                    event.userManagement,
                                    event.username,
                                    event.webAuthorities,
                                    event.xd
                            );
                            // The current user (with its token) is stored first, so the org-info
                            // request below is sent as this user.
                            UserConfig.setCurrentUser(user);

                            // Records a successful password login for this username, the
                            // counterpart of the verifyFail calls in the 417 and 400 branches
                            // below.
                            VerifyToastView.instance().verifySuccess(username,new LoginPasswordToastCondition());
                            // Without a school the user is sent to complete it ("Need_Complete_User_Info").
                            getUserRegisterOrgInfo(user);
                        }else{
                            UICToast.instance().showNormalToast("非教师用户，禁止登录！");
                            notifyError(new Exception("非教师用户，禁止登陆！"));
                        }
                    }
                }else if(responseUser.code==417){
                    // A 417 always counts as wrong credentials, whatever message the server sent.
                    VerifyToastView.instance().verifyFail(username,new LoginPasswordToastCondition());
                    notifyError(new Exception("账号或密码错误，请重新输入！"));
                }else if(responseUser.code==400){
                    // A 400 counts as wrong credentials only when its message contains the
                    // wrong-account-or-password phrase. For example, a 400 with no message is
                    // shown and reported as it stands, while one containing the phrase goes
                    // through verifyFail exactly like a 417.
                    if(TextUtils.isEmpty(responseUser.message) || !responseUser.message.contains("账号或密码错误")){
                        UICToast.instance().showNormalToast(responseUser.message);
                        notifyError(new Exception(responseUser.message));
                    }else{
                        VerifyToastView.instance().verifyFail(username,new LoginPasswordToastCondition());
                        notifyError(new Exception("账号或密码错误，请重新输入！"));
                    }
                }else{
                    // Any other code shows and reports the server message unchanged.
                    UICToast.instance().showNormalToast(responseUser.message);
                  notifyError(new Exception(responseUser.message));
                }
            }
        });
    }

    /**
     * Older registration flow. On success it logs in with the same phone and password, so the
     * caller's result (the logged-in user, or "Fail") comes from registerToGetUserInfo.
     */
    public void register(String userName,String phone,String password,String code) {
        manager.register(new RequestRegister(userName,phone,password,code)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseRegister>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyError(e);
            }

            @Override
            public void onNext(ResponseRegister responseRegister) {
                // Only 200 leads on to the automatic login; any other code shows the server
                // message and reports it as an error.
                if(responseRegister.code==200) {
                    registerToGetUserInfo(phone,password);
                }else{
                    UICToast.instance().showNormalToast(responseRegister.message);
                    notifyError(new Exception(responseRegister.message));
                }
            }
        });
    }

    /**
     * Newer registration flow taking a prepared request. When FilterManger rejects the NetFilter
     * check, it returns without sending or reporting anything. On 200 it signs in with the
     * request's mobile and password through registerToGetUserInfo. Code 418 is reported through
     * notifySuccess as the string "418", so the caller handles it apart from both real success and
     * errors.
     */
    public void register(final RequestUserRegister requestUserRegister) {

        if(FilterManger.instance().filter(new NetFilter()))
        { return;}

        manager.userRegister(requestUserRegister).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseRegister>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyError(e);
            }

            @Override
            public void onNext(ResponseRegister responseRegister) {
                if(responseRegister.code==200) {
                    registerToGetUserInfo(requestUserRegister.mobile,requestUserRegister.password);
                }else if(responseRegister.code==418){
                    notifySuccess("418");
                }else{
                    UICToast.instance().showNormalToast(responseRegister.message);
                    notifyError(new Exception(responseRegister.message));
                }
            }
        });
    }

    /**
     * Requests a verification code for phone and useType. The phone must pass PhoneFilter's empty
     * and format checks, then the NetFilter check; otherwise the method returns with no callback.
     * The result always arrives through notifySuccess as a ResponseBean: code 0 when the code was
     * sent, 2 (with s set to the phone) when a REGISTER request got 417, and -1 in every other
     * case.
     */
    public void getVerifyCode(final String phone, final String useType) {

        if(FilterManger.instance().filter(new PhoneFilter().emptyFilter(phone).formatFilter(phone))){
            return;
        }

        if(FilterManger.instance().filter(new NetFilter())){
            return;
        }

        // Event "3426" is written both to MobRecord and to the LogWriter function log. It is
        // written only after the filters pass and before the request is sent, so it is counted
        // even when the request later fails.
        MobRecord.getInstance().onEventApp(new MobLogBean("3426"));
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3426"));

        manager.getVerifyCode(new RequestVerifyCode(phone,useType)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseVerifyCode>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyError(e);
            }

            @Override
            public void onNext(ResponseVerifyCode responseVerifyCode) {
                ResponseBean responseBean=new ResponseBean();
                responseBean.code=-1;
                if(responseVerifyCode.code==200) {
                    responseBean.code=0;
                    VerifyToastView.instance().showSendVerifyCodeToast();
                }else if(responseVerifyCode.code==417) {
                    if(useType.equals(RequestVerifyCode.REGISTER)) {
                        responseBean.code=2;
                        responseBean.s=phone;
                        UICToast.instance().showNormalToast("手机号已注册");
                    }else if(useType.equals(RequestVerifyCode.PASSWORD)){
                        if(!TextUtils.isEmpty(responseVerifyCode.message))
                            UICToast.instance().showNormalToast(responseVerifyCode.message);
                    }else{
                        if(!TextUtils.isEmpty(responseVerifyCode.message))
                            UICToast.instance().showNormalToast(responseVerifyCode.message);
                    }
                }else if(responseVerifyCode.code==205401){
                    // Code 205401 gets a fixed invalid-phone toast instead of the server message.
                    UICToast.instance().showNormalToast("请输入合法的手机号");
                }
                else {
                    UICToast.instance().showNormalToast(responseVerifyCode.message);
                }
                // Reported even for failed answers, so the caller must branch on
                // responseBean.code; only transport errors reach notifyError.
                notifySuccess(responseBean);
            }
        });
    }

    /**
     * Checks a code against phone and useType, returning with no callback when the NetFilter check
     * rejects. On 200 the caller gets a ResponseBean with code 1, s set to the phone and obj1
     * holding the response data. A 417 becomes a fixed wrong-code error, and any other code the
     * server message.
     */
    public void checkVerifyCode(final String phone, String code, String useType) {
        if(FilterManger.instance().filter(new NetFilter())){
            return;
        }
        manager.checkVerifyCode(new RequestCheckVerifyCode(phone,code,useType)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseCheckVerifyCode>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyError(e);
            }

            @Override
            public void onNext(ResponseCheckVerifyCode responseCheckVerifyCode) {
                if(responseCheckVerifyCode.code==200) {
                    ResponseBean responseBean=new ResponseBean();
                    responseBean.s=phone;
                    responseBean.code=1;
                    responseBean.obj1=responseCheckVerifyCode.data;
                    notifySuccess(responseBean);
                }else if(responseCheckVerifyCode.code==417){
                    UICToast.instance().showNormalToast("请输入正确的验证码");
                    notifyError(new Exception("请输入正确的验证码"));
                }else{
                    UICToast.instance().showNormalToast(responseCheckVerifyCode.message);
                    notifyError(new Exception(responseCheckVerifyCode.message));
                }
            }
        });
    }

    /**
     * Sets a new password for phone, authorised by code, and returns with no callback when the
     * NetFilter check rejects. Success is a ResponseBean with code 0 and s set to the phone; any
     * non-200 shows and reports the server message.
     */
    public void updateUserPassword(final String phone, String password, String code) {

        if(FilterManger.instance().filter(new NetFilter())){
            return;
        }

        manager.updateUserPassword(new RequestUpdateUserPassword(phone,password,code)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseUpdateUserPassword>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyError(e);
            }

            @Override
            public void onNext(ResponseUpdateUserPassword responseUpdateUserPassword) {
                if(responseUpdateUserPassword.code==200){
                    ResponseBean data=new ResponseBean();
                    data.code=0;
                    data.s=phone;
                    notifySuccess(data);
                }else {
                    UICToast.instance().showNormalToast(responseUpdateUserPassword.message);
                    notifyError(new Exception(responseUpdateUserPassword.message));
                }
            }
        });
    }

    /**
     * Signs in right after registration, with the phone used as the username. Unlike login, it
     * neither calls getUserRegisterOrgInfo nor records anything in VerifyToastView. A rejected
     * sign-in is reported through notifySuccess as "Fail", with a toast asking for a manual login,
     * so a login answer yields either a DBUser or "Fail".
     */
    private void registerToGetUserInfo(String phone, String password){
        manager.login(new RequestLogin("","",password,phone)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseUser>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyError(e);
            }

            @Override
            public void onNext(ResponseUser responseUser) {
                if(responseUser.code==200) {
                    ResponseUser.EVENT event = responseUser.data.event;
                    // An empty authority list and a missing teacher role are handled together
                    // here, both ending in "Fail".
                    if(!event.webAuthorities.isEmpty() && event.webAuthorities.contains("ROLE_Teacher")){
                        DBUser user=new DBUser(
                                event.avatarUrl,
                                event.currentDate,
                                event.enterTime,
                                event.firstLanding,
                                event.fullname,
                                event.gender,
                                event.groupId,
                                event.groups,
                                event.isValid,
                                event.schoolId,
                                event.schoolLogoUrl,
                                event.schoolName,
                                event.subject,
                                event.token,
                                event.userId,
                                event.userManagement,
                                event.username,
                                event.webAuthorities,
                                event.xd
                        );
                        // The user is stored as current before the callback, so the caller can
                        // read UserConfig as soon as it receives the DBUser.
                        UserConfig.setCurrentUser(user);
                        notifySuccess(user);
                    }else{
                        UICToast.instance().showNormalToast("自动登录失败，请返回登录界面，请手动登录");
                        notifySuccess("Fail");
                    }
                }else{
                    UICToast.instance().showNormalToast("自动登录失败，请返回登录界面，请手动登录");
                    notifySuccess("Fail");
                }
            }
        });
    }

    /**
     * Phone and code login, mirroring login: the same teacher-role check, DBUser build and
     * org-info follow-up. Success and failure are recorded under the mobile number with
     * LoginPhoneToastCondition.
     */
    public void verifyCodeLogin(final String mobile, String verifyCode) {
        manager.verifyCodeLogin(new RequestVerifyCodeLogin(mobile,verifyCode)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseVerifyCodeLogin>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyError(e);
            }

            @Override
            public void onNext(ResponseVerifyCodeLogin responseVerifyCodeLogin) {
                if(responseVerifyCodeLogin.code==200) {
                    ResponseUser.EVENT event = responseVerifyCodeLogin.data.event;
                    if(!event.webAuthorities.isEmpty()){
                        if(event.webAuthorities.contains("ROLE_Teacher")){
                            DBUser user=new DBUser(
                                    event.avatarUrl,
                                    event.currentDate,
                                    event.enterTime,
                                    event.firstLanding,
                                    event.fullname,
                                    event.gender,
                                    event.groupId,
                                    event.groups,
                                    event.isValid,
                                    event.schoolId,
                                    event.schoolLogoUrl,
                                    event.schoolName,
                                    event.subject,
                                    event.token,
                                    event.userId,
                                    event.userManagement,
                                    event.username,
                                    event.webAuthorities,
                                    event.xd
                            );
                            UserConfig.setCurrentUser(user);
                            // Records a successful code login for this mobile number; the 417
                            // branch below records the matching failure.
                            VerifyToastView.instance().verifySuccess(mobile,new LoginPhoneToastCondition());
                            // Without a school the user is sent to complete it ("Need_Complete_User_Info").
                            getUserRegisterOrgInfo(user);
                        }else{
                            UICToast.instance().showNormalToast("非教师用户，禁止登录！");
                            notifyError(new Exception("非教师用户，禁止登录！"));
                        }
                    }
                }else if(responseVerifyCodeLogin.code==417){
                    // A 417 counts as a wrong code only when its message contains the correct-code
                    // prompt phrase. Otherwise it is handled like a 400 or any other code, and the
                    // server message is shown and reported.
                    if(TextUtils.isEmpty(responseVerifyCodeLogin.message) || !responseVerifyCodeLogin.message.contains("请输入正确的验证码")){
                        UICToast.instance().showNormalToast(responseVerifyCodeLogin.message);
                        notifyError(new Exception(responseVerifyCodeLogin.message));
                    }else{
                        VerifyToastView.instance().verifyFail(mobile,new LoginPhoneToastCondition());
                        notifyError(new Exception("请输入正确的验证码"));
                    }
                }else if(responseVerifyCodeLogin.code==400){
                    UICToast.instance().showNormalToast(responseVerifyCodeLogin.message);
                    notifyError(new Exception(responseVerifyCodeLogin.message));
                }else{
                    UICToast.instance().showNormalToast(responseVerifyCodeLogin.message);
                    notifyError(new Exception(responseVerifyCodeLogin.message));
                }
            }
        });
    }

    /**
     * Fetches one page of schools filtered by the region codes and keyword, with pageIndex and
     * pageSize passed through unchanged. The sort argument given to the manager is always the
     * fixed string "updateTimeOrde". A 200 response goes whole to notifySuccess.
     */
    public void getSchools(String provinceCode, String cityCode, String districtCode, String keyword, int pageIndex, int pageSize) {

        manager.getSchools(provinceCode,cityCode,districtCode,"updateTimeOrde",keyword,pageIndex,pageSize).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseGetSchools>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyError(e);
            }

            @Override
            public void onNext(ResponseGetSchools responseGetSchools) {
                if(responseGetSchools.code==200){
                    notifySuccess(responseGetSchools);
                } else{
                    UICToast.instance().showNormalToast("接口数据错误");
                }
            }
        });
    }

    /**
     * Sends the organisation info the user entered; a 200 is reported as the marker string
     * "Update_Register_Success".
     */
    public void updateUserRegisterOrgInfo(RequestUpdateUserRegisterOrgInfo registerOrgInfo) {
        manager.updateUserRegisterOrgInfo(registerOrgInfo).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<BaseResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyError(e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
              if(baseResponse.code==200){
                  notifySuccess("Update_Register_Success");
              }else{
                 UICToast.instance().showNormalToast("修改失败");
              }

            }
        });
    }

    /**
     * Final step of both login paths, taking no request arguments. The caller's success value is
     * either the marker "Need_Complete_User_Info" or the passed-in dbUser, so the caller must tell
     * the two apart by type.
     */
    public void getUserRegisterOrgInfo(final DBUser dbUser ) {
        manager.getUserRegisterOrgInfo().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseUserRegisterOrgInfo>() {
            @Override
            public void onNext(ResponseUserRegisterOrgInfo userRegisterOrgInfo) {
               // The null check comes first so that code is never read from a missing body.
               if(userRegisterOrgInfo!=null && userRegisterOrgInfo.code==200){
                   if(userRegisterOrgInfo.data==null){
                       notifySuccess("Need_Complete_User_Info");
                   }else {
                       // A 200 whose data has an empty or null schoolName is treated the same as
                       // having no data at all.
                       if(TextUtils.isEmpty(userRegisterOrgInfo.data.schoolName)){
                           notifySuccess("Need_Complete_User_Info");
                       }else {
                           notifySuccess(dbUser);
                       }
                   }
               }else {
                   UICToast.instance().showNormalToast("获取组织信息接口出现数据问题！");
               }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyError(e);
            }
        });
    }
}
