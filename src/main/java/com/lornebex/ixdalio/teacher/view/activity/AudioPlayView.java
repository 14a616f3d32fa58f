/*
 * Drives the audio player screen: it sets up the player layout, puts a chapter list with a header
 * inside a draggable panel, and fills the cover, the blurred background, the chapter name, the
 * times, the seek bar and the control icons from a ResponseAudioInfo. setInfo is the entry point
 * once a book is loaded, and the smaller set and notify methods then update single widgets as
 * playback moves on. Play state and bookshelf state are kept in the tags of ivPlay and
 * ivTitleRight, and isPlaying and isBookAlreadyInShelf read them back. The same book info goes to
 * two header views: one sits in the panel layout and one is the list header, and the panel's
 * scroll progress decides whether the layout one shows.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.tool.UICScreenTool;
import com.app.base.util.image.blur.BlurTransformation;
import com.app.base.widget.lv.NoScrollListView;
import com.app.base.widget.scroll.ContentScrollView;
import com.app.base.widget.scroll.ScrollLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AudioChapterBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.inject.modules.GlideApp;
import com.lornebex.ixdalio.teacher.net.response.ResponseAudioInfo;
import com.lornebex.ixdalio.teacher.player.audio.AudioUtil;
import com.lornebex.ixdalio.teacher.player.audio.data.AudioChapter;
import com.lornebex.ixdalio.teacher.presenter.adapter.AudioPlayChapterLvAdapter;
import com.lornebex.ixdalio.teacher.presenter.service.audiotask.AudioProgressTask;
import com.lornebex.ixdalio.teacher.widget.AudioPlayChapterHeaderView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AudioPlayView extends BaseView {

    @BindView(R.id.list_view)
    NoScrollListView listView;

    @BindView(R.id.iv_cover_bg)
    ImageView ivCoverBg;

    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;

    @BindView(R.id.tv_chapter_name)
    TextView tvChapterName;

    @BindView(R.id.iv_cover)
    ImageView ivCover;

    @BindView(R.id.tv_play_time)
    TextView tvPlayTime;

    @BindView(R.id.seek_bar_play)
    SeekBar playBar;

    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;

    @BindView(R.id.iv_play)
    ImageView ivPlay;

    @BindView(R.id.iv_last)
    ImageView ivLast;

    @BindView(R.id.iv_next)
    ImageView ivNext;

    @BindView(R.id.scroll_layout)
    ScrollLayout scrollLayout;

    @BindView(R.id.content_scroll_layout)
    ContentScrollView contentScrollView;

    @BindView(R.id.ll_top_player_view)
    LinearLayout llTopView;

    @BindView(R.id.audio_chapter_header_view)
    AudioPlayChapterHeaderView audioPlayChapterHeaderView;

    private AudioPlayChapterLvAdapter mAudioPlayChapterAdapter;
    /**
     * Header created in code and added to the list, separate from the layout-bound
     * audioPlayChapterHeaderView; both receive the same setInfo and stopMarquee calls.
     */
    private AudioPlayChapterHeaderView mAudioPlayChapterHeaderView;

    /**
     * Only ever cleared here, in onPresenterDestroy, which drops the reference to any running
     * cover download task.
     */
    private LoadNetImageTask mLoadNetImageTask;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_audio_play;
    }

    @Override
    protected void initView() {
        StatusBarTool.getInstance().translucentStatusBar(mActivity);
        StatusBarTool.getInstance().setStatusBarMode(mActivity, true);

        mAudioPlayChapterHeaderView = new AudioPlayChapterHeaderView(mActivity);
        // Added before setAdapter, because older platform releases of ListView reject header views
        // added after an adapter is set.
        listView.addHeaderView(mAudioPlayChapterHeaderView);
        mAudioPlayChapterAdapter = new AudioPlayChapterLvAdapter(mActivity);
        listView.setAdapter(mAudioPlayChapterAdapter);
        initScrollLayout();
    }

    public void initScrollLayout() {
        llTopView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the offsets run once; otherwise every later
                // layout pass would reset them and reopen the panel.
                llTopView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Space left below the top player: for example, with a screen 1920 high, a top
                // view 600 high and a status bar 72 high, the offset is 1920 - 600 - 72 = 1248.
                int endoffset = UICScreenTool.getScreenHeight()
                        - llTopView.getHeight() - StatusBarTool.getInstance().getStatusBarHeight(mActivity);
                // The exit and max offsets get the same value, so the panel slides between the top
                // player's bottom edge and the fully open position.
                scrollLayout.setExitOffset(endoffset); //最多下滑到多少距离
                scrollLayout.setMaxOffset(endoffset);   //最多上滑到多少距离
                scrollLayout.requestLayout();
                scrollLayout.invalidate();
                // Opening only after the offsets are set and a relayout is requested lets the
                // panel open at the measured position, not at default offsets.
                scrollLayout.setToOpen();
            }
        });

        scrollLayout.setOnScrollChangedListener(new ScrollLayout.OnScrollChangedListener() {
            @Override
            public void onScrollProgressChanged(float currentProgress) {
                // Progress 0 is taken as the state where the layout header should show; any other
                // progress hides it with GONE, so it takes no space while the panel moves.
                if (currentProgress == 0) {
                    audioPlayChapterHeaderView.setVisibility(View.VISIBLE);
                } else {
                    audioPlayChapterHeaderView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollFinished(ScrollLayout.Status currentStatus) {
                // Both header instances stop scrolling their text once the panel settles,
                // whichever one is visible.
                audioPlayChapterHeaderView.stopMarquee();
                mAudioPlayChapterHeaderView.stopMarquee();
            }

            @Override
            public void onChildScroll(int top) {
            }
        });
    }

    public final AudioPlayChapterLvAdapter getAudioPlayChapterAdapter() {
        return mAudioPlayChapterAdapter;
    }

    public void setInfo(ResponseAudioInfo bean) {
        // Reads bean.data throughout, so it must be present. The bookshelf icon and chapter name
        // are set first, and the chapter name is set again by the branch below.
        notifyAddBookStatus(bean.data.bookshelf);
        setCurChapterName(bean.data.currentContentsDetail);

        GlideApp.with(mActivity)
                .load(bean.data.coverUrl)
                .centerCrop()
                .placeholder(R.drawable.ic_placeholder_cover)
                .error(R.drawable.ic_default_cover)
                .into(ivCover);

        //封面背景
        setCoverBgByBlurImage(mActivity, ivCoverBg, bean.data.coverUrl);

        //修改ivCoverBg的参数
        FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) ivCoverBg.getLayoutParams();
        // The background is as wide as the screen, with a fixed 146:102 height-to-width ratio. For
        // example, width 1080 gives 1080 * 146 / 102 = 1545 after integer division.
        ll.width = UICScreenTool.getScreenWidth();
        //图片高度;
        ll.height = UICScreenTool.getScreenWidth() * 146 / 102;
        ivCoverBg.setLayoutParams(ll);

        // Both headers get the same title, chapter count and book id, so either one is correct
        // when shown.
        mAudioPlayChapterHeaderView.setInfo(bean.data.bookName, bean.data.chapterCnt, bean.data.bookId);
        audioPlayChapterHeaderView.setInfo(bean.data.bookName, bean.data.chapterCnt, bean.data.bookId);
        mAudioPlayChapterAdapter.setData(bean.data.listenUrlList);

        // No saved chapter: start from the first chapter at position 0. Otherwise restore the
        // saved chapter, its duration and the saved playback time.
        if (TextUtils.isEmpty(bean.data.currentContentId)) {
            // This path needs listenUrlList to hold at least one chapter.
            AudioChapterBean chapter = bean.data.listenUrlList.get(0);
            setCurPlayItem(chapter);
            setMaxPosition(chapter.audioListenUrlTime);
            setCurPosition(0);
            setCurChapterName(chapter.contentsDetail);
            notifyNextLastIcon(chapter.contentId);
        } else {
            mAudioPlayChapterAdapter.setCurrentChapter(bean.data.currentContentId);
            setMaxPosition(bean.data.audioListenUrlTime);
            setCurPosition(bean.data.currentAudioTime);
            setCurChapterName(bean.data.currentContentsDetail);
            notifyNextLastIcon(bean.data.currentContentId);
        }
    }

    private long maxPosition;

    /*总的播放进度*/
    public void setMaxPosition(long max) {
        // Times are in milliseconds; the text shows whole seconds, so 185000 ms becomes 185 s,
        // shown as "03:05". The null checks let this run after unbind has cleared the views.
        if (tvTotalTime != null)
            tvTotalTime.setText(DateUtils.formatElapsedTime(max / 1000));
        if (playBar != null)
            playBar.setMax((int) max);

        // Stored even when the views are gone, so getMaxPosition keeps working after unbind.
        maxPosition = max;
    }

    public long getMaxPosition() {
        return maxPosition;
    }

    /*当前的播放进度*/
    public void setCurPosition(long pos) {
        // Same millisecond units as setMaxPosition. Only the text and the seek bar change, and
        // maxPosition stays untouched.
        if (tvPlayTime != null)
            tvPlayTime.setText(DateUtils.formatElapsedTime(pos / 1000));
        if (playBar != null)
            playBar.setProgress((int) pos);
    }

    public void setCurPlayItem(AudioChapterBean chapterBean) {
        mAudioPlayChapterAdapter.setCurrentChapter(chapterBean);
    }

    /**
     * Looks the chapter up by id in AudioUtil and copies uri, duration, id and title into a new
     * AudioChapterBean for the adapter. If the id is unknown, nothing changes.
     */
    public void setCurPlayItem(String contentId) {
        AudioChapter chapterBean = AudioUtil.getAudioChapterById(contentId);
        if (chapterBean != null) {
            AudioChapterBean bean = new AudioChapterBean();
            bean.audioListenUrl = chapterBean.uri;
            bean.audioListenUrlTime = chapterBean.duration;
            bean.contentId = chapterBean.id;
            bean.contentsDetail = chapterBean.title;
            mAudioPlayChapterAdapter.setCurrentChapter(bean);
        }
    }

    public void setPlayPause(boolean isPlaying) {
        if (isPlaying) {
            ivPlay.setImageResource(R.drawable.ic_audio_pause);
        } else {
            ivPlay.setImageResource(R.drawable.ic_audio_play);
        }
        // The tag holds the play state that isPlaying reads back; before the first call the tag is
        // null, and isPlaying reports false.
        ivPlay.setTag(isPlaying);
    }

    public final boolean isPlaying() {
        if (ivPlay.getTag() == null) {
            return false;
        }
        return (boolean) ivPlay.getTag();
    }

    public void setCurrentPositionTxtWhenPause(long position) {
        // While playing, progress updates own the time text, so this update is skipped. It touches
        // only the text, not the seek bar.
        if (isPlaying()) {
            return;
        }
        tvPlayTime.setText(DateUtils.formatElapsedTime(position / 1000));
    }

    public void setCurChapterName(String chapterName) {
        if (TextUtils.isEmpty(chapterName)) {
            // INVISIBLE, not GONE, keeps the row's space, so the layout does not jump when the
            // name is empty.
            tvChapterName.setVisibility(View.INVISIBLE);
        } else {
            tvChapterName.setVisibility(View.VISIBLE);
            tvChapterName.setText(chapterName);
        }
    }

    public void notifyNextLastIcon(String contentId) {
        // The adapter decides queue position; at either end the button gets the plain icon and
        // stops taking clicks, and elsewhere it gets the check icon and takes clicks.
        if (mAudioPlayChapterAdapter.isFirstInPlayQueue(contentId)) {
            ivLast.setImageResource(R.drawable.ic_last);
            ivLast.setClickable(false);
        } else {
            ivLast.setImageResource(R.drawable.ic_last_check);
            ivLast.setClickable(true);
        }

        if (mAudioPlayChapterAdapter.isLastInPlayQueue(contentId)) {
            ivNext.setImageResource(R.drawable.ic_next);
            ivNext.setClickable(false);
        } else {
            ivNext.setImageResource(R.drawable.ic_next_check);
            ivNext.setClickable(true);
        }
    }

    public SeekBar getPlaySeekBar() {
        return playBar;
    }

    @Override
    public void onPresenterDestroy() {
        super.onPresenterDestroy();
        mLoadNetImageTask = null;
    }

    public void notifyAddBookStatus(boolean isInShelf) {
        if (isInShelf) {
            ivTitleRight.setImageResource(R.drawable.ic_add_book_check);
        } else {
            ivTitleRight.setImageResource(R.drawable.ic_add_book);
        }
        // The shelf state is also passed to the AudioProgressTask singleton, so code outside this
        // view sees the same value as the icon tag.
        AudioProgressTask.instance().setBookInShelfStatus(isInShelf);
        ivTitleRight.setTag(isInShelf);
    }

    public final boolean isBookAlreadyInShelf() {
        // An unset tag, before the first notifyAddBookStatus, counts as not in the shelf.
        if (ivTitleRight.getTag() == null) {
            return false;
        }
        return (boolean) ivTitleRight.getTag();
    }

    private void setCoverBgByBlurImage(Context context, ImageView imageView, String url) {
        //封面背景
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(5, 1))
                        .error(R.drawable.ic_default_cover))
                .into(imageView);
    }

    /**
     * Downloads a bitmap off the main thread and hands it to CallBack on the main thread. Being
     * static, it keeps no reference to the enclosing view.
     */
    private static class LoadNetImageTask extends AsyncTask<Void, Void, Bitmap> {

        private String mUrl;
        private CallBack mCallBack;
        private Bitmap mDefaultBitmap;

        public LoadNetImageTask(String mUrl, Bitmap mDefaultBitmap, CallBack mCallBack) {
            this.mUrl = mUrl;
            this.mCallBack = mCallBack;
            this.mDefaultBitmap = mDefaultBitmap;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            URL myFileURL = null;
            Bitmap bitmap = null;

            try {
                // A malformed URL leaves myFileURL null, so the download is skipped and null is
                // returned.
                myFileURL = new URL(mUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            if (myFileURL != null) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) myFileURL.openConnection();

                    connection.setDoInput(true);
                    connection.connect();
                    InputStream is = connection.getInputStream();
                    // Any IOException while connecting or reading also leaves bitmap null;
                    // decodeStream may return null for data it cannot decode.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null result is replaced by the default bitmap, so loadSuccess is called on success
            // and on failure alike.
            if (bitmap == null) {
                mCallBack.loadSuccess(mDefaultBitmap);
                return;
            }
            mCallBack.loadSuccess(bitmap);
        }

        public interface CallBack {
            void loadSuccess(Bitmap bitmap);
        }
    }
}
