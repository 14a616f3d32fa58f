/*
 * A video player view built on JzvdStd that uses its own layout, play/pause icon and back button,
 * can be sized to a 16:9 box, and reports playback to two optional listeners. Playback resumes
 * from a caller-set position in seekToInAdvance or from the progress JZUtils saved for the URL.
 * reset saves the position again, while playing or paused, before it releases the media interface.
 * Device rotation drives fullscreen: a sensor listener turns accelerometer readings into
 * ORIENTATION codes for the current player's autoFullscreen, which enters fullscreen on landscape
 * and leaves it when the device is upright. Poster images come either from Glide or from a
 * background task that grabs a frame from the video.
 */
package com.ixdalio.media;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.app.base.tool.log.DLog;
import com.bumptech.glide.Glide;

import java.util.HashMap;

public class CommonVideoPlayer extends JzvdStd
{

    /**
     * Custom play/pause button; its clicks are forwarded to startButton, so the base class's start
     * and pause logic decides what happens.
     */
    private ImageView ivPlay;
    /**
     * Last ORIENTATION code that actually changed the screen in autoFullscreen; it starts at -1
     * (same as COMMON), so the first landscape reading acts, and repeats of an acted-on code are
     * ignored.
     */
    private int lastOrientation = -1;
    /**
     * Normal-screen size, 0 until setNormalSize; gotoNormalScreen falls back to WRAP_CONTENT while
     * either is 0.
     */
    private int mNormalWidth;
    private int mNormalHeight;
    private OnVideoProgressListener mOnVideoProgressListener;
    private OnVideoPlayListener mOnVideoPlayListener;
    /**
     * Non-null from the moment a thumbnail task starts until releaseThumbnailTask, and while set
     * it blocks another task from starting.
     */
    private VideoThumbnailTask mVideoThumbnailTask;

    public void setOnVideoProgressListener(OnVideoProgressListener listener)
    {
        mOnVideoProgressListener = listener;
    }
    public void setOnVideoPlayListener(OnVideoPlayListener listener)
    {
        mOnVideoPlayListener = listener;
    }

    public CommonVideoPlayer(Context context)
    {
        super(context);
    }

    public CommonVideoPlayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    /**
     * onPrepared seeks to this value once and then sets it to 0; a negative value makes onPrepared
     * use the saved progress for the URL instead.
     */
    public void setCurrentProgress(long currentProgress)
    {
        this.seekToInAdvance = currentProgress;
    }

