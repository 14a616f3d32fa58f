/*
 * Shows the checkpoints of a reading plan as a list of labels. Each label is named by its
 * one-based ordinal, except the last, which gets the final-checkpoint label. At most one selected
 * label is drawn bold in dark gray on a filled background. notifyClick moves the selection and
 * rebinds only the old and new rows, refreshData clears it, and label clicks are wired through the
 * base holder's addClickListener.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.util.ChineseNumberUtil;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.ComPreviewCheckPointBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

public class ComReadPlanCPointsAdapter extends AdapterPresenter<ComPreviewCheckPointBean> {

    /**
     * Zero-based position of the selected item, or DEFAULT when nothing is selected.
     */
    private int mClickPos = DEFAULT;

    public static final int DEFAULT = -1;

    public ComReadPlanCPointsAdapter(Context context) {
        super(context);
    }

    /**
     * Out-of-range positions are ignored. Example: with 8 items and selection 2, notifyClick(5)
     * sets 5 and rebinds rows 5 and 2, so row 2 goes back to the outline style. Clicking the
     * already selected row rebinds that row twice.
     */
    public void notifyClick(int pos) {
        if (pos < 0 || pos >= getItemCount()) {
            return;
        }
        int temp = mClickPos;

        mClickPos = pos;

        notifyItemChanged(pos);

        if (temp != DEFAULT) {
            notifyItemChanged(temp);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        mClickPos = DEFAULT;
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_company_read_plan_checkpoint_list, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // The total is passed so the holder can tell which row is the last one.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(position, getItemCount());
        }
    }

    class ViewHolder extends BaseViewHolder<ComPreviewCheckPointBean> {
        private TextView tvName;

        public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            tvName = get(R.id.tv_name);
        }

        public void setData(int pos, int total) {

            // pos + 1 makes the number one-based. Example with 3 items: rows 0 and 1 get the
            // ordinal labels for 1 and 2, and row 2 gets the final label.
            tvName.setText(getName(pos + 1, total));
            // Each branch sets color, typeface and background, so a recycled holder always shows
            // the current selection state.
            if (pos == mClickPos) {
                tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvName.setBackgroundResource(R.drawable.shape_round_white_70);
            } else {
                tvName.setTextColor(Color.WHITE);
                tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvName.setBackgroundResource(R.drawable.shape_round_white_70_line);
            }


            addClickListener(tvName);
        }

        private String getName(int pos, int total) {
            if (pos == total) {
                return "最终关卡";
            } else {
                return String.format("第%s关", ChineseNumberUtil.recurToGetChineseNumberChar(pos));
            }
        }

        @Override
        public void setData(ComPreviewCheckPointBean bean) {

        }
    }
}
