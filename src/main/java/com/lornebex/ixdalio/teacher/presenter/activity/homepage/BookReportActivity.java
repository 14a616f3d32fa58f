/*
 * Shows the report for one class reading plan, using the book name, plan id and class name carried
 * in the launching Intent. inCreate fills the title fields and then calls initData, which starts
 * five independent model requests plus the first page of the student report list. onSuccess tells
 * the responses apart by their runtime type and hands each to its view setter, so the order in
 * which they arrive does not matter. Student rows are paged five at a time. After each page the
 * view reports through a callback whether more pages exist, and loadMore checks that flag on the
 * next pull-up.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.BookReportModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseBookContentRule;
import com.lornebex.ixdalio.teacher.net.response.ResponseBookReportSummarize;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetCompanyAnswerAccuracy;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetCompanyReadDirection;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetCompanyReadWords;
import com.lornebex.ixdalio.teacher.net.response.ResponseStudentReportList;
import com.lornebex.ixdalio.teacher.presenter.dialog.BookReportExplainDialog;
import com.lornebex.ixdalio.teacher.util.record.MobLogBean;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.view.activity.BookReportView;

/**
 * 班级领读-报告
 */
public class BookReportActivity extends ActivityPresenter<BookReportModel, BookReportView> {
    /**
     * Plan id taken from the Intent in inCreate; it keys every request except the rule request,
     * which uses the class name.
     */
    private String companyReadPlanId;
    /**
     * Number of the last student page requested. initData sets it to 0 so that the first loadMore
     * asks for page 1.
     */
    private int indexPage = 1;
    /**
     * Page size for the student report list.
     */
    private int COUNT = 5;
    /**
     * Stays false until initData sets it. After each student page it is overwritten by the view's
     * callback, and while it is false a pull-up only ends the load-more animation.
     */
    private boolean canLoadMore = false;

    /**
     * The extra keys written here must match the ones inCreate reads back.
     */
    public static void newInstance(Context context, String bookName, String companyReadPlanId, String className) {
        Intent intent = new Intent(context, BookReportActivity.class);
        intent.putExtra("bookName", bookName);
        intent.putExtra("companyReadPlanId", companyReadPlanId);
        intent.putExtra("className", className);
        context.startActivity(intent);
    }

    @Override
    public Class<BookReportView> getRootViewClass() {
        return BookReportView.class;
    }

    @Override
    public Class<BookReportModel> getRootModelClass() {
        return BookReportModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Removes the window background, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        // Registers the back and explain views so their clicks reach onClick below.
        bindSingleTimeClickListener(new int[]{R.id.iv_common_title_back, R.id.tv_book_report_explain});
        Intent intent = getIntent();
        this.companyReadPlanId = intent.getStringExtra("companyReadPlanId");
        String bookName = intent.getStringExtra("bookName");
        String className = intent.getStringExtra("className");
        getViewRef().setBookName(bookName);
        getViewRef().setClassName(className);
        // The listener is attached before initData runs, so any pull-up goes through the same
        // canLoadMore check.
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();
            }
        });
        initData(className);
    }

    /**
     * Fires the summary, rule, read-words, accuracy and direction requests, then starts the
     * student list. Setting canLoadMore to true and indexPage to 0 before loadMore makes the first
     * request page 1.
     */
    private void initData(String className) {
        getModelRef().getBookReportSummarize(companyReadPlanId);
        getModelRef().getBookReportEducationRule(className);
        getModelRef().getReadWordsData(companyReadPlanId);
        getModelRef().getCompanyAnswerAccuracy(companyReadPlanId);
        getModelRef().getCompanyReadDirection(companyReadPlanId);
        canLoadMore = true;
        indexPage = 0;
        loadMore();
    }

    /**
     * Each call moves one page forward. For example, after initData has requested page 1, the next
     * pull-up asks for page 2 only if the view's callback left canLoadMore true.
     */
    private void loadMore() {
        if (canLoadMore) {
            indexPage++;
            getModelRef().getStudentReportList(companyReadPlanId, indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public <T> void onSuccess(T model) {
        if (model instanceof ResponseBookReportSummarize) {
            ResponseBookReportSummarize response = (ResponseBookReportSummarize) model;
            getViewRef().setBookReportSummarize(response);
        } else if (model instanceof ResponseBookContentRule) {
            ResponseBookContentRule response = (ResponseBookContentRule) model;
            // A true flag goes with real rule data; the error branch below passes null with false.
            getViewRef().setBookReportRule(response.data, true);
        } else if (model instanceof ResponseStudentReportList) {
            ResponseStudentReportList response = (ResponseStudentReportList) model;
            // The view decides from the response whether more pages remain and writes that back
            // here, which controls the next loadMore.
            getViewRef().setUserDataList(response, new BookReportView.Callback() {
                @Override
                public void setCanLoadMore(boolean canLoadMore) {
                    BookReportActivity.this.canLoadMore = canLoadMore;
                }
            });
        } else if (model instanceof ResponseGetCompanyReadWords) {
            ResponseGetCompanyReadWords data = (ResponseGetCompanyReadWords) model;
            getViewRef().setReadWordsChart(data.data);
        } else if (model instanceof ResponseGetCompanyAnswerAccuracy) {
            ResponseGetCompanyAnswerAccuracy data = (ResponseGetCompanyAnswerAccuracy) model;
            getViewRef().setAnswerAccuracyChart(data.data);
        } else if (model instanceof ResponseGetCompanyReadDirection) {
            ResponseGetCompanyReadDirection data = (ResponseGetCompanyReadDirection) model;
            getViewRef().setReadDirectionChart(data.data);
        } else if (model instanceof String) {
            String value = (String) model;
            switch (value) {
                case "Rule_Tea_Class_Err": {
                    getViewRef().setBookReportRule(null, false);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_common_title_back:
                finish();
                break;
            case R.id.tv_book_report_explain: {
                // Event 3424 is recorded both to MobRecord and to the log file before the
                // explanation dialog opens.
                MobRecord.getInstance().onEventApp(new MobLogBean("3424"));
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3424"));
                new BookReportExplainDialog().show(getSupportFragmentManager());
            }
            break;

        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
