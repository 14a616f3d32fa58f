/*
 * Collects a new password twice, validates it, and submits it through LoginModel along with the
 * phone number and verification code that came in as intent extras. nextStep runs the input filter
 * and compares the two entries, then hands the network call to a permission callback. onSuccess
 * treats a ResponseBean with code 0 as success: it posts a reset-password event carrying the
 * stored name and closes the screen.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.login;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.ResponseBean;
import com.lornebex.ixdalio.teacher.model.activity.LoginModel;
import com.lornebex.ixdalio.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.util.filter.ConditionChecker;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.InputFilters;
import com.lornebex.ixdalio.teacher.view.activity.PasswordSetView;

public class PasswordSetActivity extends PermissionActivity<LoginModel, PasswordSetView> {

    /**
     * Name from the "NAME" intent extra, or null if that extra is absent. It is shown in the view
     * in inCreate and passed to the event posted after a successful update.
     */
    private String name;

    @Override
    public Class<PasswordSetView> getRootViewClass() {
        return PasswordSetView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        name = getIntent().getStringExtra("NAME");
        getViewRef().setName(name);
        // Both views get single-time click listeners, and their clicks are routed by id in onClick
        // below.
        bindSingleTimeClickListener(R.id.iv_title_back, R.id.btn_next_step);
    }

    public void nextStep() {
        final String psd = getViewRef().getPassword();
        final String psdConfirm = getViewRef().getPasswordConfirm();
        // A true result from FilterManger.filter means a check failed, so the flow continues only
        // on false. The two entries are compared only after the password passes the format filter;
        // a mismatch shows a toast.
        if (!FilterManger.instance().filter(new InputFilters().passwordFilter(psd))) {
            if (psd.equals(psdConfirm)) {
                // PHONE and CODE are read from the intent that started this screen at submit time,
                // not kept in fields.
                final String phone = getIntent().getStringExtra("PHONE");
                final String code = getIntent().getStringExtra("CODE");
                // The update request is sent only from onAccepted. onDenied is empty, so a denied
                // network permission drops the attempt without feedback.
                setNETPermissionCallback(new PermissionCallback() {
                    @Override
                    public void onAccepted() {
                        // ConditionChecker checks the password a second time before sending; if it
                        // rejects the password, a toast is shown and no request is made. psd and
                        // psdConfirm are equal here, so sending psdConfirm sends the same value.
                        if (new ConditionChecker().checkPassword(psd)) {
                            getModelRef().updateUserPassword(phone, psdConfirm, code);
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
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public <T> void onSuccess(T obj) {
        // Only a ResponseBean with code 0 leads anywhere; any other code or result type leaves the
        // screen open and shows nothing from here.
        if (obj instanceof ResponseBean) {
            ResponseBean bean = (ResponseBean) obj;
            if (bean.code == 0) {
                EventBusManger.resetPasswordToLogin(name);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        getViewRef().clearFocus();
        switch (v.getId()) {
            case R.id.btn_next_step:
                nextStep();
                break;
            case R.id.iv_title_back:
                finish();
                break;
        }
    }
}
