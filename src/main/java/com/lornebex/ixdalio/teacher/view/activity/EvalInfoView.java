/*
 * Shows one evaluation's details: a title, a class line with taken/total counts, a non-scrolling
 * student list, a date-range tip and a report button. setEvalInfoBeanList fills most of these from
 * a bean plus a separate status code, while notifyViewsByStatus sets the subtitle and supervise
 * label. Status 2 is the only value treated as finished; every other value is shown as in
 * progress. The adapter is created in initView, so getAdapter and setEvalInfoBeanList need
 * initView to have run first.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.EvalInfoBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.EvalInfoListAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.geometerplus.StatusBarTool;

public class EvalInfoView extends BaseView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_mini)
    TextView tvMiniTitle;
    @BindView(R.id.tv_eval_info_clazz)
    TextView tvClazz;
    @BindView(R.id.tv_eval_info_supervise)
    TextView tvSupervise;
    @BindView(R.id.stu_list)
    RecyclerView recyclerView;
    @BindView(R.id.tv_eval_tip)
    TextView tvEvalTip;
    @BindView(R.id.btn_eval_info_show_report)
    Button btnShowReport;

    private EvalInfoListAdapter evalInfoListAdapter;

    @Override
    protected void initView() {
        StatusBarTool.instance().setStatusBar(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        StatusBarTool.instance().setStatusBarMode(mActivity, false);
        evalInfoListAdapter = new EvalInfoListAdapter(mActivity);
        // Vertical scrolling is switched off in the layout manager, so the student list does not
        // scroll by itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(evalInfoListAdapter);
    }

    public EvalInfoListAdapter getAdapter() {
        return evalInfoListAdapter;
    }

    public void notifyViewsByStatus(int status){
        if (status == 2){
            tvMiniTitle.setText("测评已结束");
            tvSupervise.setVisibility(View.GONE);
        }else {
            tvMiniTitle.setText("测评正在进行中…");
            tvSupervise.setVisibility(View.VISIBLE);
        }
    }

    public void notifyTimeByStatus(int status, long startTime, long endTime){
        if (status == 2){
            tvEvalTip.setVisibility(View.GONE);
        }else{
            // Times are milliseconds, formatted as year-month-day in the default locale; one
            // formatter renders both ends of the range.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            tvEvalTip.setText(String.format("注意：本期测评开放时间为%s~%s！", format.format(startTime), format.format(endTime)));
            tvEvalTip.setVisibility(View.VISIBLE);
        }
    }

    public void setEvalInfoBeanList(EvalInfoBean bean, int status) {
        notifyTimeByStatus(status, bean.startTime, bean.endTime);
        tvTitle.setText(bean.title);
        // Grade and class names are joined, then taken/total is appended; e.g. gradeName "G3",
        // className "C2", 12 of 40 gives "G3C2(12/40)".
        tvClazz.setText(String.format(Locale.getDefault(),"%s%s(%d/%d)", bean.gradeName, bean.className, bean.examPeopleNum, bean.allPeopleNum));
        evalInfoListAdapter.setData(bean.userEvaluationDtoList);

        // The button is on once at least one student has taken the test: 0 turns it off, 1 or more
        // turns it on.
        notifyReportButtonStatus(bean.examPeopleNum > 0);
    }

    /**
     * Clickability and text colour change together. setOnClickListener makes a view clickable
     * again, so attach any listener before calling this with false.
     */
    public void notifyReportButtonStatus(boolean isEnoughOrExceed){
        if (isEnoughOrExceed){
            btnShowReport.setClickable(true);
            btnShowReport.setTextColor(ContextCompat.getColor(mActivity,R.color.colorTxtDarkGray));
        }else{
            btnShowReport.setClickable(false);
            btnShowReport.setTextColor(ContextCompat.getColor(mActivity,R.color.colorTxtGray));
        }
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_eval_info;
    }
}
