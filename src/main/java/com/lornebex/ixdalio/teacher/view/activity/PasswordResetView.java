/*
 * Presents the reset-password screen with two password fields, each with an eye icon that toggles
 * between masked and plain text, plus an account line and a next button that callers wire up.
 * isPsdShowing and isPsdConfirmShowing hold each field's state. Every tap flips its flag, and
 * setTxtStatue redraws the field and its icon from that flag. getPassword and getPasswordConfirm
 * return trimmed text, or an empty string when the field is empty.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

public class PasswordResetView extends BaseView {

  @BindView(R.id.iv_title_back)
  ImageView ivTitleBack;
  @BindView(R.id.tv_name)
  TextView tvName;
  @BindView(R.id.et_psd)
  DeleteEditText dEtPsd;
  @BindView(R.id.iv_txt_visible)
  ImageView ivPsd;
  @BindView(R.id.et_psd_confirm)
  DeleteEditText dEtPsdConfirm;
  @BindView(R.id.iv_txt_confirm_visible)
  ImageView ivPsdConfirm;
  @BindView(R.id.btn_next_step)
  Button btnNextStep;
  private boolean isPsdShowing = false;
  private boolean isPsdConfirmShowing = false;

  public PasswordResetView() {
  }

  @Override
  public void initView() {
    StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorBgStatueBar));
    dEtPsd.setInputNumberAndChar(mActivity.getString(R.string.digits_number_char), 50);
    dEtPsd.setSingleLine();
    // The assignment inside the call resets the flag to false and masks the field at the same
    // time, so the flag and the display agree from the start.
    setTxtStatue(dEtPsd, ivPsd, isPsdShowing = false);
    // The flag is flipped before setTxtStatue reads it, so each tap shows the opposite of what was
    // shown before.
    ivPsd.setOnClickListener((view) -> setTxtStatue(dEtPsd, ivPsd, isPsdShowing = !isPsdShowing));

    dEtPsdConfirm.setInputNumberAndChar(mActivity.getString(R.string.digits_number_char), 50);
    dEtPsdConfirm.setSingleLine();
    setTxtStatue(dEtPsdConfirm, ivPsdConfirm, isPsdConfirmShowing = false);
    ivPsdConfirm.setOnClickListener((view) -> setTxtStatue(dEtPsdConfirm, ivPsdConfirm, isPsdConfirmShowing = !isPsdConfirmShowing));
    ivTitleBack.setOnClickListener((view) -> mActivity.finish());
  }

  public void setName(String account) {
    // A null or empty account hides the whole line, so the label is never shown without an
    // account.
    if (TextUtils.isEmpty(account)) {
      tvName.setVisibility(View.GONE);
    } else {
      tvName.setVisibility(View.VISIBLE);
      tvName.setText("您的账号为：" + account);
    }
  }

  //密码文本的显示状态设置
  private void setTxtStatue(DeleteEditText et, ImageView iv, boolean isShowing) {
    // The eye icon is chosen from the same flag as the transformation, so the icon always matches
    // what the field shows.
    if (isShowing) {
      et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      iv.setImageResource(R.drawable.ic_eye_open);
    } else {
      et.setTransformationMethod(PasswordTransformationMethod.getInstance());
      iv.setImageResource(R.drawable.ic_eye_close);
    }
    // After the transformation is swapped, the cursor goes to 0 for an empty field and otherwise
    // to the length of the trimmed text.
    if (TextUtils.isEmpty(et.getText())) {
      et.setSelection(0);
    } else {
      et.setSelection(et.getText().toString().trim().length());
    }
  }

  public String getPassword() {
    // TextUtils.isEmpty treats null text like empty text, so this returns "" rather than calling
    // toString on null.
    return TextUtils.isEmpty(dEtPsd.getText()) ? "" : dEtPsd.getText().toString().trim();
  }

  public String getPasswordConfirm() {
    return TextUtils.isEmpty(dEtPsdConfirm.getText()) ? "" : dEtPsdConfirm.getText().toString().trim();
  }

  public final Button getBtnNextStep() {
    return this.btnNextStep;
  }

  public int getRootViewId() {
    return R.layout.activity_password_reset;
  }
}
