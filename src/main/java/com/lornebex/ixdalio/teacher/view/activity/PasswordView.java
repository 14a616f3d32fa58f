/*
 * Runs a single-password screen with a title bar, a show/hide toggle and a confirm button.
 * initView passes the status-bar colour to the tool, makes the field single-line and masks it. It
 * also wires the eye icon to toggle visibility and the back arrow to finish the activity, while
 * isShowTxt keeps the current mode. Callers get the confirm button through getBtnConfirm and the
 * trimmed text through getPassword.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

public class PasswordView extends BaseView {


    @BindView(R.id.iv_title_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_password_psd)
    DeleteEditText dEtPsd;
    @BindView(R.id.iv_txt_visible)
    ImageView ivTxtVisible;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Assigned only inside setTxtStatue, so it always matches the mode the field currently
     * renders.
     */
    private boolean isShowTxt;

    @Override
    public void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorBgStatueBar));
        dEtPsd.setInputNumberAndChar(mActivity.getString(R.string.digits_number_char), 50);
        dEtPsd.setSingleLine();
        setTxtStatue(false);
        // Passing the negated flag flips the mode: masked text becomes plain with the open-eye
        // icon, and the next tap masks it again.
        ivTxtVisible.setOnClickListener(view -> setTxtStatue(!isShowTxt));
        ivBack.setOnClickListener(view -> mActivity.finish());
    }

    public final void setTxtStatue(boolean isShow) {
        if (isShow) {
            isShowTxt = true;
            dEtPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivTxtVisible.setImageResource(R.drawable.ic_eye_open);
        } else {
            isShowTxt = false;
            dEtPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivTxtVisible.setImageResource(R.drawable.ic_eye_close);
        }
        // The cursor goes to 0 for blank text and otherwise to the length of the trimmed text.
        if (TextUtils.isEmpty(dEtPsd.getText().toString().trim())) {
            dEtPsd.setSelection(0);
        } else {
            dEtPsd.setSelection(dEtPsd.getText().toString().trim().length());
        }
    }

    public String getPassword() {
        return dEtPsd.getText().toString().trim();
    }

    public final Button getBtnConfirm() {
        return btnConfirm;
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_password;
    }
}
