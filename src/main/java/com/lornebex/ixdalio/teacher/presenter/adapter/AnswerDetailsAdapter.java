/*
 * Lays out students in a grid of spanCount columns, showing each name with a completion mark and
 * drawing divider lines only between cells. setData(position) uses the position and the item count
 * to tell whether a cell is in the last column or the last row, and hides the matching line.
 * spanCount must be positive, because both checks take a remainder by it.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.StudentBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

public class AnswerDetailsAdapter  extends AdapterPresenter<StudentBean>{
    private int spanCount;
    public AnswerDetailsAdapter(Context mContext, int spanCount) {
        super(mContext);
        this.spanCount = spanCount;
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_answer_details_complete_info, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ViewHolder){
            ((ViewHolder) holder).setData(position);
        }
    }

    class ViewHolder extends BaseViewHolder<StudentBean>{
        private TextView tvName;
        private ImageView ivCompletedStatus;
        private View lineLeft;
        private View lineBottom;
        public ViewHolder(ViewGroup parent,int layoutId,int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            tvName = get(R.id.tv_name);
            ivCompletedStatus = get(R.id.iv_completed);
            lineLeft = get(R.id.view_line_left);
            lineBottom = get(R.id.view_line_bottom);
        }

        @Override
        public void setData(StudentBean data) {

        }

        public void setData(int position) {
            // The left line is hidden in the last column: with spanCount 3, positions 2, 5 and 8
            // hide it.
            if ((position + 1)%spanCount == 0){
                lineLeft.setVisibility(View.INVISIBLE);
            }else{
                lineLeft.setVisibility(View.VISIBLE);
            }
            int itemCount = getItemCount();
            // num is the size of the last row, or a full row when the count divides evenly. The
            // test holds when position >= itemCount - num. With 7 items and 3 columns, num is 1
            // and only position 6 hides its bottom line; with 6 items, num is 3 and positions 3, 4
            // and 5 hide it.
            int num = itemCount % spanCount;
            if (num == 0) num = spanCount;
            if (position + num > itemCount -1){
                lineBottom.setVisibility(View.INVISIBLE);
            }else{
                lineBottom.setVisibility(View.VISIBLE);
            }
            StudentBean data = getItem(position);
            tvName.setText(data.fullName);
            //完成状态 1:已完成
            if (data.completeStatus == 1){
                // Completed students get a yellow name and a visible mark. Any other value uses
                // gray, and INVISIBLE still keeps the mark's space in the layout.
                tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorYellow));
                ivCompletedStatus.setVisibility(View.VISIBLE);
            }else{
                tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                ivCompletedStatus.setVisibility(View.INVISIBLE);
            }
        }
    }
}
