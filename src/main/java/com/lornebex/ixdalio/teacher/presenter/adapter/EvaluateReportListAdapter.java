/*
 * Renders one evaluation report per row. Each row shows a title, the grade and class, the
 * tested-to-total head count, the start-to-end date range and a finished or in-progress status
 * label. Each holder creates one date formatter in initView and reuses it on every bind.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.EvaluateReportListBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EvaluateReportListAdapter extends AdapterPresenter<EvaluateReportListBean> {

    public EvaluateReportListAdapter(Context c) {
        super(c);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new EvaluateReportHolder(parent, R.layout.item_evaluate_report_list, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    /**
     * Static, so it holds no reference to the adapter; everything it shows comes from the bean
     * passed to setData.
     */
    public static class EvaluateReportHolder extends BaseViewHolder<EvaluateReportListBean> {
        private TextView tvEvalTitle, tvEvalState, tvEvalClazz, tvEvalNum, tvEvalTime;
        private SimpleDateFormat simpleDateFormat;

        public EvaluateReportHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            tvEvalTitle = get(R.id.tv_item_name);
            tvEvalState = get(R.id.tv_item_state);
            tvEvalClazz = get(R.id.tv_eval_class);
            tvEvalNum = get(R.id.tv_eval_num);
            tvEvalTime = get(R.id.tv_eval_time);
            // Built once per holder with the device's default locale; the pattern gives a
            // four-digit year, a two-digit month and a two-digit day, separated by dots.
            simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        }

        @Override
        public void setData(EvaluateReportListBean bean) {
            tvEvalTitle.setText(bean.getTitle());
            // Grade and class names are joined with no separator between them.
            tvEvalClazz.setText(String.format("%s%s", bean.getGradeName(), bean.getClassName()));
            // Tested count over total count; for example, 12 tested out of 30 gives "12/30".
            tvEvalNum.setText(String.format(Locale.getDefault(), "%1$d/%2$d", bean.getExamPeopleNum(), bean.getAllPeopleNum()));
            // Start and end times go through the same formatter and are joined by a tilde, so the
            // label reads start~end.
            tvEvalTime.setText(String.format("%1$s~%2$s", simpleDateFormat.format(bean.getStartTimeX()), simpleDateFormat.format(bean.getEndTimeX())));
            // Status 2 means finished (as on the detail screen); every other value is shown as in progress.
            if (bean.getStatus() == 2) {
                tvEvalState.setText("已结束");
                tvEvalState.setTextColor(ContextCompat.getColor(getContext(), R.color.colorYellow));
            } else {
                tvEvalState.setText("进行中");
                tvEvalState.setTextColor(ContextCompat.getColor(getContext(), R.color.colorThemeTxt));
            }
        }
    }
}
