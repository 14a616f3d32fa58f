/*
 * Fills one row of a student reading report. The adapter inflates item_student_report and, on
 * bind, gives the holder a position rather than a bean. The holder is an inner class, so
 * setData(int) uses the enclosing adapter's getItem to fetch the StudentReportBean. It then sets
 * the rank badge, the completion label and five formatted statistics, and setSpecialPositionData
 * decides whether the rank appears as a medal image or as plain text.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.StudentReportBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.util.Locale;

public class StudentReportAdapter extends AdapterPresenter<StudentReportBean> {

    public StudentReportAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_student_report, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    /**
     * Non-static so it can call StudentReportAdapter.this.getItem; each holder therefore keeps a
     * reference to its adapter.
     */
    class ViewHolder extends BaseViewHolder<StudentReportBean> {

        private TextView tvStudentReadBookStatus;
        private ImageView ivStudentRanking;
        private TextView tvStudentRanking;
        private TextView tvStudentName;
        private TextView tvStudentDegree;
        private TextView tvStudentAnswerPercent;
        private TextView tvStudentReadWords;
        private TextView tvStudentReadHours;
        private TextView tvStudentReadSpeed;

        public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            tvStudentReadBookStatus = get(R.id.tv_student_read_book_status);
            ivStudentRanking = get(R.id.iv_student_ranking);
            tvStudentRanking = get(R.id.tv_student_ranking);
            tvStudentName = get(R.id.tv_student_name);
            tvStudentDegree = get(R.id.tv_student_degree);
            tvStudentAnswerPercent = get(R.id.tv_student_answer_percent);
            tvStudentReadWords = get(R.id.tv_student_read_words);
            tvStudentReadHours = get(R.id.tv_student_read_hours);
            tvStudentReadSpeed = get(R.id.tv_student_read_speed);
        }

        @Override
        public void setData(StudentReportBean bean) {
        }

        public void setData(int position) {
            StudentReportBean bean = StudentReportAdapter.this.getItem(position);
            //根据排名设置名次显示
            setSpecialPositionData(bean.getRank());
            //读书状态
            if (bean.isCompleted()) {
                // A completed reading shows "已完成" (done) in light green on the gray label shape;
                // otherwise "未完成" (not done) appears in red on the red shape. Each branch sets
                // both the colour and the background, so a reused row never keeps the other
                // state's styling.
                tvStudentReadBookStatus.setText("已完成");
                tvStudentReadBookStatus.setTextColor(
                        ContextCompat.getColor(getContext(), R.color.colorXLightGreen));
                tvStudentReadBookStatus.setBackgroundResource(
                        R.drawable.shape_book_report_student_label_gray);
            } else {
                tvStudentReadBookStatus.setText("未完成");
                tvStudentReadBookStatus.setTextColor(
                        ContextCompat.getColor(getContext(), R.color.colorRed));
                tvStudentReadBookStatus.setBackgroundResource(
                        R.drawable.shape_book_report_student_label_red);
            }
            tvStudentName.setText(bean.getUserName());
            // Positional arguments: 3 answered checkpoints out of 10 render as "3/10".
            tvStudentDegree.setText(
                    String.format(Locale.getDefault(), "%1$d/%2$d", bean.getAnsCheckpointsNum(),
                            bean.getCheckpointsAllNum()));
            // %% prints a literal percent sign, so a value of 85 becomes "85%".
            tvStudentAnswerPercent.setText(String.format(Locale.getDefault(), "%s%%", bean.getUserAnsPercent()));
            // Word count gets the 万字 (ten-thousand characters) suffix and hours get 小时. Both use
            // %s, so each value is printed in its string form.
            tvStudentReadWords.setText(String.format(Locale.getDefault(), "%s万字", bean.getReadWordsNum()));
            tvStudentReadHours.setText(String.format(Locale.getDefault(), "%s小时", bean.getDayReadHoursByUserNum()));
            // %d needs an integral value, or String.format throws; for example, 250 shows as
            // "250字/分钟" (characters per minute).
            tvStudentReadSpeed.setText(
                    String.format(Locale.getDefault(), "%d字/分钟", bean.getReadWordsNumByMinute()));
        }

        private void setSpecialPositionData(int rank) {
            // Ranks of 4 and above show as text with the medal image GONE, so rank 5 prints "5".
            // Lower ranks hide the text and show the medal image, using the first, second or third
            // drawable for ranks 1, 2 and 3.
            if (rank >= 4) {
                ivStudentRanking.setVisibility(View.GONE);
                tvStudentRanking.setVisibility(View.VISIBLE);
                tvStudentRanking.setText(String.valueOf(rank));
            } else {
                ivStudentRanking.setVisibility(View.VISIBLE);
                tvStudentRanking.setVisibility(View.GONE);
                if (rank == 1) {
                    ivStudentRanking.setImageResource(R.drawable.ic_student_first);
                } else if (rank == 2) {
                    ivStudentRanking.setImageResource(R.drawable.ic_student_second);
                } else if (rank == 3) {
                    ivStudentRanking.setImageResource(R.drawable.ic_student_third);
                }
            }
        }
    }
}
