/*
 * Lists course videos page by page, ten per request, with pull-to-refresh, load-more and retry.
 * refresh resets to page 1, and loadMore advances the page only while the last reply said more
 * pages exist; both request through the model, whose reply comes back in onSuccess or onError.
 * onSuccess records in canLoadMore whether more pages remain and passes the items to the view with
 * the reply's first-page flag. Tapping an item logs an event with its id and opens the detail
 * screen for it.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.ixdalio.teacher.data.bean.HomePageVideoBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.CourseVideoModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseHomePageVideos;
import com.lornebex.ixdalio.teacher.util.record.MobLogBean;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.view.activity.CourseVideoView;

public class CourseVideoListActivity extends ActivityPresenter<CourseVideoModel, CourseVideoView> {
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, CourseVideoListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Page number of the latest request, 1-based; refresh sets it to 1 and each loadMore raises
     * it, so after a refresh and two load-mores it is 3.
     */
    private int indexPage = 1;
    private int COUNT = 10;
    /**
     * Starts false, so a load-more before the first reply only ends the footer with no more data.
     */
    private boolean canLoadMore = false;

    @Override
    public Class<CourseVideoView> getRootViewClass() {
        return CourseVideoView.class;
    }

    @Override
    public Class<CourseVideoModel> getRootModelClass() {
        return CourseVideoModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The adapter's data is cleared before the page-1 request, both here and on retry
                // from the state layout.
                getViewRef().getCourseVideoListAdapter().refreshData();
                refresh();
            }
        });
        getViewRef().getCourseVideoListAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                // The same item id is logged under event code 1011 and passed as the detail
                // screen's ID extra.
                MobRecord.getInstance().onEventApp(new MobLogBean("1011", ((HomePageVideoBean) getViewRef().getCourseVideoListAdapter().getItem(position)).id));
                CourseVideoInfoActivity.newInstance(getContext(), ((HomePageVideoBean) getViewRef().getCourseVideoListAdapter().getItem(position)).id);
            }
        });
        getViewRef().getStateLayout().setRetryListener(()->{
            getViewRef().getCourseVideoListAdapter().refreshData();
            refresh();
        });

        refresh();
    }
    public void loadMore() {
        if (canLoadMore) {
            indexPage++;
            getModelRefByNoDialog().getCourseVideoList(indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    public void refresh() {
        indexPage = 1;
        getModelRefByNoDialog().getCourseVideoList(indexPage, COUNT);
    }
    @Override
    public void onError(Throwable e) {

        // Both the load-more and refresh indicators are stopped whichever request failed, and the
        // state layout chooses what to show from the exception.
        getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        getViewRef().getRefreshLayout().finishRefresh();
        getViewRef().getStateLayout().showLayoutByException(e);

    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponseHomePageVideos) {
            ResponseHomePageVideos res = (ResponseHomePageVideos) t;
            // Null data, a null list or an empty list all lead to the empty state.
            if (res.data != null && res.data.list != null && res.data.list.size() > 0) {
                // isLastPage from the paging block decides whether the next loadMore requests
                // another page.
                canLoadMore = !res.data.paging.isLastPage;
                getViewRef().notifyDataSetChanged(res.data.paging.isFirstPage,canLoadMore,res.data.list);
            } else {
                getViewRef().showEmpty();

            }
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
