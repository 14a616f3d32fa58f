/*
 * Drives a password-entry screen with a password field, a confirm field and an optional account
 * label. initView sets the status bar, makes both fields single-line and masks both. It also wires
 * each eye icon to toggle its own field through setTxtStatue, with the flags isPsdShowing and
 * isPsdConfirmShowing holding each field's current mode. Callers read the entered values through
 * getPassword and getPasswordConfirm, and can take focus off both fields with clearFocus.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.util.view.HideSoftKeyListener;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

import org.geometerplus.StatusBarTool;

public class PasswordSetView extends BaseView {


    @BindView(R.id.et_psd)
    DeleteEditText dEtPsd;
    @BindView(R.id.iv_txt_visible)
    ImageView ivPsd;
    @BindView(R.id.et_psd_confirm)
    DeleteEditText dEtPsdConfirm;
    @BindView(R.id.iv_txt_confirm_visible)
    ImageView ivPsdConfirm;
    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * True while the password field shows plain text; the confirm field has its own flag, so the
     * two toggle independently.
     */
    private boolean isPsdShowing = false;
    private boolean isPsdConfirmShowing = false;

    @Override
    protected void initView() {
        StatusBarTool.instance().setStatusBar(mActivity, ContextCompat.getColor(mActivity, R.color.colorBgStatueBar));
        dEtPsd.setInputNumberAndChar(mActivity.getString(R.string.digits_number_char), 50);
        dEtPsd.setSingleLine();
        setTxtStatue(dEtPsd, ivPsd, isPsdShowing = false);
        // The assignment inside the call flips the flag and passes the new value. Starting from
        // false, the first tap shows plain text with the open-eye icon, and the next tap masks it
        // again.
        ivPsd.setOnClickListener(view -> setTxtStatue(dEtPsd, ivPsd, isPsdShowing = !isPsdShowing));
        dEtPsdConfirm.setInputNumberAndChar(mActivity.getString(R.string.digits_number_char), 50);
        dEtPsdConfirm.setSingleLine();
        setTxtStatue(dEtPsdConfirm, ivPsdConfirm, isPsdConfirmShowing = false);
        ivPsdConfirm.setOnClickListener(view -> setTxtStatue(dEtPsdConfirm, ivPsdConfirm, isPsdConfirmShowing = !isPsdConfirmShowing));
        dEtPsd.setOnFocusChangeListener(new HideSoftKeyListener());
        dEtPsdConfirm.setOnFocusChangeListener(new HideSoftKeyListener());
    }

    public void clearFocus() {
        dEtPsd.clearFocus();
        dEtPsdConfirm.clearFocus();
    }

    public void setName(String name) {
        // A null or empty name hides the label entirely instead of showing the prefix on its own.
        if (TextUtils.isEmpty(name)) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText("您的账号为：" + name);
        }
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_password_set;
    }

    /**
     * Shared by both fields: the boolean picks plain or masked rendering and the matching eye
     * icon. The cursor is then set to 0 for an empty field, or to the length of the trimmed text
     * otherwise.
     */
    public final void setTxtStatue(DeleteEditText dEt, ImageView ivVisible, boolean isShowing) {
        if (isShowing) {
            dEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivVisible.setImageResource(R.drawable.ic_eye_open);
        } else {
            dEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivVisible.setImageResource(R.drawable.ic_eye_close);
        }
        if (TextUtils.isEmpty(dEt.getText())) {
            dEt.setSelection(0);
        } else {
            dEt.setSelection(dEt.getText().toString().trim().length());
        }
    }

    public String getPassword() {
        // TextUtils.isEmpty also covers a null Editable, so this returns an empty string rather
        // than failing; otherwise surrounding whitespace is trimmed.
        if (TextUtils.isEmpty(dEtPsd.getText())) {
            return "";
        } else {
            return dEtPsd.getText().toString().trim();
        }
    }

    public String getPasswordConfirm() {
        if (TextUtils.isEmpty(dEtPsdConfirm.getText())) {
            return "";
        } else {
            return dEtPsdConfirm.getText().toString().trim();
        }
    }
}
