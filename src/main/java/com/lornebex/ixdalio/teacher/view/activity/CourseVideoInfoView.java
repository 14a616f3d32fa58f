/*
 * Shows the details of one course video. initView styles the status bar and the title bar (the
 * back button finishes the activity), creates the date format and sizes the player once it has
 * been laid out. It also logs an event whenever playback starts and then shows the loading layout.
 * setInfo later fills the texts and the player from a VideoCourseInfoBean and shows the data
 * layout. setInfo depends on the date format that initView creates, so it must be called after
 * initView.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.ixdalio.media.VideoPlayer;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.VideoCourseInfoBean;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.util.record.MobLogBean;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.geometerplus.StatusBarTool;

public class CourseVideoInfoView extends BaseView {
    @BindView(R.id.rl_title)
    TitleCommonView titleView;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_course_description)
    TextView tvCourseDescription;
    @BindView(R.id.tv_course_teacher)
    TextView tvCourseTeacher;
    @BindView(R.id.tv_course_time)
    TextView tvCourseTime;
    @BindView(R.id.video_player)
    VideoPlayer videoPlayer;

    /**
     * Created in initView. setInfo would throw a NullPointerException here if it ran before
     * initView.
     */
    private SimpleDateFormat dateFormat;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_course_video_info;
    }

    @Override
    protected void initView() {
        StatusBarTool.instance().setStatusBar(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        StatusBarTool.instance().setStatusBarMode(mActivity, false);
        new TitleCommonView.Builder(titleView).setLeftClickListener((view) -> {
            mActivity.finish();
        }).setTitle("精彩视频详情").setImgLeftResId(TitleImg.getImageResId("return")).draw();

        // Pads month and day to two digits, and puts Chinese year, month and day characters after
        // each number.
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

        videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A global layout listener runs on every layout pass, so it removes itself first
                // and the size is set only once.
                videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The width is 0 until the player has been laid out, which is why this waits for
                // the first layout.
                videoPlayer.setNormalSize(videoPlayer.getWidth());
            }
        });

        videoPlayer.setOnVideoPlayListener(new VideoPlayer.OnVideoPlayListener() {
            @Override
            public void start() {
                // The same event code goes to both MobRecord and LogWriter, so each time playback
                // starts it is logged in both places.
                MobRecord.getInstance().onEventApp(new MobLogBean("3427"));
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3427"));
            }

            @Override
            public void completeByDuration() {

            }
        });

        // The loading layout stays until setInfo shows the data layout.
        stateView.showLoadingLayout();
    }

    public StateView getStateView() {
        return stateView;
    }

    public void setInfo(VideoCourseInfoBean item) {
        tvName.setText(item.name);
        tvCourseDescription.setText(item.courseAbstract);
        // SimpleDateFormat.format(Object) accepts only a Date or a Number of epoch milliseconds,
        // and throws IllegalArgumentException for any other type.
        tvCourseTime.setText(dateFormat.format(item.publishTime));
        tvCourseTeacher.setText(item.teacher);
        videoPlayer.setUp(item.videoUrl, item.name);
        // 从头开始播放视频
        videoPlayer.setCurrentProgress(0);
        // 显示在视频还没开始播放时的背景图
        videoPlayer.setThumbImage(item.coverUrl);
        stateView.showDataLayout();
    }
}
