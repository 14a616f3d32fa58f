/*
 * Holds the views of the registration screen and hands them, or their trimmed text, to whatever
 * drives the screen. It colors the status bar, closes the activity from the back icon and runs a
 * countdown on the get-code view when startTimeDown is called.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.widget.text.UICTimeDownTextView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

/**
 * @describe：注册界面的View
 */

public class RegisterView extends BaseView {

    @BindView(R.id.iv_title_back)
    ImageView ivBack;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.et_register_phone)
    DeleteEditText dEtPhone;
    @BindView(R.id.et_code)
    DeleteEditText dEtCode;
    @BindView(R.id.tv_get_code)
    UICTimeDownTextView tvGetCode;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;

    @Override
    public int getRootViewId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorBgStatueBar));

        // The back icon finishes the hosting activity directly, with no confirmation step.
        ivBack.setOnClickListener(v -> mActivity.finish());

    }

    public String getPhone() {
        // Both text getters trim surrounding spaces, so input made only of spaces reads as an
        // empty string.
        return dEtPhone.getText().toString().trim();
    }


    public String getCode() {
        return dEtCode.getText().toString().trim();
    }


    public UICTimeDownTextView getTvGetCode() {
        return tvGetCode;
    }

    public View getContentView() {
        return llContent;
    }

    public void startTimeDown() {
        tvGetCode.setCountDownColor(R.color.colorThemeTxt, R.color.colorTxtGray);
        //获取验证码按钮倒计时
        tvGetCode.setCountDownMillis(120 * 1000L);
        // The colors and the duration must be set before start, which begins the countdown with
        // them; 120 * 1000L is 120000 milliseconds, or two minutes.
        tvGetCode.start();
    }

    public final Button getBtnNextStep() {
        return btnNextStep;
    }


}
