/*
 * Lays out a phone-login screen with an account field, a verification-code field and a countdown
 * button. initView makes the status bar translucent, sizes the top banner from the screen width
 * and makes both fields single-line. Callers read trimmed input through getId and getCode, reach
 * the layout and the code button through getters, and call startTimeDown to begin the countdown.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.app.base.tool.UICScreenTool;
import com.app.base.widget.text.UICTimeDownTextView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.util.view.HideSoftKeyListener;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

import org.geometerplus.StatusBarTool;

public class PhoneLoginView extends BaseView {

    @BindView(R.id.container)
    LinearLayout llContent;
    @BindView(R.id.iv_top_bar)
    ImageView ivTopBar;
    @BindView(R.id.et_login_name)
    DeleteEditText dEtName;
    @BindView(R.id.et_code)
    DeleteEditText dEtCode;
    @BindView(R.id.tv_get_code)
    UICTimeDownTextView tvGetCode;

    @Override
    protected void initView() {
        StatusBarTool.instance().translucentStatusBar(mActivity);
        StatusBarTool.instance().setStatusBarMode(mActivity, false);
        // Top banner keeps a 45:26 aspect ratio across the screen width
        ViewGroup.LayoutParams params = ivTopBar.getLayoutParams();
        params.width = UICScreenTool.getScreenWidth();
        // Integer arithmetic: a 1080-pixel screen gives 1080 * 26 / 45 = 624, with any remainder
        // dropped.
        params.height = params.width * 26 / 45;
        ivTopBar.setLayoutParams(params);
        dEtName.setSingleLine();
        dEtCode.setSingleLine();
        dEtName.setOnFocusChangeListener(new HideSoftKeyListener());
        dEtCode.setOnFocusChangeListener(new HideSoftKeyListener());

    }


    public void clearFocus() {
        dEtCode.clearFocus();
        dEtName.clearFocus();
    }


    /**
     * Returns the account field's text with surrounding whitespace removed, so an empty field
     * gives an empty string.
     */
    public String getId() {
        return dEtName.getText().toString().trim();
    }

    public String getCode() {
        return dEtCode.getText().toString().trim();
    }

    public View getContentView() {
        return llContent;
    }

    public UICTimeDownTextView getTvGetCode() {
        return tvGetCode;
    }

    /**
     * Both colour arguments are the same resource, and 120000 ms sets a two-minute countdown that
     * starts at once.
     */
    public void startTimeDown() {
        tvGetCode.setCountDownColor(R.color.colorThemeTeacher,R.color.colorThemeTeacher);
        tvGetCode.setCountDownMillis(120000L);
        tvGetCode.start();
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_phone_login;
    }
}
