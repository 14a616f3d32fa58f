/*
 * Runs the review screen, where a teacher writes a comment and picks a star rating. Any change to
 * the rating or the text recolors the right title action, dimmed when the comment is empty and the
 * rating is 0. contentFilter returns null in that same case; otherwise it builds a
 * RequestTaskComment from the comment and the whole-number rating.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.tool.verify.filter.EmojiFilter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.db.DBWorkComment;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.request.RequestTaskComment;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.widget.RatingView;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class TaskReviewView extends BaseView {

    @BindView(R.id.rl_title)
    TitleCommonView titleCommonView;
    @BindView(R.id.et_task_comment)
    EditText etComment;
    @BindView(R.id.rating_view)
    RatingView ratingView;

    @Override
    public int getRootViewId() {
        return R.layout.activity_task_review;
    }

    @Override
    public void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        // Rating changes and every text change both go through updateTitleCommentStatus, so the
        // title color tracks both inputs.
        ratingView.setOnRatingChangeListener(rating -> updateTitleCommentStatus());
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTitleCommentStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etComment.setFilters(new InputFilter[]{new EmojiFilter()});
        // The rating starts at 5 stars until setCommentInfo loads a stored value.
        ratingView.setRating(5);
    }

    /**
     * The right title text is dimmed only when the comment is empty and the rating is 0; any text
     * or any rating turns it white. releaseRightClick is called in both cases.
     */
    private void updateTitleCommentStatus() {
        if (TextUtils.isEmpty(etComment.getText().toString()) && ratingView.getRating() == 0) {
            titleCommonView.getTvRight().setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhiteDark));
        } else {
            titleCommonView.getTvRight().setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        }
        titleCommonView.releaseRightClick();
    }


    public TitleCommonView getTitleCommonView() {
        return titleCommonView;
    }

    public void setTitle(View.OnClickListener leftClickListener, View.OnClickListener rightClick) {
        titleCommonView.enableSubmitOnlyClick();
        new TitleCommonView.Builder(titleCommonView)
                .setRightClickListener(rightClick)
                .setLeftClickListener(leftClickListener)
                .setTitle(mActivity.getString(R.string.work_review))
                .setImgLeftResId(TitleImg.getImageResId("return"))
                .setTextRight(mActivity.getString(R.string.release))
                .draw();
    }

    public void setCommentInfo(DBWorkComment comment) {
        setCommentInfo(comment.comment, comment.star_num);
    }

    /**
     * Missing values keep the current text and rating. The cursor is placed at the end of a loaded
     * comment. A star string that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void setCommentInfo(String comment, String starNum) {
        if (!TextUtils.isEmpty(comment)) {
            etComment.setText(comment);
            etComment.setSelection(comment.length());
        }
        if (!TextUtils.isEmpty(starNum)) {
            int star = Integer.parseInt(starNum);
            ratingView.setRating(star);
        }
        updateTitleCommentStatus();
    }

    public RequestTaskComment contentFilter() {
        // Same empty test as updateTitleCommentStatus, so a dimmed title matches a null result.
        if (TextUtils.isEmpty(etComment.getText().toString()) && ratingView.getRating() == 0) {
            return null;
        } else {
            // The cast drops any fraction, so a rating of 3.5 is sent as "3".
            return new RequestTaskComment(etComment.getText().toString(), Integer.toString((int) ratingView.getRating()), "");
        }
    }
}
