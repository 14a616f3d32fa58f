/*
 * Lists the current user's evaluation reports page by page, with pull-up loading. inCreate hooks
 * the refresh layout's load-more event, then initData shows the loading state and requests page 1
 * of COUNT items for the current user's id. loadMore asks for the next page only while canLoadMore
 * is true; otherwise it marks the list as having no more data. onSuccess hands each
 * ResponseEvaluateList to the view, and an error switches the state view to the layout chosen for
 * that exception.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.EvaluateReportModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseEvaluateList;
import com.lornebex.ixdalio.teacher.view.activity.EvaluateReportListView;

public class EvaluateReportListActivity extends ActivityPresenter<EvaluateReportModel, EvaluateReportListView> {

    /**
     * Page size sent with every request.
     */
    private static final int COUNT = 15;
    /**
     * Page numbers start at 1, and initData resets the page to 1 before the first request.
     */
    private int pageIndex = 1;
    /**
     * Gate for loadMore; while it is false, a load-more gesture only ends in the no-more-data
     * state.
     */
    private boolean canLoadMore;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, EvaluateReportListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Class<EvaluateReportListView> getRootViewClass() {
        return EvaluateReportListView.class;
    }

    @Override
    public Class<EvaluateReportModel> getRootModelClass() {
        return EvaluateReportModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        initData();
        bindClickListener(new int[]{R.id.iv_title_back});
    }

    private void initData() {
        getViewRef().getStateView().showLoadingLayout();
        pageIndex = 1;
        getModelRef().getEvalListInfo(UserConfig.getCurrentUser().userId, pageIndex, COUNT);
    }

    private void loadMore() {
        if (canLoadMore) {
            // Incremented before the request, so after page 1 the next loads ask for pages 2, 3
            // and so on, with COUNT = 15 items each.
            pageIndex++;
            getModelRef().getEvalListInfo(UserConfig.getCurrentUser().userId, pageIndex, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Errors from the first page and from later pages both go to the state view.
        getViewRef().getStateView().showLayoutByException(throwable);
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof ResponseEvaluateList) {
            ResponseEvaluateList re = (ResponseEvaluateList) data;
            // The whole response is passed to the view, not just its list.
            getViewRef().setBeanList(re);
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
