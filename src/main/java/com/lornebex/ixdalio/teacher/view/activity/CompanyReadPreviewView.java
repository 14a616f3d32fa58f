/*
 * Shows a horizontal strip of checkpoint tabs, with a PreviewFragment for the selected checkpoint
 * in the fl_content container below it. setData fills the tab adapter and opens the first
 * checkpoint, and tapping a tab opens a new fragment for that position. Each fragment sends its
 * result through a callback, which is kept in the nested Data under its tab position.
 * getPreviewQus then turns the kept results into checkpoint ids paired with question ids.
 * stopStatus is read only when a fragment is created, so changing it affects only fragments opened
 * later.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.tool.UICDisplayTool;
import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyQuestionBean;
import com.lornebex.ixdalio.teacher.data.bean.ComPreviewCheckPointBean;
import com.lornebex.ixdalio.teacher.data.bean.ComPreviewCheckPointInfoBean;
import com.lornebex.ixdalio.teacher.data.bean.ComQuNewBean;
import com.lornebex.ixdalio.teacher.data.bean.ComQusNewBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemChildClickListener;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.presenter.adapter.ComReadPlanCPointsAdapter;
import com.lornebex.ixdalio.teacher.presenter.fragment.accompanyread.PreviewFragment;

import java.util.ArrayList;
import java.util.List;

public class CompanyReadPreviewView extends BaseView {
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view_tabs)
    RecyclerView recyclerViewTabs;
    /**
     * Stays null until setData gets a non-empty list. switchFragment uses it both for its bounds
     * check and to get the checkpoint passed to each fragment.
     */
    private List<ComPreviewCheckPointBean> mCheckPointList;//教师预览的检索点

    private ComReadPlanCPointsAdapter mAdapter;
    /**
     * Passed to every PreviewFragment created by switchFragment. initView sets it to 1 as the
     * default.
     */
    private int stopStatus;

    /**
     * Created in initView and kept for the life of this view, so results from fragments that have
     * since been replaced are still kept.
     */
    private Data mDataModel;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_company_read_preview;
    }

    @Override
    protected void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        StatusBarTool.getInstance().setStatusBarMode(mActivity, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewTabs.setLayoutManager(layoutManager);
        mAdapter = new ComReadPlanCPointsAdapter(mActivity);
        recyclerViewTabs.setAdapter(mAdapter);
        // Only the child at layout position 0 gets a 14dp left inset. The strip starts indented,
        // and no extra space is added between tabs.
        recyclerViewTabs.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildLayoutPosition(view);
                if (pos == 0) {
                    outRect.left = UICDisplayTool.dp2Px(14f);
                }
            }

        });

        // A click on a child view inside a tab item opens the fragment for that tab's position.
        mAdapter.addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder holder, int position, View childView) {
                switchFragment(position);
            }
        });

        mDataModel = new Data();
        setStopStatus(1);
    }

    public StateView getStateView() {
        return stateView;
    }

    public void setTitle(String title) {
        // A null or empty title hides the TextView completely instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    public void setStopStatus(int stopStatus) {
        this.stopStatus = stopStatus;
    }

    /**
     * With null or empty data, this shows the empty layout and returns early, so mCheckPointList
     * and the adapter keep whatever they held before.
     */
    public void setData(List<ComPreviewCheckPointBean> data) {
        if (data == null || data.isEmpty()) {
            stateView.showEmptyLayout("暂无数据");
            return;
        }
        mCheckPointList = data;
        mAdapter.refreshData();
        mAdapter.setData(data);
        // Opens the first checkpoint. mCheckPointList must be assigned above first, or the guard
        // in switchFragment would return early.
        switchFragment(0);
        stateView.showLoadingLayout();
    }

    private void switchFragment(int position) {
        // Ignores any call before setData has given a non-empty list, and any position outside 0
        // to size-1.
        if (mCheckPointList == null || mCheckPointList.isEmpty() || position < 0 || position >= mCheckPointList.size()) {
            return;
        }

        // The last argument is true only for the final checkpoint. For example, with 3 checkpoints
        // only position 2 gets true.
        PreviewFragment fragment = PreviewFragment.newInstance(mCheckPointList.get(position), stopStatus, position == (mCheckPointList.size() - 1));
        // The callback holds on to this position, so each result is kept under the index of the
        // tab that opened the fragment. A later result for the same tab replaces the earlier one.
        fragment.setCallback(new PreviewFragment.Callback() {
            @Override
            public void callback(ComPreviewCheckPointInfoBean bean) {
                if (mDataModel != null) {
                    mDataModel.addData(position, bean);
                }
            }
        });

        FragmentManager manager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fl_content, fragment);
        // Commits even after the activity has saved its state. If the activity is restored later,
        // this fragment change may be lost.
        transaction.commitAllowingStateLoss();
        // Runs after the transaction is committed, so the tab highlight is updated only for valid
        // positions.
        mAdapter.notifyClick(position);

    }

    /**
     * Always returns a bean whose list is non-null. The list is empty when nothing has been kept
     * or no kept result has questions.
     */
    public ComQusNewBean getPreviewQus() {
        ComQusNewBean bean = new ComQusNewBean();

        List<ComQuNewBean> listBean = new ArrayList<>();
        if (mDataModel != null) {
            SparseArray<ComPreviewCheckPointInfoBean> data = mDataModel.getData();
            if (data != null) {
                int len = data.size();
                List<String> qusIds = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    // Reads every stored result in ascending key order, whatever the keys are.
                    ComPreviewCheckPointInfoBean pointInfo = data.valueAt(i);
                    // Leaves out checkpoints whose result is null or has no question events. For
                    // example, kept results at positions 0 and 2 with 2 and 0 questions produce
                    // one entry.
                    if (pointInfo != null && pointInfo.questionEvents != null && pointInfo.questionEvents.size() != 0) {
                        // The same buffer is reused for every checkpoint, so it is cleared first.
                        // The copy taken below stops later checkpoints from changing this entry.
                        qusIds.clear();
                        ComQuNewBean pointBean = new ComQuNewBean();
                        for (AccompanyQuestionBean eventsBean : pointInfo.questionEvents) {
                            qusIds.add(eventsBean.questionId);
                        }
                        // each checkpoint keeps its own copy of the ids
                        pointBean.questionIds = new ArrayList<>(qusIds);
                        pointBean.checkpointsId = pointInfo.checkpointsId;
                        listBean.add(pointBean);
                    }
                }
            }
        }
        bean.list = listBean;
        return bean;
    }

    /**
     * Keeps the fragment results keyed by tab position. Null results are dropped, and adding a
     * result for a position that already has one replaces it.
     */
    public static class Data {
        public SparseArray<ComPreviewCheckPointInfoBean> dataArray = new SparseArray<>();

        public void addData(int position, ComPreviewCheckPointInfoBean bean) {
            if (bean == null) {
                return;
            }
            dataArray.put(position, bean);
        }

        public SparseArray<ComPreviewCheckPointInfoBean> getData() {
            return dataArray;
        }
    }

}
