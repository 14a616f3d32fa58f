/*
 * Sets up a single-line name field that rejects emoji and what MarkFilter removes, caps input at
 * 50 characters, and passes focus changes to a HideSoftKeyListener. The title bar differs only in
 * its right-hand button text, chosen by where the screen was opened from, and getName returns the
 * trimmed input.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.text.InputFilter;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.app.base.tool.verify.filter.EmojiFilter;
import com.app.base.tool.verify.filter.MarkFilter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.util.view.HideSoftKeyListener;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import org.geometerplus.StatusBarTool;
import org.geometerplus.android.fbreader.util.MaxTextLengthFilter;

public class ResetNameView extends BaseView {
    @BindView(R.id.rl_title)
    TitleCommonView titleView;
    @BindView(R.id.et_user_name)
    EditText etName;

    @Override
    protected void initView() {
        // The status bar colour is set first, then the text mode is switched with true.
        StatusBarTool.instance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        //黑色字体
        StatusBarTool.instance().setStatusBarMode(mActivity, true);
        // Filters run in array order, so emoji and marks are removed before the 50-character limit
        // is checked.
        etName.setFilters(new InputFilter[]{new EmojiFilter(), new MarkFilter(),
                new MaxTextLengthFilter(50, "姓名最多支持50个字")});
        etName.setSingleLine();
        etName.setOnFocusChangeListener(new HideSoftKeyListener());
    }

    public void clearFocus() {
        etName.clearFocus();
    }

    /**
     * Only the exact string REGISTER picks the first right-button text. Any other value, null
     * included, picks the second.
     */
    public void setTitleView(String source) {
        if ("REGISTER".equals(source)) {
            new TitleCommonView.Builder(titleView)
                    .setTitle("设置姓名")
                    .setImgLeftResId(TitleImg.getImageResId("return"))
                    .setTextRight("完成")
                    .draw();
        } else {
            new TitleCommonView.Builder(titleView)
                    .setTitle("设置姓名")
                    .setImgLeftResId(TitleImg.getImageResId("return"))
                    .setTextRight("确定")
                    .draw();
        }

    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_reset_name;
    }

    /**
     * Trimming means input made only of spaces gives an empty string.
     */
    public String getName() {
        return etName.getText().toString().trim();
    }
}
