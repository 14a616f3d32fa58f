/*
 * Drives the local-file picker screen. It shows a loading panel with a progress bar while files
 * are gathered, lists them in a checkable list, and turns the title's upload text on or off as
 * items are checked. A caller passes in the upload click handler through setRightListener, feeds
 * the found files to loadFiles, and reads back the chosen paths with getSelectedFilePathList.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.jakewharton.rxbinding.view.RxView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.LocalFileBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.LocalFileAdapter;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BookUploadView extends BaseView {
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.ll_loading_sd_book)
    LinearLayout llLoading;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.rl_title)
    TitleCommonView titleCommonView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private LocalFileAdapter mLocalFileAdapter;
    /**
     * Stored here and not attached at once; setTitle(true) is what wires it to the upload text, so
     * it must be set before any item is checked.
     */
    private View.OnClickListener uploadListener;

    @Override
    public int getRootViewId() {
        return R.layout.activity_book_upload;
    }

    @Override
    public void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        // The loading panel stays visible until loadFiles hides it, and its bar runs from 0 to
        // 100.
        llLoading.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        titleCommonView.enableSubmitOnlyClick();
        new TitleCommonView.Builder(titleCommonView)
                .setLeftClickListener(v -> {
                            mActivity.finish();
                        }
                )
                .setImgLeftResId(R.drawable.ic_back_white)
                .setTextRight(mActivity.getString(R.string.upload))
                .setTitle(mActivity.getString(R.string.local_file))
                .draw();
        // Starts the upload text dimmed before any item can be checked.
        setTitle(false);

        stateView.showLoadingLayout();

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mLocalFileAdapter = new LocalFileAdapter(mActivity);
        recyclerView.setAdapter(mLocalFileAdapter);
        mLocalFileAdapter.setOnListItemCheckChangeListener(checkCount -> {
            setTitle(checkCount);
        });
    }

    public StateView getStateView() {
        return stateView;
    }

    public TitleCommonView getTitleCommonView() {
        return titleCommonView;
    }

    public void setRightListener(View.OnClickListener rightListener) {
        this.uploadListener = rightListener;
    }

    public void setTitle(boolean checkCount) {
        if (checkCount) {
            titleCommonView.getTvRight().setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
            if (uploadListener != null) {
                // RxView.clicks installs its own click listener on the upload text, replacing the
                // one set in the else branch. throttleFirst lets the first click through and drops
                // further clicks for 6 seconds, so clicks at 0 s and 4 s fire once and a click at
                // 7 s fires again.
                RxView.clicks(titleCommonView.getTvRight()).throttleFirst(6, TimeUnit.SECONDS)
                        .subscribe(aVoid -> uploadListener.onClick(titleCommonView.getTvRight()));
            }
        } else {
            titleCommonView.getTvRight().setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhiteDark));
            titleCommonView.getTvRight().setOnClickListener(view -> {
                // While files are still loading, the click does nothing. After loading, it warns
                // that no file has been chosen yet.
                if (llLoading.getVisibility() != View.VISIBLE) {
                    UICToast.instance().showNormalToast("还未选择文件");
                }
            });
        }
    }

    /**
     * type picks the empty message: 1 for documents, 0 for books. With an empty list, any other
     * type value shows no empty layout but still returns.
     */
    public void loadFiles(final List<LocalFileBean> fileList, int type) {
        llLoading.setVisibility(View.GONE);
        if (fileList.isEmpty()) {
            if (type == 1) {
                stateView.setTips("无本地文档: doc");
                stateView.showEmptyLayout();
            } else if (type == 0) {
                stateView.setTips("无本地图书: epub,mobi,fb2,rtf");
                stateView.showEmptyLayout();
            }
            return;
        }
        stateView.showDataLayout();
        mLocalFileAdapter.setData(fileList);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * 获取选中文件的路径列表
     */
    public List<String> getSelectedFilePathList() {
        List<LocalFileBean> selectedFileBeans = mLocalFileAdapter.getCheckedList();
        List<String> filePathList = new ArrayList<>();
        for (LocalFileBean localFileBean : selectedFileBeans) {
            filePathList.add(localFileBean.getFilePath());
        }
        return filePathList;
    }
}
