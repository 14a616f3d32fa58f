/*
 * Shows a paged list of test books, ten per request, with pull-to-refresh, load-more, retry from
 * the state view, and a back icon that finishes the activity. refresh and loadMore set indexPage
 * and ask the model for that page; onSuccess and onError then stop the refresh layout's indicators
 * and update the state view. A first-page reply clears the adapter before the new items are set,
 * and the paging flags decide whether load-more stays open. Tapping a book opens its info page by
 * id.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.exception.EmptyException;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.TestBookBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.TestBooksModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetTestBooks;
import com.lornebex.ixdalio.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.ixdalio.teacher.view.activity.TestBooksView;

public class TestBooksActivity extends ActivityPresenter<TestBooksModel, TestBooksView> {
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, TestBooksActivity.class);
        context.startActivity(intent);
    }

    /**
     * Page number of the most recent request, 1-based; onError steps it back after a failed later
     * page.
     */
    private int indexPage = 1;
    private int COUNT = 10;
    /**
     * Taken from the last reply's isLastPage; false until the first reply arrives.
     */
    private boolean canLoadMore = false;

    @Override
    public Class<TestBooksView> getRootViewClass() {
        return TestBooksView.class;
    }

    @Override
    public Class<TestBooksModel> getRootModelClass() {
        return TestBooksModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                refresh();
            }
        });
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        getViewRef().getAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                TestBookBean testBookBean = getViewRef().getAdapter().getItem(position);
                BookInfoActivity.goBookInfo(getContext(), testBookBean.id);

            }
        });
        // Registers the back icon for single-time clicks; the press is then handled in onClick.
        bindSingleTimeClickListener(new int[]{R.id.iv_title_back});

        refresh();
    }


    /**
     * Only resets the page number; the adapter is cleared later, when the page-1 reply arrives
     * with isFirstPage set.
     */
    private void refresh() {

        indexPage = 1;
        getModelRef().getTestBooks(indexPage, COUNT);
    }

    private void loadMore() {
        if (canLoadMore) {
            indexPage++;
            getModelRef().getTestBooks(indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Rolls back the failed page so the next load-more asks for it again: if page 3 fails,
        // indexPage returns to 2 and the next loadMore requests 3. Page 1 is left as is, so the
        // value stays at least 1.
        if (indexPage > 1) {
            indexPage--;
        }
        getViewRef().getRefreshLayout().finishLoadMore();
        getViewRef().getRefreshLayout().finishRefresh();
        getViewRef().getStateView().showLayoutByException(e);
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponseGetTestBooks) {

            ResponseGetTestBooks res = (ResponseGetTestBooks) t;
            if (res.data.list != null) {


                // An empty list stops both indicators and shows the empty state through an
                // EmptyException, leaving the adapter and canLoadMore untouched.
                if (res.data.list.size() == 0) {
                    getViewRef().getRefreshLayout().finishLoadMore();
                    getViewRef().getRefreshLayout().finishRefresh();
                    getViewRef().getStateView().showLayoutByException(new EmptyException());
                    return;
                }
                // Clearing on the first page drops the old rows before the refreshed page is set.
                if (res.data.paging.isFirstPage) {
                    getViewRef().getAdapter().refreshData();
                }
                getViewRef().getAdapter().setData(res.data.list);
                canLoadMore = !res.data.paging.isLastPage;
                // With more pages the footer just stops loading; on the last page it switches to
                // the no-more-data state.
                if (canLoadMore) {
                    getViewRef().getRefreshLayout().finishLoadMore();
                } else {
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                getViewRef().getRefreshLayout().finishRefresh();
                getViewRef().getStateView().showDataLayout();

            } else {
                // A null list only stops the indicators and shows a toast; the list and state view
                // stay as they were.
                getViewRef().getRefreshLayout().finishLoadMore();
                getViewRef().getRefreshLayout().finishRefresh();
                UICToast.instance().showNormalToast("数据问题");
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
