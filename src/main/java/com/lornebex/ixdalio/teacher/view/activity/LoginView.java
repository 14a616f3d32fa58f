/*
 * Builds the login screen. It sizes the header image to the screen and limits both input fields to
 * single-line text drawn from a digits-and-letters resource, with a 50-character limit. An eye
 * icon switches the password between hidden and plain text. The name field is prefilled when a
 * username is stored, and callers read the trimmed credentials through getId and getPassword.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.base.tool.UICScreenTool;
import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.util.view.HideSoftKeyListener;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

import org.geometerplus.StatusBarTool;

/**
 * 登陆界面view
 */
public class LoginView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.iv_top_bar)
    ImageView ivTopBar;
    @BindView(R.id.et_login_name)
    DeleteEditText dEtName;
    @BindView(R.id.et_login_psd)
    DeleteEditText dEtPsd;
    @BindView(R.id.iv_txt_visible)
    ImageView ivPsdVisible;
    @BindView(R.id.tv_login_forget_psd)
    TextView tvForgetPsd;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * True while the password shows as plain text. Each eye-icon click flips it through
     * setTxtStatue, so it stays in step with the transformation set on dEtPsd.
     */
    private boolean isShowTxt;

    @Override
    public int getRootViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        StatusBarTool.instance().translucentStatusBar(mActivity);
        StatusBarTool.instance().setStatusBarMode(mActivity, false);

        //图片宽高比 45：26
        ViewGroup.LayoutParams layoutParams = ivTopBar.getLayoutParams();
        // Width follows the screen and height is derived in integer arithmetic, so a 1000 px width
        // gives 1000 * 26 / 45 = 577 px and the fraction is dropped.
        layoutParams.width = UICScreenTool.getScreenWidth();
        layoutParams.height = layoutParams.width * 26 / 45;
        ivTopBar.setLayoutParams(layoutParams);

        //设置输入类型
        dEtName.setInputNumberAndChar(mActivity.getString(R.string.digits_number_char), 50);
        dEtName.setSingleLine();

        dEtPsd.setInputNumberAndChar(mActivity.getString(R.string.digits_number_char), 50);
        dEtPsd.setSingleLine();

        //默认隐藏
        setTxtStatue(false);

        ivPsdVisible.setOnClickListener(v -> setTxtStatue(!isShowTxt));
        // An empty stored username skips setId, so neither field is touched.
        if (!TextUtils.isEmpty(UserConfig.getCurrentUser().getUsername())){
            setId(UserConfig.getCurrentUser().getUsername());
        }

		dEtName.setOnFocusChangeListener(new HideSoftKeyListener());
		dEtPsd.setOnFocusChangeListener(new HideSoftKeyListener());
    }

    public StateView getStateView() {
        return stateView;
    }

    public void clearFocus() {
        dEtName.clearFocus();
        dEtPsd.clearFocus();
    }

    private void setTxtStatue(boolean show) {
        isShowTxt = show;
        if (show) {
            //显示密码-明文显示
            dEtPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivPsdVisible.setImageResource(R.drawable.ic_eye_open);
        } else {
            //隐藏密码
            dEtPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivPsdVisible.setImageResource(R.drawable.ic_eye_close);
        }

        // After a toggle the cursor goes after the trimmed password, so "abc" puts it at 3, while
        // empty or blank text puts it at 0.
        if (TextUtils.isEmpty(dEtPsd.getText().toString().trim())) {
            dEtPsd.setSelection(0);
        } else {
            dEtPsd.setSelection(dEtPsd.getText().toString().trim().length());
        }
    }

    /**
     * Leading and trailing blanks are dropped, so "  t01 " yields "t01".
     */
    public String getId() {
        return dEtName.getText().toString().trim();
    }

    public String getPassword() {
        return dEtPsd.getText().toString().trim();
    }

    /**
     * Puts id in the name field with the cursor at its end and empties the password; id must not
     * be null, since its length is read.
     */
    public void setId(String id) {
        dEtName.setText(id);
        dEtName.setSelection(id.length());
        dEtPsd.setText("");
    }
}
