/*
 * Acts as the bookshelf presenter between BookSelfModel and BookSelfView. A refresh cancels
 * downloads, then either shows a net-error page or asks the model for the network list. Results
 * and failures come back through onSuccess and onError: list data is bound to the view, and
 * Integer signals trigger a local list load or a reading-time read from LitePal. Pull-to-refresh,
 * retry, becoming visible, EventBus messages and both outcomes of the sync upload all lead back to
 * that refresh. The bottom-tab methods handle select-all, deletion with confirmation and returning
 * to the normal layout.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.base.view.UICDialog;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.zallenex.record.upload.UploadLogFileTask;
import com.zallenex.record.upload.UploadLogListener;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfListBean;
import com.lornebex.ixdalio.teacher.data.db.DBReadingTimes;
import com.lornebex.ixdalio.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.ixdalio.teacher.model.fragment.BookSelfModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseBookShelfList;
import com.lornebex.ixdalio.teacher.presenter.activity.search.SearchActivity;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.view.fragment.BookSelfView;

import java.util.HashMap;

import org.geometerplus.android.fbreader.readlog.ReadLogModel;
import org.litepal.LitePal;

public class BookShelfFragment
        extends FragmentPresenter<BookSelfModel, BookSelfView> {

    @Override
    public Class<BookSelfView> getRootViewClass() {
        return BookSelfView.class;
    }

    @Override
    public Class<BookSelfModel> getRootModelClass() {
        return BookSelfModel.class;
    }

    @Override
    public void inViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Start and end are logged back to back, so each appearance counts as one page view;
        // onHiddenChanged repeats the pair.
        MobclickAgent.onPageStart("书架");
        MobclickAgent.onPageEnd("书架");
        // Must be matched by the unRegister in onDestroy; posted messages arrive in
        // onMessageEvent.
        EventBus.getDefault().register(this);
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshBookSData();
            }
        });
        getViewRef().getStateLayout().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                getViewRef().getStateLayout().showLoadingLayout();
                refreshBookSData();
            }
        });
        // The first load shows the loading page before the request, so the state layout never
        // shows stale content.
        getViewRef().getStateLayout().showLoadingLayout();
        refreshBookSData();
        // Clicks on these two views are routed to onClick.
        bindSingleTimeClickListener(new int[]{R.id.iv_sync, R.id.iv_main_title_search});
    }

    public boolean bottomTabSelect() {
        return getViewRef().notifySelectAllStatus();
    }

    public void bottomTabDel() {
        final HashMap delBookIds = getViewRef().getDelBookIds();
        // A null or empty selection returns without showing any dialog.
        if (delBookIds == null) return;
        if (delBookIds.size() == 0) return;
        new UICDialog.Builder(getContext())
                .setTitle("删除图书")
                .setMessage("是否删除选中图书？")
                .setButtons(new String[]{"取消", "确定"})
                .setClickListener((dialog, which) -> {
                    // Index 0 is the first button and only restores the normal shelf layout. Index
                    // 1 passes the selected ids to the model for deletion.
                    if (which == 0) {
                        getViewRef().resetNormalBookShelfLayout();
                    } else if (which == 1) {
                        getModelRef().delShelfBooks(delBookIds);
                    }
                }).create();
    }

    public void bottomTabComplete() {
        getViewRef().resetNormalBookShelfLayout();
    }


    private void refreshBookSData() {
        // Any running download is cancelled before every refresh, including those from retry,
        // events and sync.
        getViewRef().cancelDownLoadTask();
        //server获取 书架列表数据
        if ((FilterManger.instance().filter(new NetFilter()))) {
            // When the NetFilter check returns true, no request is made and the net-error page is
            // shown; its retry listener starts the refresh again.
            getViewRef().getStateLayout().showNetErrorLayout();
        } else {
            getModelRef().getNetBookShelfList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again it logs the page and refetches the shelf.
        if (!hidden) {
            MobclickAgent.onPageStart("书架");
            MobclickAgent.onPageEnd("书架");
            refreshBookSData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unRegister(this);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Both pull-to-refresh and load-more are stopped so neither indicator keeps spinning. The
        // state layout then picks an error page from the exception type.
        getViewRef().getRefreshLayout().finishRefresh(); //结束刷新
        getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData(); //结束加载
        getViewRef().getStateLayout().showLayoutByException(e);
    }

    @Override
    public <T> void onSuccess(T data) {
        // Integer results are signals from the model. A value of 1 loads the local shelf list for
        // the current user, and 2 reads the stored reading time.
        if (data instanceof Integer) {
            if (((Integer) data).intValue() == 1) {
                getModelRef().getLocalBookShelfList(UserConfig.getCurrentUser().userId);
            } else if (((Integer) data).intValue() == 2) {
                // Without a user id nothing is queried and the view keeps its previous reading
                // time.
                if (TextUtils.isEmpty(UserConfig.getCurrentUser().getUserId())) return;
                // Takes the first DBReadingTimes row for this user. If there is no row, the view
                // is given 0.
                DBReadingTimes info = LitePal.where("userid = ?", UserConfig.getCurrentUser().getUserId()).findFirst(DBReadingTimes.class);
                if (info != null) {
                    getViewRef().notifyReadingTimes(info.getTimes());
                } else {
                    getViewRef().notifyReadingTimes(0L);
                }
            }
        } else if ((data instanceof ResponseBookShelfList) || (data instanceof BookShelfListBean)) {
            //获取书架阅读时长
            getModelRef().getReadingTime();
            // Either list type shows the data page, stops refreshing and is bound as it is; the
            // reading-time request above is issued first.
            getViewRef().getStateLayout().showDataLayout();
            getViewRef().getRefreshLayout().finishRefresh();
            getViewRef().bindData(data);
        }
    }

    @Subscribe
    public void onMessageEvent(EventMessage message) {
        // Code 108 refetches from the network with no loading page and no NetFilter check. Code
        // 109 runs the full refresh behind a loading page. Code 110 shows loading and reloads the
        // local list. Any other code is ignored.
        switch (message.code) {
            case 108:
                getModelRef().getNetBookShelfList();
                break;
            case 109:
                getViewRef().getStateLayout().showLoadingLayout();
                refreshBookSData();
                break;
            case 110:
                getViewRef().getStateLayout().showLoadingLayout();
                getModelRef().getLocalBookShelfList(UserConfig.getCurrentUser().userId);
                break;
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_sync:
                // Stops pull-to-refresh and downloads before the log upload starts.
                getViewRef().getRefreshLayout().finishRefresh();
                getViewRef().cancelDownLoadTask();
                // Started with execute; the read-log config call after it runs without waiting for
                // either listener callback.
                new UploadLogFileTask().setListener(new UploadLogListener() {
                    @Override
                    public void onSuccess() {
                        // UI work is posted to the activity's UI thread, and only while an
                        // activity is attached; otherwise the result is dropped.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UICToast.instance().showNormalToast("阅读数据同步成功！");
                                    getViewRef().getStateLayout().showLoadingLayout();
                                    refreshBookSData();
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(String error) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Failure still reloads the shelf just as success does; only
                                    // the toast text differs.
                                    UICToast.instance().showNormalToast("日志上传失败！");
                                    getViewRef().getStateLayout().showLoadingLayout();
                                    refreshBookSData();
                                }
                            });
                        }
                    }
                }).execute();
                //同步阅读日志配置
                ReadLogModel.initReadLogLimitConfig(UserConfig.getCurrentUser().token, UserConfig.getCurrentUser().userId);
                MobRecord.getInstance().onEvent("1017");
                break;
            case R.id.iv_main_title_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("from", "2");
                // Opens search with type 0 and from "2" as extras.
                startActivity(intent);
                MobRecord.getInstance().onEvent("1018");
                break;
        }
    }


}
