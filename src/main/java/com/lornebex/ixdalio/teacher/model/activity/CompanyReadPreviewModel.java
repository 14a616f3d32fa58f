/*
 * Loads preview data for a reading task: the list of checkpoints, and the questions of one
 * checkpoint. Both calls skip the request when the network filter returns true and report a
 * SocketTimeoutException instead. Each response is enriched in a doOnNext step on the main thread.
 * That step copies request ids onto the data and, for questions, marks each option right or wrong.
 * The subscriber then passes the response on, or reports EmptyException when the body or its data
 * is null.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.app.base.widget.stateview.exception.EmptyException;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyQuestionBean;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyQuestionOptionBean;
import com.lornebex.ixdalio.teacher.data.bean.ComPreviewCheckPointBean;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.RequestPreviewCheckPoints;
import com.lornebex.ixdalio.teacher.net.response.ResponsePreviewCheckPointInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponsePreviewCheckPoints;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.net.SocketTimeoutException;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CompanyReadPreviewModel extends BaseModel {
    /**
     * Set by the constructor's component call; both loaders depend on it.
     */
    @Inject
    protected DataManager manager;

    public CompanyReadPreviewModel() {
        DaggerModelComponent.create().inject(this);
    }

    /**
     * 美读预览--闯关列表
     */
    public void getComPreviewCheckPoints(final RequestPreviewCheckPoints request) {
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new SocketTimeoutException());
            return;
        }
        manager.getComPreviewCheckPoints(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ResponsePreviewCheckPoints>() {
                    @Override
                    public void call(ResponsePreviewCheckPoints responsePreviewCheckPoints) {
                        if (responsePreviewCheckPoints != null && responsePreviewCheckPoints.data != null) {
                            for (ComPreviewCheckPointBean bean : responsePreviewCheckPoints.data) {
                                bean.bookId = request.bookId;
                                bean.companyReadPlanId = request.companyReadTaskId;
                                bean.type = request.type;
                            }
                        }
                    }
                })
                .subscribe(new BaseSubscriber<ResponsePreviewCheckPoints>() {
                    @Override
                    public void onNext(ResponsePreviewCheckPoints response) {
                        // Null data becomes EmptyException rather than an empty success; an empty
                        // but non-null list still counts as success.
                        if (response != null && response.data != null) {
                            notifySuccess(response);
                        } else {
                            notifyError(new EmptyException());
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        notifyError(e);
                    }
                });
    }

    /**
     * 美读预览--获取关卡问题详情
     */
    public void getComPreviewCheckPointInfo(final String bookId, final String type, final String companyReadTaskId, final String checkpointsId) {
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new SocketTimeoutException());
            return;
        }
        manager.getComPreviewCheckPointInfo(bookId, type, companyReadTaskId, checkpointsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ResponsePreviewCheckPointInfo>() {
                    @Override
                    public void call(ResponsePreviewCheckPointInfo response) {
                        if (response != null && response.data != null) {
                            if (response.data.questionEvents != null) {
                                for (AccompanyQuestionBean eventInfosBean : response.data.questionEvents) {
                                    // optionList and correctAnswer are used without null checks,
                                    // so every question needs both. Example: if correctAnswer
                                    // contains the orderNo values of options A and C but not B,
                                    // then A and C get status 0 and B gets 2.
                                    for (AccompanyQuestionOptionBean optionListBean : eventInfosBean.optionList) {
                                        // 0: correct option, 2: wrong option
                                        optionListBean.status = eventInfosBean.correctAnswer.contains(optionListBean.orderNo) ? 0 : 2;
                                    }
                                }
                            }
                            // The ids are set whenever data exists, even when questionEvents is
                            // null; type is not copied.
                            response.data.bookId = bookId;
                            response.data.companyReadTaskId = companyReadTaskId;
                            response.data.checkpointsId = checkpointsId;
                        }
                    }
                })
                .subscribe(new BaseSubscriber<ResponsePreviewCheckPointInfo>() {
                    @Override
                    public void onNext(ResponsePreviewCheckPointInfo response) {
                        // Same empty rule as the list: null data reports EmptyException.
                        if (response != null && response.data != null) {
                            notifySuccess(response);
                        } else {
                            notifyError(new EmptyException());
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        notifyError(e);
                    }
                });
    }

}
