/*
 * Shows per-student reading details for one accompany-read checkpoint as a single table whose
 * first row is a header of column labels. The task, checkpoint, class and book ids come from a
 * serialized bean in the arguments, and refresh and retry send them with no page number or size.
 * onSuccess replaces the adapter contents with the header plus the returned rows, then turns
 * load-more off and marks the list as having no more data. A null data or list settles the refresh
 * layout and shows a toast, while an empty list shows the state view's empty layout.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment.accompanyread;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.exception.EmptyException;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyUserReadDetailBean;
import com.lornebex.ixdalio.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.ixdalio.teacher.model.activity.AccompanyReadModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyUserReadDetails;
import com.lornebex.ixdalio.teacher.view.fragment.accompanyread.ReadDetailsView;

import java.util.ArrayList;
import java.util.List;

public class ReadDetailsFragment extends FragmentPresenter<AccompanyReadModel, ReadDetailsView> {


    private int indexPage = 1;
    private int COUNT = 25;

    /**
     * Set to false on each successful reply and never set true in this class, so loadMore always
     * takes its no-more-data branch.
     */
    private boolean canLoadMore = false;
    /**
     * Bean read from the "DATA" argument; refresh and loadMore read its ids, so it must be set
     * before either runs.
     */
    private AccompanyReadCheckPointBean mTranBean;

    /**
     * Stores the bean under the "DATA" key that inViewCreated and onFragmentFirstVisible read
     * back.
     */
    public static ReadDetailsFragment newInstance(AccompanyReadCheckPointBean bean) {
        ReadDetailsFragment fragment  = new ReadDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Class<ReadDetailsView> getRootViewClass() {
        return ReadDetailsView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inViewCreated(View view, Bundle savedInstanceState) {
        if(mTranBean == null){
            mTranBean = (AccompanyReadCheckPointBean) getArguments().getSerializable("DATA");
        }
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                refresh();
            }
        });

        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Only the loading layout is shown here; the first request is sent from
        // onFragmentFirstVisible.
        getViewRef().getStateView().showLoadingLayout();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Same guarded lookup as in inViewCreated, so the bean is present whichever of the two
        // runs first.
        if(mTranBean == null){
            mTranBean = (AccompanyReadCheckPointBean) getArguments().getSerializable("DATA");
        }
        getViewRef().getStateView().showLoadingLayout();
        refresh();
    }

    private void refresh(){
        indexPage = 1;
        // The request carries no paging arguments, so onSuccess treats each reply as the whole
        // table.
        getModelRef().getAccompanyUserReadDetails(mTranBean.companyReadTaskId,mTranBean.checkpointsId,mTranBean.classId,mTranBean.bookInfoId);
    }

    private void loadMore(){
        if(canLoadMore){
            indexPage ++;
            getModelRef().getAccompanyUserReadDetails(mTranBean.companyReadTaskId,mTranBean.checkpointsId,mTranBean.classId,mTranBean.bookInfoId);
        }else{
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        getViewRef().getStateView().showLayoutByException(throwable);
    }

    @Override
    public <T> void onSuccess(T response) {
        if(response instanceof ResponseAccompanyUserReadDetails){
            ResponseAccompanyUserReadDetails responseMultipleChoice = (ResponseAccompanyUserReadDetails) response;
            // Both data and list are tested for null before use.
            if(responseMultipleChoice.data != null && responseMultipleChoice.data.list != null){
                // An empty list shows the empty layout and returns before the adapter or the
                // refresh layout is touched.
                if(responseMultipleChoice.data.list.size() == 0){
                    getViewRef().getStateView().showLayoutByException(new EmptyException());
                    return;
                }

                // The row list starts with a header bean whose four text fields hold literal
                // column labels, so adapter position 0 is the header and student rows start at
                // position 1.
                List<AccompanyUserReadDetailBean> list = new ArrayList<>();
                AccompanyUserReadDetailBean bean = new AccompanyUserReadDetailBean();
                bean.fullName = "姓名";
                bean.readWords = "阅读字数";
                bean.readTimes = "阅读时长";
                bean.readSpeed = "阅读速度";
                list.add(bean);
                // For 3 returned students the adapter receives 4 items: the header, then the
                // students in server order.
                list.addAll(responseMultipleChoice.data.list);

                // Clearing before setting makes each reply replace the table instead of adding a
                // second header below the old rows.
                getViewRef().getAdapter().refreshData();
                getViewRef().getAdapter().setData(list);
                // The whole table arrives in one reply, so load-more is switched off and shown as
                // finished.
                canLoadMore = false;
                getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                getViewRef().getRefreshLayout().finishRefresh();
                getViewRef().getStateView().showDataLayout();
            }else{
                // Here the refresh layout is settled and a toast is shown, but the state view
                // keeps whatever layout it had.
                getViewRef().getRefreshLayout().finishLoadMore();
                getViewRef().getRefreshLayout().finishRefresh();
                UICToast.instance().showNormalToast("数据问题");
            }
        }
    }
}
