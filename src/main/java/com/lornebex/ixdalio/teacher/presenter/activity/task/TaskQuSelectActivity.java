/*
 * Lets the teacher pick questions for one book from a paged list, auto-generate a set, or open the
 * preview. On start it loads the already-selected questions first, and only their arrival triggers
 * paging from page 1, so each page can show existing selections. Page replies update the paging
 * state that load-more relies on. Saving the selection or auto-generating leads to
 * TaskQuPreviewActivity, whose result decides whether this screen closes with a completion code or
 * reloads its selection.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.TaskQuestionModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskQuestionList;
import com.lornebex.ixdalio.teacher.presenter.dialog.SetQuNumDialog;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.view.activity.TaskQuSelectView;

/**
 * 选题页面，声明界面的view和model
 */
public class TaskQuSelectActivity extends ActivityPresenter<TaskQuestionModel, TaskQuSelectView> {

    public static final int REQUEST_CODE = 1;

    /**
     * Page size passed to getQuestionsByBookId for every page request.
     */
    private final int COUNT = 10;
    private String bookId;
    private boolean canLoadMore;
    /**
     * Set after a successful auto-generate, so that returning from the preview reloads the
     * selection even when the preview sets no result of its own.
     */
    private boolean canRefresh;
    /**
     * Starts at 1 and is overwritten by the page number echoed in each reply, so the next
     * load-more continues from the server's page.
     */
    private int indexPage = 1;
    /**
     * Holds paging.total from the latest page reply and is handed to SetQuNumDialog, so it stays 0
     * until the first page arrives.
     */
    private int quNum = 0;

    public static void newInstance(Activity activity, String bookId) {
        Intent intent = new Intent(activity, TaskQuSelectActivity.class);
        intent.putExtra("Book_ID", bookId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public Class<TaskQuSelectView> getRootViewClass() {
        return TaskQuSelectView.class;
    }

    @Override
    public Class<TaskQuestionModel> getRootModelClass() {
        return TaskQuestionModel.class;
    }


    @Override
    public void inCreate(Bundle savedInstanceState) {
        bookId = getIntent().getStringExtra("Book_ID");
        // Backing out through the title reports Select_Question_Result_Finish, which makes the
        // release screen restore the selection it held before.
        getViewRef().setTitle(v -> {
            setResult(ReleaseChallengeTaskActivity.Select_Question_Result_Finish);
            finish();
        });

        bindSingleTimeClickListener(R.id.tv_preview, R.id.tv_auto_generate_question);
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The adapter is cleared before page 1 is requested, so a pull-to-refresh does not
                // append to stale rows.
                getViewRef().getTaskQuestionSAdapter().refreshData();
                refresh();
            }
        });
        canRefresh = false;
        // Only the selected-question reply starts paging, through refresh() in onSuccess.
        getModelRefByNoDialog().getAllSelectedQuestion();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // canLoadMore mirrors the last reply's isLastPage; when it is false no request is sent and
        // the footer is closed as having no more data.
        if (canLoadMore) {
            indexPage++;
            getCurPageData();
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    private void refresh() {
        indexPage = 1;
        getCurPageData();
    }

    /**
     * 获取当前页的数据
     */
    private void getCurPageData() {
        getViewRef().getStateView().showLoadingLayout();
        getModelRefByNoDialog().getQuestionsByBookId(bookId, indexPage, COUNT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview is started with its own REQUEST_CODE, also 1, so this check matches its
        // results.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == TaskQuPreviewActivity.RESPONSE_CODE_FINISH) {
                setResult(ReleaseChallengeTaskActivity.Select_Question_Result_Complete);
                finish();
            } else if (resultCode == TaskQuPreviewActivity.RESPONSE_CODE_FINISH_REFRESH || canRefresh) {
                getViewRef().getStateView().showLoadingLayout();
                getModelRefByNoDialog().getAllSelectedQuestion();
                canRefresh = false;
            }
        }
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof String) {
            switch ((String) data) {
                // Auto-generation marks canRefresh, then runs the Save_Question case, because
                // there is no break.
                case "Generate_Question_success":
                    getViewRef().getStateView().showDataLayout();
                    canRefresh = true;
                    // 自动生成后同样进入预览
                case "Save_Question":
                    getViewRef().getStateView().showDataLayout();
                    TaskQuPreviewActivity.newInstance(this);
                    break;
            }
        }else if (data instanceof TaskQuestionModel.SelectedQuestionS){//已选择题目列表样式
            // The adapter is cleared, given the selected items and the total count, and then page
            // 1 is requested, so list rows are drawn against the current selection.
            getViewRef().getTaskQuestionSAdapter().refreshData();
            TaskQuestionModel.SelectedQuestionS tTaskQu = (TaskQuestionModel.SelectedQuestionS) data;
            getViewRef().getTaskQuestionSAdapter().setSelectedItemList(tTaskQu.list);
            getViewRef().setTotalNum(tTaskQu.list.size());
            refresh();
        } else if (data instanceof ResponseTaskQuestionList) {
            ResponseTaskQuestionList questionsResp = (ResponseTaskQuestionList) data;
            indexPage = questionsResp.data.paging.indexPage;
            // A page that is not the last leaves load-more enabled; the last page disables it
            // until the next refresh.
            canLoadMore = !questionsResp.data.paging.isLastPage;
            quNum = questionsResp.data.paging.total;
            getViewRef().bindData(questionsResp);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_preview:
                // Nothing is saved or shown as loading unless the view's preview check passes.
                if (getViewRef().preViewContentFilter()) {
                    getViewRef().getStateView().showLoadingLayout();
                    //已选中的题别
                    getModelRefByNoDialog().saveSelectedQuestion(getViewRef().getSelectQuList());
                }
                break;
            case R.id.tv_auto_generate_question:
                MobRecord.getInstance().onEvent("1027");
                SetQuNumDialog setQuNumDialog = new SetQuNumDialog();
                // The chosen count comes back through onSelected, which starts auto-generation for
                // this book; quNum gives the dialog the book's total question count.
                setQuNumDialog.setQuNum(bookId, quNum, new SetQuNumDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(int num) {
                        getViewRef().getStateView().showLoadingLayout();
                        getModelRefByNoDialog().autoGenerateQuestion(num, bookId);
                    }
                });
                setQuNumDialog.show(getSupportFragmentManager(), "SetQuNumDialog");
                break;

        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

}
