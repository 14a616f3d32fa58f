/*
 * Requests reading-report data for teacher screens: a book's summary, content rules by grade band,
 * paged student reports, and company statistics from a start time. Each method first checks the
 * network filter, then fetches on the io scheduler and reports on the main thread. When a
 * response's data is null, the result is dropped for the summary and rule calls, shown as a toast
 * for student reports, and turned into an EmptyException for the three statistics calls.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import android.text.TextUtils;

import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.exception.EmptyException;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.ResponseBookContentRule;
import com.lornebex.ixdalio.teacher.net.response.ResponseBookReportSummarize;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetCompanyAnswerAccuracy;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetCompanyReadDirection;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetCompanyReadWords;
import com.lornebex.ixdalio.teacher.net.response.ResponseStudentReportList;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookReportModel extends BaseModel {
    /**
     * Set by the Dagger component created in the constructor.
     */
    @Inject
    protected DataManager manager;

    public BookReportModel() {
        DaggerModelComponent.create().inject(this);
    }

    public void getBookReportSummarize(String bookId) {
        // A failed network check returns without calling notifySuccess or notifyError, and every
        // method in this class does the same.
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        manager.getReportSummarizeByBookId(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBookReportSummarize>() {
                    // Only onNext is overridden, so for the summary request this class passes no
                    // failure to notifyError.
                    @Override
                    public void onNext(ResponseBookReportSummarize bookReportSummarize) {
                        if (bookReportSummarize != null && bookReportSummarize.data != null) {
                            notifySuccess(bookReportSummarize);
                        }
                    }
                });
    }

    /**
     * Maps the first character of the class name to an age group from 1 to 4, then fetches the
     * rules for that group.
     */
    public void getBookReportEducationRule(String className) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        // An empty name, like an unrecognised first character, reports the string
        // "Rule_Tea_Class_Err" through notifySuccess rather than notifyError. Listeners therefore
        // tell it apart from a real result by its type.
        if (TextUtils.isEmpty(className)) {
            notifySuccess("Rule_Tea_Class_Err");
            return;
        }
        int age = 0;
        // Only the first character is examined: a name starting with 五 gives 3, one starting with
        // 九 gives 4, and anything else leaves 0.
        if (className.startsWith("一") || className.startsWith("二")) {
            age = 1;
        } else if (className.startsWith("三") || className.startsWith("四")) {
            age = 2;
        } else if (className.startsWith("五") || className.startsWith("六")) {
            age = 3;
        } else if (className.startsWith("七") || className.startsWith("八") || className.startsWith("九")) {
            age = 4;
        }
        if (age == 0) {
            notifySuccess("Rule_Tea_Class_Err");
            return;
        }
        manager.getRuleByAgeGroup(age)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBookContentRule>() {
                    @Override
                    public void onNext(ResponseBookContentRule rule) {
                        // When the rule data is null, the response is dropped and no one is
                        // notified.
                        if (rule != null && rule.data != null) {
                            notifySuccess(rule);
                        }
                    }
                });

    }

    /**
     * page and size go straight to getListByBookId without any checks.
     */
    public void getStudentReportList(String bookId, int page, int size) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        manager.getListByBookId(bookId, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseStudentReportList>() {
                    @Override
                    public void onNext(ResponseStudentReportList reportList) {
                        if (reportList != null && reportList.data != null) {
                            notifySuccess(reportList);
                        } else {
                            // A response without data shows a toast and notifies no listener.
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are printed and passed on to listeners of this request.
                        e.printStackTrace();
                        notifyError(e);
                    }
                });
    }

    /**
     * Fetches company reading-word data from startTime; the next two methods follow the same
     * pattern against other endpoints.
     */
    public void getReadWordsData(String startTime) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        manager.getCompanyReadWords(startTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseGetCompanyReadWords>() {
                    @Override
                    public void onNext(ResponseGetCompanyReadWords readWords) {
                        if (readWords != null && readWords.data != null) {
                            notifySuccess(readWords);
                        } else {
                            // A null body or null data counts as empty, so listeners receive an
                            // EmptyException through the error path.
                            notifyError(new EmptyException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Overridden without calling super, so only notifyError handles the
                        // failure.
                        notifyError(e);
                    }
                });
    }

    public void getCompanyAnswerAccuracy(String startTime) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        // Same pattern as getReadWordsData, against the answer-accuracy endpoint.
        manager.getCompanyAnswerAccuracy(startTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseGetCompanyAnswerAccuracy>() {
                    @Override
                    public void onNext(ResponseGetCompanyAnswerAccuracy data) {
                        if (data != null && data.data != null) {
                            notifySuccess(data);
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

    public void getCompanyReadDirection(String startTime) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        // Same pattern again, this time for reading-direction data.
        manager.getCompanyReadDirection(startTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseGetCompanyReadDirection>() {
                    @Override
                    public void onNext(ResponseGetCompanyReadDirection data) {
                        if (data != null && data.data != null) {
                            notifySuccess(data);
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
