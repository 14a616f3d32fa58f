/*
 * Builds the "mine" page from fragment_mine_info and fills in the user's avatar, name, school,
 * star-coin count and unread-message badge. initView() sizes the top spacer to the status bar's
 * height, hides the badge, and sets whether the evaluation-report entry is shown. Later, callers
 * push data into the page through setStarNumber, setMessageNumber and loadProfile. Every setter
 * writes to the bound views, so it may run only after binding and initView.
 */
package com.lornebex.ixdalio.teacher.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.widget.stateview.StateView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.SetConfig;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserProfile;

import java.util.Locale;

public class MineInfoView extends BaseView {
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.v_top)
    View vTop;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_user_full_name)
    TextView tvFullName;
    @BindView(R.id.tv_user_school_name)
    TextView tvSchoolName;
    @BindView(R.id.tv_message_number)
    TextView tvMessageNumber;
    @BindView(R.id.tv_star_number)
    TextView tvStarNumber;
    @BindView(R.id.ll_mine_evaluate_report)
    LinearLayout llMineEvaluateReport;

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_mine_info;
    }

    @Override
    protected void initView() {
        // The cast assumes vTop sits inside a LinearLayout; a different parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vTop.getLayoutParams();
        // Makes the spacer as tall as the status bar so the content below starts under it.
        layoutParams.height = StatusBarTool.getInstance().getStatusBarHeight(mActivity);
        vTop.setLayoutParams(layoutParams);

        // Starts with no count, so the badge is hidden until a real number is set.
        setMessageNumber(0);
        notifyEvaluateReportLayout();
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * 设置星币数量
     */
    public void setStarNumber(int number){
        // The default locale formats the digits, so in some locales they are not ASCII; for
        // example, 5 is shown after the label with two spaces between them.
        tvStarNumber.setText(String.format(Locale.getDefault(), "我的星币  %d", number));
    }

    /**
     * 设置提醒消息数量
     */
    public void setMessageNumber(int number){
        // Zero or below hides the badge. From 99 up it shows "99+", so 99 itself shows as "99+"
        // and 150 does too. Anything from 1 to 98 shows the plain number, so 42 becomes "42".
        if (number <= 0){
            tvMessageNumber.setVisibility(View.GONE);
        } else if (number >= 99){
            tvMessageNumber.setVisibility(View.VISIBLE);
            tvMessageNumber.setText("99+");
        } else {
            tvMessageNumber.setVisibility(View.VISIBLE);
            tvMessageNumber.setText(number+"");
        }
    }

    /**
     * 加载用户头像、姓名、学校信息
     */
    public void loadProfile(ResponseUserProfile.Data data){
        // A null profile falls through to the same defaults as a profile with every field empty.
        if (data != null){
            if (!TextUtils.isEmpty(data.avatarUrl)) {
                // If the URL fails to load, Glide's error drawable shows the default avatar
                // instead.
                Glide.with(mActivity).load(data.avatarUrl)
                        .apply(new RequestOptions().error(R.drawable.ic_default_avatar))
                        .into(ivAvatar);
            }else {
                ivAvatar.setImageResource(R.drawable.ic_default_avatar);
            }

            if (TextUtils.isEmpty(data.fullName)){
                tvFullName.setText("佚名");
            } else {
                tvFullName.setText(data.fullName);
            }

            if (TextUtils.isEmpty(data.schoolName)){
                tvSchoolName.setText("暂无");
            } else {
                tvSchoolName.setText(data.schoolName);
            }
        } else {
            ivAvatar.setImageResource(R.drawable.ic_default_avatar);
            tvFullName.setText("佚名");
            tvSchoolName.setText("暂无");
        }
    }


    /**
     * When the SetConfig flag is true, the report entry is hidden; when false, it is shown. The
     * flag is read on each call, so calling this again after the flag changes updates the layout.
     */
    public void notifyEvaluateReportLayout(){
        if (SetConfig.Evaluate_Report_Enable_Controller){
            llMineEvaluateReport.setVisibility(View.GONE);
        } else {
            llMineEvaluateReport.setVisibility(View.VISIBLE);
        }
    }
}
