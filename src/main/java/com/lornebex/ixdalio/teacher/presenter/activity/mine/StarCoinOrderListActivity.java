/*
 * Shows the user's star-coin purchase records as a paged list, with pull-to-refresh and load-more,
 * and copies an order code to the clipboard when an item's child view is tapped. Requests go
 * through getModelRefByNoDialog and come back through onSuccess or onError. Unlike the record list
 * above, loadMore advances indexPage before it sends the request. canLoadMore is set from each
 * reply's isLastPage flag and decides whether load-more asks the server or just closes the footer.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.base.util.ListUtil;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.StarCoinOrderBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemChildClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.StarCoinModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseStarCoinOrderList;
import com.lornebex.ixdalio.teacher.view.activity.StarCoinOrderListView;

/**
 * 说明：购买记录
 */
public class StarCoinOrderListActivity extends ActivityPresenter<StarCoinModel, StarCoinOrderListView> {

    /**
     * The page is 1-based: refresh sets it to 1, and loadMore adds one before each request. Each
     * request asks for COUNT rows.
     */
    private int indexPage = 1;
    private int COUNT = 10;
    private boolean canLoadMore = false;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, StarCoinOrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Class<StarCoinOrderListView> getRootViewClass() {
        return StarCoinOrderListView.class;
    }

    @Override
    public Class<StarCoinModel> getRootModelClass() {
        return StarCoinModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        getViewRef().getAdapter().addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder holder, int position, View childView) {
                // Only the code matters here, whichever child view was tapped; a null or empty
                // code copies nothing.
                StarCoinOrderBean bean = getViewRef().getAdapter().getItem(position);
                if (TextUtils.isEmpty(bean.getCode())) {
                    return;
                }
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The code is put on the clipboard as plain text under the given label, followed
                // by a confirmation toast.
                cmb.setPrimaryClip(ClipData.newPlainText("zjmy_tea", bean.getCode()));
                UICToast.instance().showNormalToast("复制成功");
            }
        });
        // Retry restarts from the first page.
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                refresh();
            }
        });
        bindClickListener(R.id.iv_title_back);
        // The first page is requested once the listeners are in place, so its reply finds them
        // set.
        refresh();
    }

    public void loadMore() {
        if (canLoadMore) {
            // For example, after page 1 has loaded, this moves indexPage to 2 and then requests
            // page 2.
            indexPage++;
            getModelRefByNoDialog().getStarCoinOrderList(indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }

    }

    public void refresh() {
        indexPage = 1;
        getModelRefByNoDialog().getStarCoinOrderList(indexPage, COUNT);
    }

    @Override
    public void onError(Throwable t) {
        getViewRef().getRefreshLayout().finishRefresh();
        // After a failure the footer is put into the no-more-data state, and the exception layout
        // replaces the list.
        getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        getViewRef().getStateView().showLayoutByException(t);
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponseStarCoinOrderList) {
            ResponseStarCoinOrderList listResponse = (ResponseStarCoinOrderList) t;
            // ListUtil.isEmpty guards the list, and paging is read only after that check.
            if (listResponse.data != null && !ListUtil.isEmpty(listResponse.data.list)) {
                // A reply flagged as the first page goes through refreshData before setData; later
                // pages only go through setData.
                if (listResponse.data.paging.isFirstPage) {
                    getViewRef().getAdapter().refreshData();
                }
                getViewRef().getAdapter().setData(listResponse.data.list);
                // The last-page flag decides whether the footer stays ready for more or switches
                // to no-more-data.
                canLoadMore = !listResponse.data.paging.isLastPage;
                if (canLoadMore) {
                    getViewRef().getRefreshLayout().finishLoadMore();
                } else {
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }

                getViewRef().getRefreshLayout().finishRefresh();
                getViewRef().getStateView().showDataLayout();
            } else {
                // An empty reply shows the empty layout and stops both spinners; canLoadMore keeps
                // its previous value.
                getViewRef().getStateView().showEmptyLayout("暂无购买记录！");
                getViewRef().getRefreshLayout().finishLoadMore();
                getViewRef().getRefreshLayout().finishRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is handled, and it simply finishes the activity.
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
