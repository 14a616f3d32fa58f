/*
 * View for picking a grade and a class. It colours the status bar, builds the title bar according
 * to where the screen was opened from, and shows and reads back the chosen grade and class text.
 * The setters ignore empty values, so the getters return whatever text was last shown, trimmed.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import org.geometerplus.StatusBarTool;

public class SelectClassView extends BaseView {

    @BindView(R.id.rl_title)
    TitleCommonView titleView;

    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_class)
    TextView tvClass;

    @Override
    protected void initView() {
        org.geometerplus.StatusBarTool.instance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        org.geometerplus.StatusBarTool.instance().setStatusBarMode(mActivity, true);
    }
    public void setTitleView(String from){
        // Only an exact "REGISTER" gets the next-step right button; calling equals on the literal
        // means a null from falls through to the confirm button.
        if("REGISTER".equals(from)){
            new TitleCommonView.Builder(titleView)
                    .setTitle("选择班级")
                    .setTextRight("下一步")
                    .setImgLeftResId(TitleImg.getImageResId("return")).draw();
        }else {
            new TitleCommonView.Builder(titleView)
                    .setTitle("选择班级")
                    .setTextRight("确定")
                    .setImgLeftResId(TitleImg.getImageResId("return")).draw();
        }

    }
    public void setClass(String _class){
        // A null or empty class leaves the current text unchanged.
        if (TextUtils.isEmpty(_class)){
            return;
        }
        tvClass.setText(_class);
    }
    public void setGrade(String grade){
        // A null or empty grade leaves the current text unchanged.
        if (TextUtils.isEmpty(grade)){
            return;
        }
        tvGrade.setText(grade);
    }
    public String getClassName(){
        // Trimmed, so text made only of spaces reads back as an empty string.
        return tvClass.getText().toString().trim();
    }
    public String getGradeName(){
        return tvGrade.getText().toString().trim();
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_select_class;
    }
}
