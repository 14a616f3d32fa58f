/*
 * Asks for the user's name and, in the registration flow, writes it into the RegisterUserBean from
 * the intent before sending that bean to the model as an org-info update. newInstance always marks
 * the intent as coming from registration, and inCreate unpacks the bean only in that case.
 * onSuccess handles a DBUser directly and shows a toast for the string "Fail". For
 * "Update_Register_Success" it calls itself again with the current user.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.util.SharedPreferencesUtil;
import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.RegisterUserBean;
import com.lornebex.ixdalio.teacher.data.db.DBUser;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.LoginModel;
import com.lornebex.ixdalio.teacher.net.request.RequestUpdateUserRegisterOrgInfo;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.view.activity.ResetNameView;

public class ResetNameActivity extends ActivityPresenter<LoginModel, ResetNameView> {
    /**
     * Set only when the intent's DATA_FROM value is FROM_REGISTER; otherwise it stays null.
     */
    private RegisterUserBean mRegisterUserBean;
    /**
     * Source marker from the intent; it sets the title and picks the branch taken after a
     * successful update.
     */
    private String from;

    /**
     * Puts the bean in as a Serializable and sets DATA_FROM to FROM_REGISTER, using
     * SelectSchoolActivity's key names so both screens read the same extras.
     */
    public static void newInstance(Activity activity, final RegisterUserBean bean) {
        Intent intent = new Intent(activity, ResetNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectSchoolActivity.DATA_REGISTER_USER, bean);
        intent.putExtras(bundle);
        intent.putExtra(SelectSchoolActivity.DATA_FROM, SelectSchoolActivity.FROM_REGISTER);
        activity.startActivity(intent);
    }

    @Override
    public Class<ResetNameView> getRootViewClass() {
        return ResetNameView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // from is assigned inside the condition, so it holds the extra even when that value is not
        // FROM_REGISTER.
        if (SelectSchoolActivity.FROM_REGISTER.equals(from = getIntent().getStringExtra(SelectSchoolActivity.DATA_FROM))) {
            mRegisterUserBean = (RegisterUserBean) getIntent().getExtras().getSerializable(SelectSchoolActivity.DATA_REGISTER_USER);
        }
        // Runs for every source, including a null from when the extra is missing.
        getViewRef().setTitleView(from);
        bindSingleTimeClickListener(R.id.iv_title_back, R.id.tv_title_right);
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public <T> void onSuccess(T obj) {
        if (obj instanceof DBUser) {
            // After registration the user goes to the first-landing web page; in any other flow
            // the screen just closes.
            if (SelectSchoolActivity.FROM_REGISTER.equals(from)) {
                transToFirstLandingActivity();
            } else {
                finish();
            }
        } else if (obj instanceof String) {
            String s = (String) obj;
            if ("Fail".equals(s)) {
                UICToast.instance().showNormalToast("注册失败！");
            } else if ("Update_Register_Success".equals(s)) {
                // Calls this method again with UserConfig.getCurrentUser(). If that value is not a
                // DBUser, null included, neither instanceof check matches and nothing happens.
                onSuccess(UserConfig.getCurrentUser());
            }
        }
    }

    private void transToFirstLandingActivity() {
        // The login flag is written synchronously with commit before the web page opens.
        SharedPreferencesUtil.edit().putBoolean("is_login", true).commit();
        Intent intent = new Intent(this, EasyWebActivity.class);
        // Uses getFirstLoginIndexC, not the getFirstLoginIndex URL that phone login opens for
        // first-time users.
        intent.putExtra("url", WebUrlManager.getFirstLoginIndexC());
        startActivity(intent);
        // The complete-register event is posted after the web page is started and before this
        // screen finishes.
        EventBusManger.completeRegister();
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        getViewRef().clearFocus();
        switch (v.getId()) {
            case R.id.tv_title_right:
                String name = getViewRef().getName();
                // A null or empty name shows a toast and stops; otherwise the name overwrites
                // userName in the bean before the request is built from it.
                if (TextUtils.isEmpty(name)) {
                    UICToast.instance().showNormalToast("请输入姓名！");
                    return;
                }
                mRegisterUserBean.userName = name;
                RequestUpdateUserRegisterOrgInfo updateRegisterUser = RequestUpdateUserRegisterOrgInfo.getUpdateRegisterUser(mRegisterUserBean);
                getModelRef().updateUserRegisterOrgInfo(updateRegisterUser);
                break;
            case R.id.iv_title_back:
                finish();
                break;
        }
    }
}
