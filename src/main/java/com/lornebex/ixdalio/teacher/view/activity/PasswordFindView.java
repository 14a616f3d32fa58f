/*
 * Presents the find-password screen: status bar colour, back arrow, phone and code inputs, a
 * countdown text for getting a code, and a next button. It holds no flow of its own. Callers read
 * the trimmed phone and code through the getters, take the code text and the next button to attach
 * their own listeners, and call startTimeDown to begin the countdown.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.widget.text.UICTimeDownTextView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

public class PasswordFindView extends BaseView {
  private static final String TAG = "PasswordFindView";

  @BindView(R.id.iv_title_back)
  ImageView ivTitleBack;
  @BindView(R.id.ll_content)
  View contentView;
  @BindView(R.id.et_phone)
  DeleteEditText dEtPhone;
  @BindView(R.id.et_code)
  DeleteEditText dEtCode;
  @BindView(R.id.tv_get_code)
  UICTimeDownTextView tvGetCode;
  @BindView(R.id.btn_next_step)
  Button btnNextStep;

  public PasswordFindView() {
  }

  @Override
  public void initView() {
    StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity,
        R.color.colorBgStatueBar));
    // The back arrow just finishes the hosting activity.
    ivTitleBack.setOnClickListener((view) -> mActivity.finish());
  }

  public String getPhone() {
    // Trimmed, so spaces around the number are not returned.
    return this.dEtPhone.getText().toString().trim();
  }

  public String getCode() {
    return this.dEtCode.getText().toString().trim();
  }

  public UICTimeDownTextView getTvGetCode() {
    return this.tvGetCode;
  }

  /**
   * Sets the colours and the 120000 ms length before start, so each call runs a fresh two-minute
   * countdown on the same view.
   */
  public void startTimeDown() {
    tvGetCode.setCountDownColor(R.color.colorThemeTeacher, R.color.colorThemeTeacher);
    tvGetCode.setCountDownMillis(2 * 60 * 1000);//120秒
    tvGetCode.start();
  }

  public View getContentView() {
    return this.contentView;
  }

  public final Button getBtnNextStep() {
    return this.btnNextStep;
  }

  public int getRootViewId() {
    return R.layout.activity_password_find;
  }
}
