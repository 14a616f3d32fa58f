/*
 * Shows a preview page for one item: a video with a cover image, a non-scrolling question list,
 * optional guide text, a push-date line with a status flag, and a button that opens a linked book.
 * setData fills the page from a response or shows the empty state, and setPushTime fills the date
 * line. A button click goes through openBook, which fetches the book entry, then opens a local
 * copy or downloads it first. The status field remembers the button's last state, so
 * controlBookReadButton can keep a running download from being shown as ready again.
 */
package com.lornebex.ixdalio.teacher.view.fragment.accompanyread;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.frame.util.viewlistener.OnSingleClickListener;
import com.app.base.tool.log.DLog;
import com.app.base.util.file.FileUtils;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.othershe.dutil.callback.SimpleDownloadCallback;
import com.ixdalio.media.CommonVideoPlayer;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.PathConfig;
import com.lornebex.ixdalio.teacher.data.bean.ComPreviewCheckPointBean;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.request.RequestPreviewCheckPoints;
import com.lornebex.ixdalio.teacher.net.response.ResponsePreviewCheckPointInfo;
import com.lornebex.ixdalio.teacher.presenter.adapter.ComReadQusAdapter;
import com.lornebex.ixdalio.teacher.util.CheckBookExistUtil;
import com.lornebex.ixdalio.teacher.util.openbook.DownLoadBookUtil;
import com.lornebex.ixdalio.teacher.util.openbook.OpenBookUtil;
import com.lornebex.ixdalio.teacher.util.openbook.OpenNetBookTask;
import com.lornebex.ixdalio.teacher.util.record.MobLogBean;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PreviewView extends BaseView {

    @BindView(R.id.state_view_content)
    StateView stateViewContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_push_start_flag)
    TextView tvPushStartFlag;
    @BindView(R.id.video_player)
    CommonVideoPlayer videoPlayer;
    @BindView(R.id.tv_guide_content)
    TextView tvGuideContent;
    @BindView(R.id.tv_guide_content_title)
    TextView tvGuideContentTitle;
    @BindView(R.id.recycler_view_question)
    RecyclerView recyclerViewQus;
    @BindView(R.id.btn_read_book)
    Button btnReadBook;
    @BindView(R.id.fl_video_player)
    FrameLayout flVideoPlayer;

    private ComReadQusAdapter mAdapter;

    @Override
    protected void initView() {
        // The question list never scrolls by itself; canScrollVertically returning false leaves
        // vertical drags to its parent.
        recyclerViewQus.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new ComReadQusAdapter(mActivity);
        recyclerViewQus.setAdapter(mAdapter);

        // Width is zero before the first layout pass, so the player size is set from the measured
        // width once layout has happened. The listener removes itself first, so later layouts do
        // not resize the player again.
        videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                videoPlayer.setNormalSize(videoPlayer.getWidth());
            }
        });
        videoPlayer.setOnVideoPlayListener(new CommonVideoPlayer.OnVideoPlayListener() {
            @Override
            public void start() {
                // Each playback start logs the same event code twice: once to MobRecord, and once
                // to LogWriter as a serialized function entry with the FUN- prefix.
                MobRecord.getInstance().onEventApp(new MobLogBean("3427"));
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3427"));
            }

            @Override
            public void completeByDuration() {

            }
        });
        // status is still 0 here, so the state-2 guard does not apply and the button starts
        // enabled with its read label.
        controlBookReadButton(1);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_preview;
    }

    public StateView getStateView() {
        return stateViewContent;
    }

    public void setData(ResponsePreviewCheckPointInfo infoBean) {
        // A null response or null data shows the empty layout and leaves the video, list and
        // button as any earlier call set them.
        if (infoBean != null
                && infoBean.data != null) {
            videoPlayer.setUp(infoBean.data.videoUrl, "");
            videoPlayer.setCurrentProgress(0);
            videoPlayer.setThumbImage(infoBean.data.coverUrl);
            // The question adapter is reset with refreshData before the new questionEvents are
            // set.
            mAdapter.refreshData();
            mAdapter.setData(infoBean.data.questionEvents);
            // An empty or null bookContent hides the guide text instead of showing a blank block.
            if (TextUtils.isEmpty(infoBean.data.bookContent)) {
                tvGuideContent.setVisibility(View.GONE);
            } else {
                tvGuideContent.setVisibility(View.VISIBLE);
                tvGuideContent.setText(infoBean.data.bookContent);
            }
            // The listener captures this infoBean, and each non-empty setData replaces it, so a
            // click always opens the book of the latest non-empty data.
            btnReadBook.setOnClickListener(new OnSingleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBook(infoBean);
                }
            }));
            stateViewContent.showDataLayout();
        } else {
            stateViewContent.showEmptyLayout("暂无数据");
        }

    }

    /**
     * Builds the paused date line. Characters 0–5 are the label up to and including the full-width
     * colon, shown in dark gray. Characters 5–8 are the three-character paused word, shown in red.
     * Both ranges use a normal typeface. The indexes depend on this exact string, so change them
     * together with it.
     */
    private SpannableString getPauseFlagContent() {
        String str = "推送日期：已暂停";
        SpannableString spannable = new SpannableString(str);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.colorTxtDarkGray)),
                0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.colorRed)),
                5, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                5, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * data must not be null. pushTime is formatted as year.month.day hour:minute in the default
     * locale before the flag is chosen.
     */
    public void setPushTime(ComPreviewCheckPointBean data) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        String time = sdf.format(data.pushTime);
        tvTime.setText(String.format("推送日期：%s", time));
        DLog.e("status=" + data.status + ", type=" + data.type + ", pushTime=" + data.pushTime);
        // Flags appear only for the EDIT type. Status 1 and 0 show the flag with its text. Status
        // 2 replaces the whole date line with the paused text and hides the flag. Any other status
        // leaves the flag as an earlier call set it.
        if (TextUtils.equals(data.type, RequestPreviewCheckPoints.EDIT)) {
            if (data.status == 1) {//已推送
                tvPushStartFlag.setVisibility(View.VISIBLE);
                tvPushStartFlag.setText("已推送");
            } else if (data.status == 0) {//未推送
                tvPushStartFlag.setVisibility(View.VISIBLE);
                tvPushStartFlag.setText("未推送");
            } else if (data.status == 2) {//暂停状态，时间显示已暂停，不显示推送标记
                tvTime.setText(getPauseFlagContent());
                tvPushStartFlag.setVisibility(View.GONE);
            }
        } else {
            // Outside EDIT the flag is hidden and the formatted date stays.
            tvPushStartFlag.setVisibility(View.GONE);
        }
    }

    /**
     * 打开伴读书籍
     */
    private void openBook(ResponsePreviewCheckPointInfo infoBean) {
        // The book entry is looked up by bookInfoId; a null result is treated as a failed load.
        new OpenNetBookTask().openBook(infoBean.data.bookInfoId, NewBookShelfBean -> {
            if (NewBookShelfBean == null) {
                // On failure a toast shows and the button is asked back to state 1, which is
                // ignored while a download holds state 2.
                UICToast.instance().showNormalToast("加载失败");
                controlBookReadButton(1);
            } else {
                String downLoadUrl = NewBookShelfBean.getBookUrl();
                String fileName = CheckBookExistUtil.getBookFileName(NewBookShelfBean);
                // The same directory and file name are used to check for the file, download it and
                // open it, so they must stay in step.
                String bookPath = PathConfig.DOWNLOAD_PATH + fileName;
                boolean fileExist = FileUtils.checkFileExistFromLocal(bookPath);
                DLog.e("filePath=" + bookPath);
                DLog.e("downloadStatus=" + fileExist);
                if (fileExist) {
                    // bookId and companyReadTaskId are copied onto the entry before opening, both
                    // here and in onFinish, so the opener receives them with the entry.
                    NewBookShelfBean.bigBookId = infoBean.data.bookId;
                    NewBookShelfBean.companyReadTaskId = infoBean.data.companyReadTaskId;
                    // The button goes to state 0, disabled, before the book is opened.
                    controlBookReadButton(0);
                    OpenBookUtil.init().openBookOnly(NewBookShelfBean, bookPath);
                } else {
                    SimpleDownloadCallback downLoadListener = new SimpleDownloadCallback() {
                        @Override
                        public void onStart(long currentSize, long totalSize, float percentage) {
                            // The downloading label appears only once a positive total size is
                            // known; with totalSize 0 the button keeps its current state.
                            if (totalSize > 0) {
                                controlBookReadButton(2);
                            }
                        }

                        @Override
                        public void onFinish(File file) {
                            NewBookShelfBean.bigBookId = infoBean.data.bookId;
                            NewBookShelfBean.companyReadTaskId = infoBean.data.companyReadTaskId;
                            controlBookReadButton(0);
                            OpenBookUtil.init().openBookOnly(NewBookShelfBean, bookPath);
                        }

                        @Override
                        public void onError(String error) {
                            // An error whose text is the in-progress message changes nothing. Any
                            // other error shows a toast and sets state 3, which re-enables the
                            // button for a retry.
                            if ("正在下载中".equals(error)) return;
                            UICToast.instance().showNormalToast("下载失败，请检查网络连接后重试");
                            controlBookReadButton(3);
                        }
                    };
                    // The callback is set before startDownLoad, so onStart, onFinish and onError
                    // reach this page.
                    DownLoadBookUtil.init().setCallBack(downLoadListener).startDownLoad(1, PathConfig.DOWNLOAD_PATH, fileName, downLoadUrl);
                }
            }
        });
    }

    /**
     * Last state passed to controlBookReadButton: 0 opening, 1 ready, 2 downloading, 3 failed. It
     * starts at 0.
     */
    private int status;

    /**
     * Sets the button text and enabled flag for a state. A request for state 1 while the stored
     * state is 2 is dropped and does not update status, so a running download keeps its disabled
     * label. Values outside 0–3 change no view but are still stored.
     */
    public void controlBookReadButton(int status) {
        if (status == 0) {
            btnReadBook.setText("打开中...");
            btnReadBook.setEnabled(false);
        } else if (status == 1) {
            if (this.status == 2) return;
            else {
                btnReadBook.setText("阅读关联章节");
                btnReadBook.setEnabled(true);
            }
        } else if (status == 2) {
            btnReadBook.setText("下载中...");
            btnReadBook.setEnabled(false);
        } else if (status == 3) {
            btnReadBook.setText("下载失败");
            btnReadBook.setEnabled(true);
        }
        this.status = status;
    }

    /**
     * Chooses between the two guide titles; only the title changes, not the guide text.
     */
    public void setGuideTitle(boolean isCheckPoint) {
        if (isCheckPoint) {
            tvGuideContentTitle.setText("挑战条件");
        } else {
            tvGuideContentTitle.setText("阅读指南");
        }
    }

    /**
     * 结尾页是否隐藏视频
     *
     * @param isFinish
     */
    public void notifyFinalLayout(boolean isFinish) {
        // The video frame is hidden on the final page and shown otherwise, while the read button
        // is made visible in both cases.
        if (isFinish) {
            flVideoPlayer.setVisibility(View.GONE);
        } else {
            flVideoPlayer.setVisibility(View.VISIBLE);
        }
        btnReadBook.setVisibility(View.VISIBLE);
    }


}
