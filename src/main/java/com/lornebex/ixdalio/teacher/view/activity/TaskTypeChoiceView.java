/*
 * Shows the screen for picking which kind of task to publish: a title bar with a back arrow and
 * three cards, one per task type. initView tints the status bar, wires the back arrow to close the
 * host activity and registers this view as the click listener of every card. onClick then maps the
 * tapped card's id to an analytics event and the matching publish activity.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.activity.task.ReleaseChallengeTaskActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.ReleaseReadTaskActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.ReleaseReadWriteTaskActivity;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class TaskTypeChoiceView extends BaseView implements View.OnClickListener {
    @BindView(R.id.rl_title)
    TitleCommonView rlTitle;
    @BindView(R.id.card_view_read_task)
    FrameLayout cardVRead;
    @BindView(R.id.tv_read_task_title)
    TextView tvReadTitle;
    @BindView(R.id.tv_read_task_tip)
    TextView tvReadTip;
    @BindView(R.id.iv_read_task_cover)
    ImageView ivReadCover;
    @BindView(R.id.card_view_read_write_task)
    FrameLayout cardVReadWrite;
    @BindView(R.id.tv_read_write_task_title)
    TextView tvReadWriteTitle;
    @BindView(R.id.tv_read_write_task_tip)
    TextView tvReadWriteTip;
    @BindView(R.id.iv_read_write_task_cover)
    ImageView ivReadWriteCover;
    @BindView(R.id.card_view_challenge_task)
    FrameLayout cardVChallenge;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_task_type_choice;
    }

    @Override
    protected void initView() {
        // Tints the status bar with the theme text color for this screen.
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        // The back arrow just finishes the host activity; this code sets no result for the caller.
        new TitleCommonView.Builder(rlTitle)
                .setTitle("布置任务")
                .setImgLeftResId(TitleImg.getImageResId("return"))
                .setLeftClickListener(v -> mActivity.finish())
                .draw();
        // All three cards share this one listener, so onClick has to tell them apart by view id.
        cardVRead.setOnClickListener(TaskTypeChoiceView.this);
        cardVReadWrite.setOnClickListener(TaskTypeChoiceView.this);
        cardVChallenge.setOnClickListener(TaskTypeChoiceView.this);
    }

    @Override
    public void onClick(View v) {
        // A view id that matches none of the three cards falls through with no event and no
        // navigation.
        switch (v.getId()) {
            case R.id.card_view_read_task:
                // Each card records its own event code first, then opens its publish screen from
                // the current activity.
                MobRecord.getInstance().onEvent("1023");
                ReleaseReadTaskActivity.newInstance(mActivity);
                break;
            case R.id.card_view_read_write_task:
                //数据统计
                MobRecord.getInstance().onEvent("1024");
                ReleaseReadWriteTaskActivity.newInstance(mActivity);
                break;
            case R.id.card_view_challenge_task:
                //数据统计
                MobRecord.getInstance().onEvent("1025");
                ReleaseChallengeTaskActivity.newInstance(mActivity);
                break;
        }
    }
}
