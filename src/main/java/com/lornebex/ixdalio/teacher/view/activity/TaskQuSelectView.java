/*
 * Lists task questions page by page in a RecyclerView inside a SmartRefreshLayout so the user can
 * pick some, then gates the move to preview. The adapter reports the current selection count
 * through setTotalNum, which updates the "已选择N道题" label and turns the preview button on or off.
 * bindData takes ResponseTaskQuestionList pages: the first page clears the adapter, every page is
 * handed to it, and the refresh and load-more indicators are closed according to the paging flags.
 * throwError closes both indicators and shows the error layout. preViewContentFilter and
 * getSelectQuList let the caller check the selection and read it back from the adapter.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.TaskQuestionBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskQuestionList;
import com.lornebex.ixdalio.teacher.presenter.adapter.TaskQuestionSAdapter;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.util.List;

public class TaskQuSelectView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView;

    @BindView(R.id.rl_title)
    TitleCommonView titleCommonView;

    @BindView(R.id.ll_content)
    LinearLayout llContent;

    @BindView(R.id.ll_top_section_view)
    LinearLayout llTopSectionView;

    @BindView(R.id.layout_content)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.view_x_recycler)
    RecyclerView xRecyclerView;

    @BindView(R.id.tv_total_number)
    TextView tvTotalNum;
    @BindView(R.id.tv_selected_number)
    TextView tvSelectedNum;
    @BindView(R.id.tv_auto_generate_question)
    TextView tvAutoGenerateQuestion;
    @BindView(R.id.tv_preview)
    TextView tvPreview;

    private TaskQuestionSAdapter taskQuestionSAdapter;

    @Override
    protected void initView() {
        //设置状态栏颜色
        StatusBarTool.getInstance().setStatusBarColor(mActivity,
                ContextCompat.getColor(mActivity, R.color.colorThemeTxt));

        // Runs before the adapter exists so the screen starts with "已选择0道题" and a grey,
        // non-clickable preview button. It needs mActivity for the colour lookup.
        setTotalNum(0);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        //设置布局管理器
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter calls setTotalNum with its selected count, which keeps the label and the
        // preview button in step with the selection.
        taskQuestionSAdapter = new TaskQuestionSAdapter(mActivity, this::setTotalNum);
        xRecyclerView.setAdapter(taskQuestionSAdapter);

        stateView.showLoadingLayout();
    }

    public void setTitle(View.OnClickListener onClickListener) {
        new TitleCommonView.Builder(titleCommonView).setTitle("题库")
                .setImgLeftResId(TitleImg.getImageResId("return")).setLeftClickListener(onClickListener).draw();

    }

    public final StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_task_question_select;
    }

    @Override
    public <T> void bindData(T data) {
        super.bindData(data);
        if (data instanceof ResponseTaskQuestionList) {
            ResponseTaskQuestionList taskQuestionList = (ResponseTaskQuestionList) data;
            // Only the first page clears old rows before setData. Later pages reach setData
            // without clearing, which is how pull-to-refresh replaces the list while load-more
            // builds on it.
            if (taskQuestionList.data.paging.isFirstPage) {
                taskQuestionSAdapter.refreshData();
            }
            taskQuestionSAdapter.setData(taskQuestionList.data.list);
            // Uses the server's paging total, not the number of rows loaded; e.g. total 42 shows
            // "共42题" even when only 10 are on screen.
            tvTotalNum.setText("共" + taskQuestionList.data.paging.total + "题");
            // Called for every page, so a refresh spinner is closed even when this page came from
            // load-more.
            refreshLayout.finishRefresh();
            // On the last page load-more is switched to its no-more-data state, so further paging
            // stops; otherwise it is simply closed so the next page can be requested.
            if (taskQuestionList.data.paging.isLastPage) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }

            stateView.showDataLayout();
        }

    }

    @Override
    public void throwError(Throwable throwable) {
        super.throwError(throwable);
        refreshLayout.finishRefresh();
        // After an error load-more is also put into its no-more-data state, so paging stops rather
        // than retrying automatically.
        refreshLayout.finishLoadMoreWithNoMoreData();
        stateView.showLayoutByException(throwable);
    }

    public final TaskQuestionSAdapter getTaskQuestionSAdapter() {
        return taskQuestionSAdapter;
    }

    /**
     * Despite its name, nums is the selected count: it drives tvSelectedNum, not tvTotalNum. Zero
     * makes the preview button non-clickable and grey (colorTxtGray), and any other value makes it
     * clickable in the theme colour. Example: 2 shows "已选择2道题".
     */
    public final void setTotalNum(int nums) {
        if (nums==0){
            tvPreview.setClickable(false);
            tvPreview.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.colorTxtGray));
        }else {
            tvPreview.setClickable(true);
            tvPreview.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.colorThemeTxt));
        }
        tvSelectedNum.setText("已选择" + nums + "道题");
    }

    /**
     * 预览前内容过滤
     */
    public boolean preViewContentFilter() {
        // Returns true when at least one id is selected; otherwise it shows the "当前未选择题目" toast
        // and returns false. This check uses the adapter's id set, separate from the button's
        // clickable state.
        if (!taskQuestionSAdapter.getSelectedIds().isEmpty()) {
            return true;
        }
        UICToast.instance().showNormalToast("当前未选择题目");
        return false;
    }

    public List<TaskQuestionBean> getSelectQuList() {
        // Hands back the adapter's list of selected TaskQuestionBean items without changing it
        // here.
        return taskQuestionSAdapter.getSelectedData();
    }

}
