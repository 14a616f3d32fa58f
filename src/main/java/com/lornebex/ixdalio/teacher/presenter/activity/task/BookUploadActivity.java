/*
 * Lists local book files of the type given in the intent and uploads the files the user selects.
 * While the model scans for files, a timer thread posts a message every 200 ms to a handler
 * created on the main thread, which raises the progress bar by one point up to a cap of 95. The
 * timer and handler are released once the file list arrives or the activity is destroyed. A
 * successful upload shows a toast, sets result code 102 and closes the screen.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.task;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.app.base.tool.log.DLog;
import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.BookUploadModel;
import com.lornebex.ixdalio.teacher.view.activity.BookUploadView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BookUploadActivity extends ActivityPresenter<BookUploadModel, BookUploadView> {

    /**
     * Runs on the timer thread; copying the volatile field once means a release between the null
     * check and the send cannot null it mid-call.
     */
    private TimerTask mTimerTask = new TimerTask() {
        public void run() {
            TimeDownRefreshProgressHandler handler = timeDownRefreshProgressHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
    };
    private Timer mTimer;

    @Override
    public Class<BookUploadView> getRootViewClass() {
        return BookUploadView.class;
    }

    @Override
    public Class<BookUploadModel> getRootModelClass() {
        return BookUploadModel.class;
    }

    /**
     * Volatile because the timer thread reads it while the main thread creates and clears it;
     * handleMessage also compares against it to drop stale ticks.
     */
    private volatile TimeDownRefreshProgressHandler timeDownRefreshProgressHandler;

    @Override
    public void inCreate(Bundle savedInstanceState) {
        int type = getIntent().getIntExtra("type", -1);
        DLog.e("[BookUploadActivity] type=" + type);
        // A missing type extra closes the screen before any timer or model call starts.
        if (type == -1) {
            finish();
            return;
        }
        startRefreshProgress();
        setLoadingEnabled(false);
        getModelRef().getLocalFiles(type);
        getViewRef().setRightListener(view -> {
            List<String> selectedFiles = getViewRef().getSelectedFilePathList();
            // An empty selection does nothing; otherwise loading is switched on and the loading
            // layout shows while the upload runs.
            if (selectedFiles.isEmpty()) {
                return;
            }
            setLoadingEnabled(true);
            getViewRef().getStateView().showLoadingLayout();
            getModelRef().uploadLocalFile(selectedFiles);
        });
    }

    private void startRefreshProgress() {
        timeDownRefreshProgressHandler = new TimeDownRefreshProgressHandler(this);
        mTimer = new Timer("PROGRESSBAR");
        // Zero delay and a 200 ms period mean the bar reaches its cap of 95 after 95 ticks, about
        // 19 seconds.
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 200);
    }

    private void releaseHandler() {
        // The null check makes a second call a no-op, such as inDestroy after the file list has
        // already arrived.
        if (timeDownRefreshProgressHandler != null) {
            mTimer.cancel();
            mTimerTask = null;
            timeDownRefreshProgressHandler.removeCallbacksAndMessages(null);
            timeDownRefreshProgressHandler = null;
        }
    }

    @Override
    public void inDestroy() {
        releaseHandler();
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        getViewRef().getTitleCommonView().releaseRightClick();
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof BookUploadModel.LocalFileBeans) {
            BookUploadModel.LocalFileBeans bean = (BookUploadModel.LocalFileBeans) data;
            getViewRef().loadFiles(bean.list, bean.type);
            releaseHandler();
        } else if (data instanceof String) {
            // Any other string from the model is ignored.
            if ("upload_success".equals(data)) {
                UICToast.instance().showNormalToast("图书已上传");
                setResult(102);
                finish();
            }
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public FragmentActivity getContext() {
        return this;
    }

    private static class TimeDownRefreshProgressHandler extends Handler {
        private WeakReference<Activity> weakReference;
        private int countProgress;

        private TimeDownRefreshProgressHandler(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
            this.countProgress = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BookUploadActivity activity = (BookUploadActivity) weakReference.get();
            if (activity == null || activity.timeDownRefreshProgressHandler != this) {
                return;
            }
            this.countProgress += 1;
            if (this.countProgress > 95) {
                this.countProgress = 95;
            }
            // Ticks arriving after releaseHandler or after the activity is collected are ignored
            // above.
            activity.getViewRef().getProgressBar().setProgress(this.countProgress);
        }
    }

}