    @Override
    public void init(final Context context) {
        super.init(context);
        // The layout from getLayoutId must contain R.id.play and R.id.back, or these lookups give
        // null and setting the listeners fails.
        ivPlay = (ImageView) findViewById(R.id.play);
        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startButton.performClick();
            }
        });
        ImageView toBack = (ImageView) findViewById(R.id.back);
        toBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stamps the time before leaving, as gotoNormalScreen does with
                // gobakFullscreenTime.
                lastAutoFullscreenTime = System.currentTimeMillis();
                backPress();
            }
        });
        // Zeroed so that gotoNormalScreen uses WRAP_CONTENT until setNormalSize is called.
        mNormalHeight = 0;
        mNormalWidth = 0;
    }

    /**
     * Integer division rounds down, e.g. width 1080 gives 1080*9/16 = 9720/16 = 607. The view must
     * already have FrameLayout.LayoutParams, so it has to sit in a FrameLayout, or the cast
     * throws.
     */
    public void setNormalSize(int width)
    {
        mNormalWidth = width;
        // 16:9的视频
        mNormalHeight = width * 9 / 16;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = mNormalWidth;
        params.height = mNormalHeight;
        setLayoutParams(params);
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
        // Playing shows the pause icon; every other state, including error and complete, shows the play icon.
        if (state == STATE_PLAYING) {
            ivPlay.setImageResource(R.drawable.ic_video_pause);
        } else if (state == STATE_ERROR) {
            ivPlay.setImageResource(R.drawable.ic_video_play);
        } else if (state == STATE_AUTO_COMPLETE) {
            ivPlay.setImageResource(R.drawable.ic_video_play);
        } else {
            ivPlay.setImageResource(R.drawable.ic_video_play);
        }
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
        // Screen value 1 is also what autoFullscreen treats as fullscreen; the title shows only
        // then, and INVISIBLE keeps its space in the layout.
        if (screen == 1) {
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        super.onTouch(v, event);
        int id = v.getId();
        if (id == cn.jzvd.R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (mChangePosition) {
                        DLog.i(TAG, "Touch screen seek position");
                    }
                    if (mChangeVolume) {
                        DLog.i(TAG, "Touch screen change volume");
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_video_player;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (textureView != null) {
            if (videoRotation != 0) {
                textureView.setRotation(videoRotation);
            }
            // The texture view takes the container's current size, not the width and height passed
            // in.
            textureView.setVideoSize(textureViewContainer.getWidth(), textureViewContainer.getHeight());
        }
    }

    @Override
    public void onPrepared() {
        // JZMediaSystem 只通知准备完成，由播放器开始播放
        mediaInterface.start();
        if (this.seekToInAdvance >= 0) {
            mediaInterface.seekTo(seekToInAdvance);
            seekToInAdvance = 0;
        } else {
            long position = JZUtils.getSavedProgress(getContext(), jzDataSource.getCurrentUrl());
            if (position != 0) {
                mediaInterface.seekTo(position);
            }
        }
        long position = JZUtils.getSavedProgress(getContext(), jzDataSource.getCurrentUrl());
        boolean isProgressZero = (position == 0);
        if (isProgressZero) {
            onStatePlaying();
        }
    }

    @Override
    public void onSeekComplete() {
        // A seek that completes while paused does not move the player back to playing.
        if (this.state != STATE_PAUSE) {
            onStatePlaying();
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
    }

    @Override
    public void gotoFullscreen() {
        super.gotoFullscreen();
    }


    @Override
    public void gotoNormalScreen() {
        DLog.i(TAG, "quit Fullscreen");
        gobakFullscreenTime = System.currentTimeMillis();//退出全屏的时候也记录时间
        ViewGroup vg = (ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView();
        vg.removeView(this);
        CONTAINER_LIST.getLast().removeAllViews();

        if(mNormalWidth != 0 && mNormalHeight != 0)
        {
            CONTAINER_LIST.getLast().addView(this, new FrameLayout.LayoutParams(mNormalWidth, mNormalHeight));
        }
        else
        {
            CONTAINER_LIST.getLast().addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        CONTAINER_LIST.pop();
        setScreenNormal();
        JZUtils.showStatusBar(getContext());
        JZUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        JZUtils.showSystemUI(getContext());//清除全屏显示的flag
    }

    /**
     * orientation 取值见 {@link ORIENTATION}
     *
     * @param orientation
     */
    @Override
    public void autoFullscreen(float orientation) {
        // Acts only while some player is current and this one is playing or paused.
        if (CURRENT_JZVD != null && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            if (screen != 1) {
                //直接横屏
                if (orientation == ORIENTATION.RIGHT && lastOrientation != ORIENTATION.RIGHT) {
                    // The return orientation is set to portrait as well, so leaving fullscreen
                    // brings the activity back upright.
                    FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
                    lastOrientation = (int) orientation;
                    gotoFullscreen();
                }
                //直接横屏
                else if (orientation == ORIENTATION.LEFT && lastOrientation != ORIENTATION.LEFT) {
                    FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
                    lastOrientation = (int) orientation;
                    gotoFullscreen();
                }


            } else {
                //直接竖屏
                if (orientation == ORIENTATION.TOP && (lastOrientation != ORIENTATION.TOP && lastOrientation != ORIENTATION.BOTTOM)) {
                    FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
                    lastOrientation = (int) orientation;
                    backPress();
                }

            }
        }
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        DLog.i(TAG, "click blank");
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    /**
     * Each transition into the playing state calls start, including the one from onSeekComplete
     * after a resume.
     */
    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if(mOnVideoPlayListener != null)
            mOnVideoPlayListener.start();
    }

    /**
     * Pause reports through completeByDuration, the same callback used when playback ends.
     */
    @Override
    public void onStatePause() {
        super.onStatePause();
        if(mOnVideoPlayListener != null)
            mOnVideoPlayListener.completeByDuration();
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    /**
     * Progress is reported as duration of duration, so listeners see the full length when playback
     * ends.
     */
    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if(mOnVideoPlayListener != null)
            mOnVideoPlayListener.completeByDuration();
        if(mOnVideoProgressListener != null)
        {
            mOnVideoProgressListener.onProgress(getDuration(), getDuration());
        }
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        DLog.e("test", "onError1");
        super.onError(what, extra);
    }

    /**
     * Example: paused at 45000 of 120000, the listener gets (45000, 120000) and 45000 is saved for
     * the URL, so a later onPrepared with a negative seekToInAdvance seeks there. The position
     * must be read before mediaInterface.release below.
     */
    @Override
    public void reset() {
        // Progress is saved and reported only while playing or paused, before the media interface
        // is released.
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            final long position = getCurrentPositionWhenPlaying();
            if(mOnVideoProgressListener != null)
            {
                mOnVideoProgressListener.onProgress(position, getDuration());
            }
            JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), position);
        }
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateNormal();
        textureViewContainer.removeAllViews();

        // Clears the static saved surface shared by all players, after the texture views have been
        // removed from the container.
        JZMediaInterface.SAVED_SURFACE = null;

        // Gives up audio focus and drops keep-screen-on for the activity before the media
        // interface is released.
        AudioManager mAudioManager = ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE));
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (mediaInterface != null) {
            mediaInterface.release();
        }
        cancelDismissControlViewTimer();

        if (clarityPopWindow != null) {
            clarityPopWindow.dismiss();
        }
    }

    /**
     * Reads a frame off the UI thread and hands it to the callback on the UI thread in
     * onPostExecute. When setDataSource fails, the result is null, and the callback still runs
     * with null.
     */
    static class VideoThumbnailTask extends AsyncTask<String, Integer, Bitmap>
    {
        public interface Callback
        {
            void callback(Bitmap bitmap);
        }

        private Callback callback;

        public  VideoThumbnailTask(Callback callback)
        {
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                String videoPath = strings[0];
                MediaMetadataRetriever media;
                try {
                    media = new MediaMetadataRetriever();
                    media.setDataSource(videoPath, new HashMap<String, String>());
                } catch (Exception e) {
                    return null;
                }
                //获取视频第一帧图片
                Bitmap bitmap = media.getFrameAtTime();
                // The retriever is released only after the frame has been read; a throw from
                // getFrameAtTime skips this line and is rethrown unchanged.
                media.release();
                return bitmap;
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if(callback != null)
                callback.callback(bitmap);

            // Runs after the callback; the owning player keeps its reference until
            // releaseThumbnailTask clears it.
            cancel(true);
        }

        // 不包装，原样抛出受检异常
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }


    /**
     * Gives a view a rounded-rectangle outline the size of its visible area.
     */
    public class JzViewOutlineProvider extends ViewOutlineProvider {
        private float mRadius;

        public JzViewOutlineProvider(float mRadius) {
            this.mRadius = mRadius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            // getGlobalVisibleRect gives window coordinates, so the rect is moved to the origin.
            // For example, (40,200,1040,762) becomes (0,0,1000,562) with corners of mRadius; a
            // partly hidden view gets an outline only as large as its visible part.
            view.getGlobalVisibleRect(rect);
            Rect selfRect = new Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0);
            outline.setRoundRect(selfRect, mRadius);
        }
    }


    public void setThumbImage(String imagePath)
    {
        // Null or empty paths are ignored and the poster is left as it is.
        if(TextUtils.isEmpty(imagePath))
            return;

        Glide.with(getContext()).load(imagePath).into(posterImageView);
    }

    /**
     * Here the path is a video path, not an image. The callback must not be null: it runs at once
     * for an empty path, or after frame retrieval even if the bitmap is null. While an earlier
     * task is held, the call does nothing and the callback never runs.
     */
    public void setThumbImage(String imagePath, ThumbImageCallback callback)
    {
        if(TextUtils.isEmpty(imagePath))
        {
            callback.callback();
            return;
        }

        if(mVideoThumbnailTask == null)
        {
            mVideoThumbnailTask = new VideoThumbnailTask(new VideoThumbnailTask.Callback() {
                @Override
                public void callback(Bitmap bitmap) {
                    callback.callback();

                    if(bitmap == null)
                        return;

                    posterImageView.setImageBitmap(bitmap);
                }
            });

            mVideoThumbnailTask.execute(imagePath);
        }
    }


    public interface ThumbImageCallback{void callback();}

    public interface OnVideoPlayListener
    {
        void start();
        void completeByDuration();
    }

    public interface OnVideoProgressListener
    {
        void onProgress(long currentPosition, long duration);
    }


    /**
     * Cancels the held task and clears it, so the next setThumbImage with a callback can start a
     * new one.
     */
    public void releaseThumbnailTask()
    {
        if(mVideoThumbnailTask != null) {
            mVideoThumbnailTask.cancel(true);
            mVideoThumbnailTask = null;
        }
    }

    //===================================================SensorEventListener================================================

    public static class CustomSensorEventListener implements SensorEventListener
    {
        @Override
        public void onSensorChanged(SensorEvent event) {
            int orientation = ORIENTATION.TOP;
            float x = -event.values[SensorManager.DATA_X];
            float y = -event.values[SensorManager.DATA_Y];
            float z = -event.values[SensorManager.DATA_Z];

            int degree;
            float magnitude = x * x + y * y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= z * z) {
                // 180 divided by pi, which turns the atan2 result from radians into degrees.
                float oneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                degree = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (degree >= 360) {
                    degree -= 360;
                }
                while (degree < 0) {
                    degree += 360;
                }
            } else {
                degree = ORIENTATION.COMMON;
            }
            //竖屏范围以外
            if (!(((degree >= 0) && (degree <= 10)) || ((degree >= 350) && (degree <= 360)))) {
                if ((degree >= 80) && (degree <= 100)) {
                    orientation = ORIENTATION.LEFT;
                } else if ((degree >= 170) && (degree <= 190)) {
                    orientation = ORIENTATION.BOTTOM;
                } else if ((degree >= 270) && (degree <= 280)) {
                    orientation = ORIENTATION.RIGHT;
                } else {
                    orientation = ORIENTATION.COMMON;
                }
            }

            // COMMON is forwarded too; autoFullscreen matches only RIGHT, LEFT and TOP.
            if (CURRENT_JZVD != null) {
                CURRENT_JZVD.autoFullscreen(orientation);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
