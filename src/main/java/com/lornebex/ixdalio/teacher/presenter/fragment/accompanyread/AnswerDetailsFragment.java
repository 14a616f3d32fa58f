/*
 * Lists how each student in a class answered one accompany-read checkpoint, with total and
 * completed counts, and lets the teacher remind the students who have not answered. Data is
 * fetched when the fragment first becomes visible, on pull-to-refresh and on retry. onSuccess
 * fills the list and works out whether every student has finished. Tapping a student who has
 * answered opens that student's answer details. Two flags gate the send-message click:
 * isAllCompleted, taken from the last list, and hasSend, which allows one reminder until the
 * fragment's visibility changes.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment.accompanyread;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.exception.EmptyException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.ixdalio.teacher.data.bean.StudentBean;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.AccompanyReadModel;
import com.lornebex.ixdalio.teacher.net.request.RequestSendMessageToStudents;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetAnswerDetails;
import com.lornebex.ixdalio.teacher.net.response.StringResponse;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.CompanyUserAnswerInfoActivity;
import com.lornebex.ixdalio.teacher.util.record.MobLogBean;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.view.fragment.accompanyread.AnswerDetailsView;

public class AnswerDetailsFragment extends FragmentPresenter<AccompanyReadModel, AnswerDetailsView> {
    private AccompanyReadCheckPointBean mTranBean;
    /**
     * True when the last non-empty list had totalNum equal to completeNum. It is false by default,
     * and an empty or failed load keeps the old value.
     */
    private boolean isAllCompleted;
    /**
     * Set when a reminder is sent and cleared on view creation and on every visibility change, so
     * a second tap in between does nothing.
     */
    private boolean hasSend;

    public static AnswerDetailsFragment newInstance(AccompanyReadCheckPointBean bean) {
        AnswerDetailsFragment fragment = new AnswerDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Class<AnswerDetailsView> getRootViewClass() {
        return AnswerDetailsView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inViewCreated(View view, Bundle savedInstanceState) {
        if (mTranBean == null) {
            mTranBean = (AccompanyReadCheckPointBean) getArguments().getSerializable("DATA");
        }
        bindSingleTimeClickListener(R.id.ll_send_message);
        getViewRef().getStateView().setRetryListener(() -> getData());

        getViewRef().getAnswerDetailsAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                // Only students with completeStatus 1 open the answer page; a tap on any other
                // status does nothing.
                StudentBean item = getViewRef().getAnswerDetailsAdapter().getItem(position);
                if (item.completeStatus == 1) {  // 已回答
                    CompanyUserAnswerInfoActivity.newInstance(getActivity(), item.userId, item.fullName, mTranBean);
                }
            }
        });
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        getViewRef().getStateView().showLoadingLayout();
        hasSend = false;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        hasSend = false;
        // Each visibility change also takes focus away from the list.
        getViewRef().getRecyclerView().setFocusable(false);
        getViewRef().getRecyclerView().setFocusableInTouchMode(false);
        getViewRef().getRecyclerView().clearFocus();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        if (mTranBean == null) {
            mTranBean = (AccompanyReadCheckPointBean) getArguments().getSerializable("DATA");
        }
        getData();
    }

    private void getData() {
        getViewRef().getStateView().showLoadingLayout();
        // The request is keyed by task, checkpoint and class, and the reply comes back through
        // onSuccess or onError.
        getModelRef().getAnswerDetails(mTranBean.companyReadTaskId, mTranBean.checkpointsId, mTranBean.classId);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Errors from the list fetch or from the reminder stop the refresh animation and go back
        // to the data layout, not an error layout; hasSend is not cleared here.
        getViewRef().getRefreshLayout().finishRefresh();
        getViewRef().getStateView().showDataLayout();
    }

    @Override
    public <T> void onSuccess(T response) {
        if (response instanceof ResponseGetAnswerDetails) {
            getViewRef().getRefreshLayout().finishRefresh();
            ResponseGetAnswerDetails data = (ResponseGetAnswerDetails) response;
            if (data.data != null && data.data.list != null) {
                if (data.data.list.size() == 0) {
                    getViewRef().getStateView().showLayoutByException(new EmptyException());
                } else {
                    getViewRef().setData(data.data.list);
                    getViewRef().setNumbers(data.data.totalNum, data.data.completeNum);
                    getViewRef().getStateView().showDataLayout();
                    // For example, totalNum 30 and completeNum 30 make isAllCompleted true, so the
                    // reminder button only shows a toast, while 30 and 28 leave it false.
                    isAllCompleted = data.data.totalNum == data.data.completeNum;
                }
            } else {
                getViewRef().getStateView().showLayoutByException(new EmptyException());
            }
        } else if (response instanceof StringResponse) {
            // Only the SEND_MESSAGE_SUCCESS flag is handled: it replaces the loading layout shown
            // by the send click and confirms with a toast.
            switch (((StringResponse) response).flag) {
                case "SEND_MESSAGE_SUCCESS":
                    getViewRef().getStateView().showDataLayout();
                    UICToast.instance().showNormalToast("已提醒学生答题！");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_send_message:
                // The checks run in order: all-completed shows a toast, an earlier send in the
                // same visible stretch returns silently, and only then is the send logged and
                // requested.
                if (isAllCompleted) {
                    UICToast.instance().showNormalToast("所有学生均完成答题，无需提示！");
                    return;
                }
                if (hasSend) {
                    return;
                }
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3411"));
                MobRecord.getInstance().onEventApp(new MobLogBean("3411"));
                // hasSend is set before the request is made, so a quick second tap cannot send
                // twice while the first request is in flight.
                hasSend = true;
                getViewRef().getStateView().showLoadingLayout();
                // The request names the class, checkpoint and task from the bean, plus the
                // checkpoint name.
                RequestSendMessageToStudents param = new RequestSendMessageToStudents();
                param.classId = mTranBean.classId;
                param.companyCheckpointsId = mTranBean.checkpointsId;
                param.companyReadTaskId = mTranBean.companyReadTaskId;
                param.companyCheckpointsName = mTranBean.name;
                getModelRef().sendMessageToStudents(param);
                break;
        }
    }
}
