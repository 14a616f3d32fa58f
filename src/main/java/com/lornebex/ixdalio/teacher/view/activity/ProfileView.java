/*
 * Builds the profile screen. It lays out the header under a translucent status bar and shows a
 * loading state until loadProfile fills the rows from a ResponseUserProfile.Data. When an editable
 * row is tapped, it opens EasyWebActivity with a page URL from WebUrlManager. Which rows can be
 * tapped depends on the data: fullNameModify locks the name row, and userManagement decides
 * whether the school row is editable and whether the grade and class row is shown. The phone row
 * picks its page from whatever text loadProfile last put in tvPhone, so both methods share that
 * view as state.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.tool.ViewTool;
import com.app.base.widget.image.CircleImageView;
import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.inject.modules.GlideApp;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserProfile;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;

public class ProfileView extends BaseView implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_name_temp)
    TextView tvNameTemp;
    @BindView(R.id.iv_arrow_name)
    ImageView ivArrowName;
    @BindView(R.id.rl_school)
    RelativeLayout rlSchool;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_school_temp)
    TextView tvSchoolTemp;
    @BindView(R.id.iv_arrow_school)
    ImageView ivArrowSchool;
    @BindView(R.id.rl_grade_class)
    RelativeLayout rlGradeClass;
    @BindView(R.id.tv_grade_class)
    TextView tvGradeClass;
    @BindView(R.id.tv_grade_class_temp)
    TextView tvGradeClassTemp;
    @BindView(R.id.iv_arrow_grade_class)
    ImageView ivArrowGradeClass;
    @BindView(R.id.rl_gender)
    RelativeLayout rlGender;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_likes)
    RelativeLayout rlLikes;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.state_view)
    StateView stateView;

    @Override
    public int getRootViewId() {
        return R.layout.activity_profile;
    }

    @Override
    public void initView() {
        //设置管理状态栏
        StatusBarTool.getInstance().translucentStatusBar(mActivity);
        // Once the status bar is translucent the layout draws beneath it, so the back icon and the
        // title are pushed down by the status bar height to stay clear of it.
        ViewTool.setMargins(ivBack, 0, StatusBarTool.getInstance().getStatusBarHeight(mActivity), 0, 0);
        ViewTool.setMargins(tvTitle, 0, StatusBarTool.getInstance().getStatusBarHeight(mActivity), 0, 0);
        //加载中状态
        stateView.showLoadingLayout();
        // Only these five rows get the listener, so the grade and class row never reacts to taps.
        // Setting a listener also makes a view clickable, so loadProfile must run after initView
        // or its setClickable(false) calls would be undone.
        rlName.setOnClickListener(this);
        rlGender.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlSchool.setOnClickListener(this);
        rlLikes.setOnClickListener(this);


    }

    public final StateView getStateLayout() {
        return stateView;
    }

    public void loadProfile(ResponseUserProfile.Data data) {
        // Each text below is set only when its field is non-empty. An empty or null field leaves
        // what the view already showed: the layout default on the first call, or the previous
        // value on a reload.
        stateView.showDataLayout();
        setAvatar(data.avatarUrl);
        if (!TextUtils.isEmpty(data.fullName)) {
            // Both the editable and the read-only name views get the text, so whichever one is
            // made visible below shows it.
            tvName.setText(data.fullName);
            tvNameTemp.setText(data.fullName);
        }
        // When fullNameModify is true the name row becomes read-only: it takes no taps, its arrow
        // is hidden, and tvNameTemp is shown instead of tvName.
        if (data.fullNameModify) {
            rlName.setClickable(false);
            ivArrowName.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvNameTemp.setVisibility(View.VISIBLE);
        } else {
            rlName.setClickable(true);
            ivArrowName.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvNameTemp.setVisibility(View.GONE);
        }

        rlSchool.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(data.schoolName)) {
            tvSchool.setText(data.schoolName);
            tvSchoolTemp.setText(data.schoolName);
        }

        // Only these two userManagement values change the school and grade rows. For any other
        // value, including null, the school row keeps its earlier clickable state and arrow, and
        // the grade and class row keeps its earlier visibility.
        if ("C端用户".equals(data.userManagement)) {
            rlGradeClass.setVisibility(View.GONE);
            rlSchool.setClickable(true);
            ivArrowSchool.setVisibility(View.VISIBLE);
            tvSchool.setVisibility(View.VISIBLE);
            tvSchoolTemp.setVisibility(View.GONE);
        } else if ("B端用户".equals(data.userManagement)) {
            rlSchool.setClickable(false);
            ivArrowSchool.setVisibility(View.GONE);
            tvSchool.setVisibility(View.GONE);
            tvSchoolTemp.setVisibility(View.VISIBLE);
            String className = data.className;
            Log.e("test", className + "");
            // Here the grade and class row is shown only when className has text. It is always
            // read-only, with its text laid out by getClasses.
            if (TextUtils.isEmpty(className)) {
                rlGradeClass.setVisibility(View.GONE);
            } else {
                rlGradeClass.setVisibility(View.VISIBLE);
                ivArrowGradeClass.setVisibility(View.GONE);
                tvGradeClass.setVisibility(View.GONE);
                tvGradeClassTemp.setVisibility(View.VISIBLE);
                tvGradeClassTemp.setText(getClasses(className));
            }
        }

        if (!TextUtils.isEmpty(data.gender)) {
            tvGender.setText(data.gender);
        }

        if (!TextUtils.isEmpty(data.phone)) {
            tvPhone.setText(data.phone);
        }

    }

    /**
     * 转成换行的班级
     */
    private String getClasses(String className) {
        String str;
        // Splits on commas and puts the parts two to a line. Each odd position joins the part
        // before it after 、, and each even position after the first starts a new line, so
        // "A,B,C,D" becomes "A、B\nC、D" and "A,B,C" becomes "A、B\nC". A value without a comma is
        // returned unchanged.
        if (className.contains(",")) {
            String[] s = className.split(",");
            str = "";
            for (int i = 0; i < s.length; i++) {
                if (i == 0) {
                    str += s[i];
                } else if (i % 2 == 0) {
                    str += "\n";
                    str += s[i];
                } else if (i % 2 == 1) {
                    str += "、";
                    str += s[i];
                }
            }
        } else {
            str = className;
        }

        if (str.endsWith(",")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }


    public void setAvatar(String url) {
        // Glide loads the image into ivAvatar, crops it to a circle and shows ic_default_avatar if
        // the load fails.
        GlideApp.with(mActivity).load(url).error(R.drawable.ic_default_avatar).circleCrop().into(ivAvatar);
    }

    public final ImageView getIvBack() {
        return ivBack;
    }

    public final ImageView getIvAvatar() {
        return ivAvatar;
    }

    @Override
    public void onClick(View v) {
        // Each row opens its page through transToWebActivity. The school row passes type 0 and
        // every other row passes 1.
        switch (v.getId()) {
            case R.id.rl_name://姓名
                transToWebActivity(WebUrlManager.getPersonalName(), 1);
                break;
            case R.id.rl_gender://性别
                transToWebActivity(WebUrlManager.getPersonalGender(), 1);
                break;
            case R.id.rl_school://学校
                transToWebActivity(WebUrlManager.getPersonalSchool(), 0);
                break;
            case R.id.rl_likes://阅读偏好
                transToWebActivity(WebUrlManager.getPersonalReadPrefer(), 1);
                break;
            case R.id.rl_phone://绑定手机号/修改手机号
                // Chooses between binding and changing the number by reading the text on screen,
                // so this relies on loadProfile having set tvPhone. A blank or whitespace-only
                // value opens the bind page; otherwise the trimmed number is passed to the update
                // URL builder.
                String phone = tvPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {//绑定手机号
                    transToWebActivity(WebUrlManager.getPersonalPhoneBind(), 1);
                } else {//修改手机号
                    transToWebActivity(WebUrlManager.getPersonalPhoneUpdate(phone), 1);
                }
                break;
        }
    }

    private void transToWebActivity(String url, int type) {
        // The page URL and the type flag go into the url and type extras of an explicit intent for
        // EasyWebActivity, which the hosting activity then starts.
        Intent intent = new Intent(mActivity, EasyWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        mActivity.startActivity(intent);
    }
}
