/*
 * Shows the questions already picked for a task in a vertical list, with a "共选择N道题" count label,
 * and lets the user delete entries from it. initView builds the list and its adapter, then leaves
 * the StateView on its loading layout. bindData fills the count and the list from a
 * TaskQuestionModel.SelectedQuestionS and switches to the data layout, and throwError switches to
 * the error layout. The adapter's delete callback is the only place that changes the count after
 * binding, and it also raises the isDel flag that callers read back.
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
import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.model.activity.TaskQuestionModel;
import com.lornebex.ixdalio.teacher.presenter.adapter.TaskQuestionPreviewAdapter;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class TaskQuPreviewView extends BaseView {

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

    @BindView(R.id.view_parent_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_select_number)
    TextView tvSelectNumber;
    @BindView(R.id.tv_select_question)
    TextView tvSelectQuestion;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private TaskQuestionPreviewAdapter taskQuestionPreviewAdapter;

    /**
     * One-way flag: the first delete callback sets it to true and nothing in this class clears it,
     * so isDel() answers whether any deletion happened since the view was built.
     */
    private boolean isDel=false;

    @Override
    protected void initView() {
        //设置状态栏颜色
        StatusBarTool.getInstance().setStatusBarColor(mActivity,
                ContextCompat.getColor(mActivity,R.color.colorThemeTxt));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        //设置布局管理器
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter is created here, so getAdapter() returns null until initView has run. The
        // callback passes its num straight to the count label, so the label shows whatever number
        // the adapter reports.
        taskQuestionPreviewAdapter = new TaskQuestionPreviewAdapter(mActivity, new TaskQuestionPreviewAdapter.QuestionDeleteCallBack() {
            @Override
            public void delete(int num) {
                // The guard only skips rewriting a flag that is already true; after any delete the
                // flag is true either way.
                if (!isDel){
                    isDel=true;
                }
                setSelectedQusNumber(num);
            }
        });
        mRecyclerView.setAdapter(taskQuestionPreviewAdapter);

        // The screen stays on the loading layout until bindData gets a SelectedQuestionS or
        // throwError is called.
        stateView.showLoadingLayout();
    }

    public boolean isDel() {
        return isDel;
    }

    public void setTitle(View.OnClickListener onClickListener) {
        new TitleCommonView.Builder(titleCommonView).setTitle("题库")
                .setImgLeftResId(TitleImg.getImageResId("return")).setLeftClickListener(onClickListener).draw();

    }
    public TaskQuestionPreviewAdapter getAdapter(){
        return taskQuestionPreviewAdapter;
    }
    private void setSelectedQusNumber(int num){
        // Example: num 3 produces "共选择3道题". No range check, so 0 or a negative value is shown as
        // given.
        tvSelectNumber.setText("共选择"+num+"道题");
    }

    public final StateView getStateView() {
        return stateView;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_task_question_preview;
    }

    @Override
    public <T> void bindData(T data) {
        super.bindData(data);
        // Any other data type only reaches super.bindData, and the loading layout stays up.
        if (data instanceof TaskQuestionModel.SelectedQuestionS){
            TaskQuestionModel.SelectedQuestionS selectedQuestionS= (TaskQuestionModel.SelectedQuestionS) data;
            // The label uses totalSize rather than the list's size, so the two can differ if the
            // model sets them apart.
            setSelectedQusNumber(selectedQuestionS.totalSize);
            taskQuestionPreviewAdapter.setData(selectedQuestionS.list);
            stateView.showDataLayout();
        }
    }

    @Override
    public void throwError(Throwable throwable) {
        super.throwError(throwable);
        // The StateView picks the error layout from the exception. The adapter keeps whatever data
        // it already had.
        stateView.showLayoutByException(throwable);
    }

}
