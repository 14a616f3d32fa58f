/*
 * Shows the preview of one accompany-read checkpoint, built from the serialized DATA argument, and
 * runs video playback through the Jzvd player. The view is filled from the bean and the
 * isFinalCheckpoint flag, and then the checkpoint info is requested from the model; retry repeats
 * that request. Lifecycle callbacks pause, resume and release the player, and destroying the
 * fragment also cancels downloads. When the bean's type is SAVE, the loaded info is handed to an
 * optional Callback set by the caller.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment.accompanyread;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.app.base.tool.log.DLog;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.othershe.dutil.download.DownloadManger;
import com.lornebex.ixdalio.teacher.data.bean.ComPreviewCheckPointBean;
import com.lornebex.ixdalio.teacher.data.bean.ComPreviewCheckPointInfoBean;
import com.lornebex.ixdalio.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.ixdalio.teacher.model.activity.CompanyReadPreviewModel;
import com.lornebex.ixdalio.teacher.net.response.ResponsePreviewCheckPointInfo;
import com.lornebex.ixdalio.teacher.view.fragment.accompanyread.PreviewView;

import java.net.SocketTimeoutException;

public class PreviewFragment extends FragmentPresenter<CompanyReadPreviewModel, PreviewView> {
    private ComPreviewCheckPointBean mComPreviewCheckPointBean;
    /**
     * These are compared with the bean's type; only SAVE is checked in this class.
     */
    public final static String EDIT = "edit";
    public final static String SAVE = "save";

    private Callback mCallback;

    public interface Callback {
        void callback(ComPreviewCheckPointInfoBean comPreviewCheckPointInfoBean);
    }

    /**
     * isFinal is stored as isFinalCheckpoint, which inViewCreated reads with a default of false.
     */
    public static PreviewFragment newInstance(ComPreviewCheckPointBean comPreviewCheckPointBean, int stopStatus, boolean isFinal) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", comPreviewCheckPointBean);
        bundle.putInt("stopStatus", stopStatus);
        bundle.putBoolean("isFinalCheckpoint", isFinal);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void callbackData(ComPreviewCheckPointInfoBean comPreviewCheckPointInfoBean) {
        // With no callback set, the data is dropped.
        if (mCallback != null) {
            mCallback.callback(comPreviewCheckPointInfoBean);
        }
    }


    @Override
    public Class<PreviewView> getRootViewClass() {
        return PreviewView.class;
    }

    @Override
    public Class<CompanyReadPreviewModel> getRootModelClass() {
        return CompanyReadPreviewModel.class;
    }

    @Override
    public void inViewCreated(View view, Bundle savedInstanceState) {
        mComPreviewCheckPointBean = (ComPreviewCheckPointBean) getArguments().getSerializable("DATA");
        // Without a bean, the empty layout is shown and no retry listener or request is set up.
        if (mComPreviewCheckPointBean == null) {
            getViewRef().getStateView().showEmptyLayout("暂无数据");
            return;
        }
        getViewRef().setPushTime(mComPreviewCheckPointBean);
        boolean isFinalCheckpoint = getArguments().getBoolean("isFinalCheckpoint", false);
        getViewRef().setGuideTitle(isFinalCheckpoint);
        getViewRef().notifyFinalLayout(isFinalCheckpoint);
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                initData();
            }
        });
        initData();
    }

    private void initData() {
        // The request is keyed by book, type, plan and checkpoint ids, and the reply arrives in
        // onSuccess or onError.
        getModelRef().getComPreviewCheckPointInfo(mComPreviewCheckPointBean.bookId, mComPreviewCheckPointBean.type, mComPreviewCheckPointBean.companyReadPlanId, mComPreviewCheckPointBean.checkpointsId);
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment runs the same resume path, so playback resumes and the read
        // button is reset just as on a lifecycle resume.
        if (!hidden) {
            onResume();
        }
    }

    public void onResume() {
        super.onResume();
        JzvdStd.goOnPlayOnResume();
        getViewRef().controlBookReadButton(1);
    }

    public void onPause() {
        super.onPause();
        JzvdStd.goOnPlayOnPause();
    }

    public void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player and cancels every task held by the shared DownloadManger
        // instance.
        Jzvd.releaseAllVideos();
        DownloadManger.getInstance().cancelAllTask();
    }

    @Override
    public void onError(Throwable t) {
        if (!TextUtils.isEmpty(t.getMessage())) {
            // A message of "net_error" shows the network error layout; any other message shows the
            // throwable itself.
            if ("net_error".equals(t.getMessage())) {
                getViewRef().getStateView().showLayoutByException(new SocketTimeoutException());
            } else {
                getViewRef().getStateView().showLayoutByException(t);
            }
        } else {
            // An empty or null message also shows the throwable itself, and the error is logged in
            // every case.
            getViewRef().getStateView().showLayoutByException(t);
        }
        DLog.e(t.toString());
    }

    @Override
    public <T> void onSuccess(T response) {
        if (response instanceof ResponsePreviewCheckPointInfo) {
            ResponsePreviewCheckPointInfo data = (ResponsePreviewCheckPointInfo) response;
            getViewRef().setData(data);
            // TextUtils.equals tolerates a null type, which simply skips the callback.
            if (TextUtils.equals(SAVE, mComPreviewCheckPointBean.type)) {
                callbackData(data.data);
            }
        }
    }
}
