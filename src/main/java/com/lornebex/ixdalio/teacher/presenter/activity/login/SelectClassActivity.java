/*
 * Lets a user pick a grade and a class in one of two modes, read from the DATA_FROM extra in
 * inCreate. In register mode the choices are copied into the RegisterUserBean and passed on to
 * ResetNameActivity. In the other mode the view is prefilled from a UserInfoBean, and "next" sends
 * an update request through LoginModel; the screen closes when onSuccess gets the success string.
 * One SelectGradeClassDialog serves both lists: its type is set before each show, and its callback
 * writes the pick into the view, which is read back on "next". The screen registers with the
 * EventBus in inCreate, unregisters in inDestroy, and closes itself on event code 113.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.RegisterUserBean;
import com.lornebex.ixdalio.teacher.data.bean.UserInfoBean;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.LoginModel;
import com.lornebex.ixdalio.teacher.net.request.RequestUpdateUserRegisterOrgInfo;
import com.lornebex.ixdalio.teacher.presenter.dialog.SelectGradeClassDialog;
import com.lornebex.ixdalio.teacher.view.activity.SelectClassView;

public class SelectClassActivity extends ActivityPresenter<LoginModel, SelectClassView> {

    private SelectGradeClassDialog mSelectGradeClassDialog;
    private RegisterUserBean mRegisterUserBean;
    private String from;
    private UserInfoBean mUserInfo;

    /**
     * Starts the screen for an existing user: the bean goes under "USER_INFO" and the mode is
     * FROM_COMMON, so inCreate takes its non-register branch.
     */
    public static void newInstance(Activity activity, UserInfoBean userInfo) {
        Intent intent = new Intent(activity, SelectClassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_INFO", userInfo);
        intent.putExtras(bundle);
        intent.putExtra(SelectSchoolActivity.DATA_FROM, SelectSchoolActivity.FROM_COMMON);
        activity.startActivity(intent);
    }

    /**
     * Starts the screen in register mode: the bean goes under
     * SelectSchoolActivity.DATA_REGISTER_USER, where inCreate reads it back.
     */
    public static void newInstance(Activity activity, RegisterUserBean registerUserBean) {
        Intent intent = new Intent(activity, SelectClassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectSchoolActivity.DATA_REGISTER_USER, registerUserBean);
        intent.putExtras(bundle);
        intent.putExtra(SelectSchoolActivity.DATA_FROM, SelectSchoolActivity.FROM_REGISTER);
        activity.startActivity(intent);
    }

    @Override
    public Class<SelectClassView> getRootViewClass() {
        return SelectClassView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Paired with the unRegister in inDestroy, so onMessageEvent is only delivered while this
        // screen exists.
        EventBus.getDefault().register(this);
        // Any value other than FROM_REGISTER, including null, is handled as the common flow.
        from = getIntent().getStringExtra(SelectSchoolActivity.DATA_FROM);
        if (SelectSchoolActivity.FROM_REGISTER.equals(from)) {
            mRegisterUserBean = (RegisterUserBean) getIntent().getExtras().getSerializable(SelectSchoolActivity.DATA_REGISTER_USER);
        } else {
            // mUserInfo is only set in this branch and stays null in register mode, which is why
            // the click handlers check it for null.
            mUserInfo = (UserInfoBean) getIntent().getExtras().getSerializable("USER_INFO");
            getViewRef().setClass(mUserInfo.className);
            getViewRef().setGrade(mUserInfo.gradeName);
        }
        getViewRef().setTitleView(from);
        bindSingleTimeClickListener(new int[]{R.id.iv_title_back, R.id.tv_title_right, R.id.ll_select_grade, R.id.ll_select_class});
        mSelectGradeClassDialog = new SelectGradeClassDialog();
        // The callback sends a TYPE_GRADE pick to the grade field and any other type to the class
        // field.
        mSelectGradeClassDialog.setSelectCallback(new SelectGradeClassDialog.SelectCallback() {
            @Override public void callback(String type, String selectedItem) {
                if (SelectGradeClassDialog.TYPE_GRADE.equals(type)) {
                    getViewRef().setGrade(selectedItem);
                } else {
                    getViewRef().setClass(selectedItem);
                }
            }
        });
    }

    /**
     * Only code 113 is handled, and it closes the screen; every other code is ignored.
     */
    @Subscribe
    public void onMessageEvent(EventMessage eventMessage) {
        switch (eventMessage.code) {
            case 113:
                finish();
                break;
        }
    }

    @Override protected void inDestroy() {
        super.inDestroy();
        EventBus.getDefault().unRegister(this);
    }

    /**
     * The type must be set before show so the dialog offers the right list.
     */
    private void showSelectDialog(String type) {
        mSelectGradeClassDialog.setType(type);
        mSelectGradeClassDialog.show(getSupportFragmentManager());
    }

    /**
     * The model reports a finished class update as the string "Update_Register_Success"; any other
     * result is ignored.
     */
    @Override public <T> void onSuccess(T data) {
        if (data instanceof String) {//已经注册用户，修改班级成功
            if (((String) data).equals("Update_Register_Success")) {
                finish();
            }
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back://返回
                finish();
                break;
            case R.id.ll_select_grade://选择年级
                // The current grade is preselected only in common mode with a non-empty saved
                // grade.
                if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.gradeName)) {
                    mSelectGradeClassDialog.setSelectedItem(mUserInfo.gradeName);
                }
                showSelectDialog(SelectGradeClassDialog.TYPE_GRADE);
                break;
            case R.id.ll_select_class://选择班级
                // The grade is read from the view, so either a prefilled grade or one just picked
                // in the dialog unlocks class selection.
                if (TextUtils.isEmpty(getViewRef().getGradeName())) {
                    UICToast.instance().showNormalToast("请先选择年级！");
                    return;
                }
                if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.className)) {
                    mSelectGradeClassDialog.setSelectedItem(mUserInfo.className);
                }
                showSelectDialog(SelectGradeClassDialog.TYPE_CLASS);
                break;
            case R.id.tv_title_right://下一步
                // In register mode nothing is sent to the server here; the checked values travel
                // on in the bean.
                if (SelectSchoolActivity.FROM_REGISTER.equals(from)) {
                    if (checkContent()) {
                        mRegisterUserBean.className = getViewRef().getClassName();
                        mRegisterUserBean.gradeName = getViewRef().getGradeName();
                        ResetNameActivity.newInstance(SelectClassActivity.this, mRegisterUserBean);
                    }
                } else {
                    // 已注册用户，修改班级流程
                    updateGradeClass();
                }
                break;
        }
    }

    /**
     * Grade is checked before class, so when both are empty only the grade toast appears.
     */
    private boolean checkContent() {
        if (TextUtils.isEmpty(getViewRef().getGradeName())) {
            UICToast.instance().showNormalToast("请选择年级！");
            return false;
        } else if (TextUtils.isEmpty(getViewRef().getClassName())) {
            UICToast.instance().showNormalToast("请选择班级！");
            return false;
        }
        return true;
    }

    //修改班级
    private void updateGradeClass() {
        if (checkContent()) {
            // Uses the class and grade shown in the view together with mUserInfo; the result comes
            // back through onSuccess.
            RequestUpdateUserRegisterOrgInfo request = RequestUpdateUserRegisterOrgInfo.getUpdateClass(
                    getViewRef().getClassName(), getViewRef().getGradeName(), mUserInfo);
            getModelRef().updateUserRegisterOrgInfo(request);
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
