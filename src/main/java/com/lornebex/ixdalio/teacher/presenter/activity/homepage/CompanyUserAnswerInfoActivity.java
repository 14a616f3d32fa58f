/*
 * Shows one user's answers for one checkpoint of a reading plan. The user id and name come from
 * intent extras, and the checkpoint bean supplies the task id and checkpoint id. The first load,
 * retry and pull-to-refresh all go through getData, which shows loading and asks the model.
 * onSuccess then checks the reply and shows the empty layout or the data.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.stateview.exception.EmptyException;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.AccompanyReadModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyUserAnswerInfo;
import com.lornebex.ixdalio.teacher.view.activity.AccompanyUserAnswerInfoView;

/**
 * 描述:伴读用户答题信息
 */
public class CompanyUserAnswerInfoActivity extends ActivityPresenter<AccompanyReadModel, AccompanyUserAnswerInfoView> {
    /**
     * User id from the "ID" extra, sent with every request.
     */
    public String mUserId;

    /**
     * Puts the id and name in as string extras and the checkpoint bean in as a Serializable under
     * "DATA"; inCreate reads them back with the same keys.
     */
    public static void newInstance(Context context, String userId, String userName, AccompanyReadCheckPointBean mCheckPointBean) {
        Intent intent = new Intent(context, CompanyUserAnswerInfoActivity.class);
        intent.putExtra("ID", userId);
        intent.putExtra("NAME", userName);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", mCheckPointBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public Class<AccompanyUserAnswerInfoView> getRootViewClass() {
        return AccompanyUserAnswerInfoView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    /**
     * Checkpoint bean from the "DATA" extra; getData reads its companyReadTaskId and
     * checkpointsId.
     */
    private AccompanyReadCheckPointBean mTransBean;

    @Override
    public void inCreate(Bundle savedInstanceState) {
        mUserId = getIntent().getStringExtra("ID");
        String mUserName = getIntent().getStringExtra("NAME");
        // The title is the user name passed in.
        getViewRef().setTitle(mUserName);

        mTransBean = (AccompanyReadCheckPointBean) getIntent().getExtras().getSerializable("DATA");

        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                getData();
            }
        });
        //下拉刷新
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        bindSingleTimeClickListener(new int[]{R.id.iv_title_back});
        getData();
    }

    /**
     * Every load covers all the data at once, since there is no paging.
     */
    private void getData() {
        getViewRef().getStateView().showLoadingLayout();
        getModelRef().getUserAnswerInfo(mTransBean.companyReadTaskId, mTransBean.checkpointsId, mUserId);
    }

    /**
     * Ends the loading layout and the refresh header.
     */
    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        getViewRef().getStateView().showDataLayout();
        getViewRef().getRefreshLayout().finishRefresh();
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof ResponseAccompanyUserAnswerInfo) {
            ResponseAccompanyUserAnswerInfo response = (ResponseAccompanyUserAnswerInfo) data;
            // A missing body or question list shows an empty layout with the message "数据存在问题".
            if (response.data == null || response.data.questionList == null) {
                getViewRef().getStateView().showLayoutByException(new EmptyException("数据存在问题"));
                return;
            }
            getViewRef().getRefreshLayout().finishRefresh();
            // The footer is closed with no more data, because this screen only ever loads one
            // page.
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
            // An existing but empty question list shows the plain empty layout.
            if (response.data.questionList.size() == 0) {
                getViewRef().getStateView().showLayoutByException(new EmptyException());
                return;
            }
            getViewRef().setData(response);
            getViewRef().getStateView().showDataLayout();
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
