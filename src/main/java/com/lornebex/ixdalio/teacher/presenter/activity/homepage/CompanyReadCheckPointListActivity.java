/*
 * Lists checkpoint data for one reading plan, paged ten at a time and keyed by the plan's id and
 * classId. The plan arrives as a serializable "DATA" extra; if it is missing, the screen shows a
 * toast and closes before any request is made. Pull-to-refresh and retry reload page 1, and
 * pull-up loads the next page while canLoadMore allows it. Tapping a row copies the plan's id,
 * class id and class name onto the checkpoint bean and opens CompanyReadDataInfoActivity with it.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.exception.EmptyException;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadPlanBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.AccompanyReadModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadCheckpointList;
import com.lornebex.ixdalio.teacher.view.activity.AccompanyReadCheckPointListView;

/**
 * 班级领读-闯关数据
 */
public class CompanyReadCheckPointListActivity extends ActivityPresenter<AccompanyReadModel, AccompanyReadCheckPointListView> {
    private int indexPage = 1;
    private int COUNT = 10;
    /**
     * Starts false and is set only by page responses, so a pull-up before the first page arrives
     * just ends with no more data.
     */
    private boolean canLoadMore = false;
    /**
     * Every request dereferences this plan, so inCreate returns before registering listeners
     * whenever it is null.
     */
    private AccompanyReadPlanBean mAccompanyReadPlanBean;

    /**
     * The bean travels as a Serializable under "DATA", the key inCreate reads back.
     */
    public static void newInstance(Context context, AccompanyReadPlanBean accompanyReadPlanBean) {
        Intent intent = new Intent(context, CompanyReadCheckPointListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", accompanyReadPlanBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public Class<AccompanyReadCheckPointListView> getRootViewClass() {
        return AccompanyReadCheckPointListView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        mAccompanyReadPlanBean = (AccompanyReadPlanBean) getIntent().getExtras().getSerializable("DATA");
        if (mAccompanyReadPlanBean == null) {
            UICToast.instance().showNormalToast("传递数据有问题了");
            finish();
            return;
        }
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                refresh();
            }
        });
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshly) {
                refresh();
            }
        });
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();
            }
        });
        getViewRef().getAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                AccompanyReadCheckPointBean accompanyReadCheckPointBean = getViewRef().getAdapter().getItem(position);
                // The detail screen needs the plan's task id, class id and class name, which the
                // checkpoint row does not carry, so they are written onto the bean before launch.
                accompanyReadCheckPointBean.companyReadTaskId = mAccompanyReadPlanBean.id;
                accompanyReadCheckPointBean.classId = mAccompanyReadPlanBean.classId;
                accompanyReadCheckPointBean.className = mAccompanyReadPlanBean.className;
                CompanyReadDataInfoActivity.newInstance(CompanyReadCheckPointListActivity.this, accompanyReadCheckPointBean);
            }
        });
        bindSingleTimeClickListener(new int[]{R.id.iv_title_back});
        refresh();
    }

    /**
     * Resets only the page number. canLoadMore keeps the value set by the previous response until
     * the new page arrives.
     */
    private void refresh() {
        indexPage = 1;
        getModelRef().getAccompanyReadCheckpointList(mAccompanyReadPlanBean.id, mAccompanyReadPlanBean.classId, indexPage, COUNT);
    }

    private void loadMore() {
        if (canLoadMore) {
            indexPage++;
            getModelRef().getAccompanyReadCheckpointList(mAccompanyReadPlanBean.id, mAccompanyReadPlanBean.classId, indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public <T> void onSuccess(T model) {
        if (model instanceof ResponseAccompanyReadCheckpointList) {
            ResponseAccompanyReadCheckpointList response = (ResponseAccompanyReadCheckpointList) model;
            // A null list shows no state change, while an empty first page shows the empty layout.
            if (response.data.list != null) {
                // An empty page stops further loading and ends both gestures. The empty layout
                // appears only when page 1 is empty, so an empty later page leaves the rows
                // already loaded on screen.
                if (response.data.list.size() == 0) {
                    canLoadMore = false;
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    getViewRef().getRefreshLayout().finishRefresh();
                    if (indexPage == 1) {
                        getViewRef().getStateView().showLayoutByException(new EmptyException());
                    }
                    return;
                } else if (response.data.paging.isFirstPage) {
                    getViewRef().getAdapter().refreshData();
                }
                getViewRef().getAdapter().setData(response.data.list);
                // Assigns and tests at once: a page that is not the last keeps loading enabled.
                if (canLoadMore = !response.data.paging.isLastPage) {
                    getViewRef().getRefreshLayout().finishLoadMore();
                } else {
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                getViewRef().getRefreshLayout().finishRefresh();
                getViewRef().getStateView().showDataLayout();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;

        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
