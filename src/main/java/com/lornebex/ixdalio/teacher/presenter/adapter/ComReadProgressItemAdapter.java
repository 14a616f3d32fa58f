/*
 * Draws a timeline of reading-plan checkpoints, one row each, with the push date and time, the
 * checkpoint name, an icon and three connector lines. Rows whose pushTime has passed are drawn
 * blue and later ones gray. A checkpoint with status 2 shows the pause label in place of its date
 * and time. The first and last rows hide the connector segments that would reach past the ends of
 * the list.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.util.ChineseNumberUtil;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.ComPreviewCheckPointBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ComReadProgressItemAdapter extends AdapterPresenter<ComPreviewCheckPointBean> {

    private int mStopStatus;

    public ComReadProgressItemAdapter(Context context) {
        super(context);
    }

    public void setStopStatus(int stopStatus) {
        this.mStopStatus = stopStatus;
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_company_read_progress, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(position);
        }
    }

    class ViewHolder extends BaseViewHolder<ComPreviewCheckPointBean> {

        private TextView tvDate;
        private TextView tvTime;
        private View vLine_1;
        private View vLine_2;
        private View vLine_3;
        private ImageView ivIcon;
        private TextView tvCheckPoint;
        private TextView tvPause;

        public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            tvDate = get(R.id.tv_date);
            tvTime = get(R.id.tv_time);
            vLine_1 = get(R.id.v_line_1);
            vLine_2 = get(R.id.v_line_2);
            vLine_3 = get(R.id.v_line_3);
            ivIcon = get(R.id.iv_check_icon);
            tvCheckPoint = get(R.id.tv_check_point_name);
            tvPause = get(R.id.tv_pause);

        }

        public void setData(int pos) {
            // getItem returns the element without its type, so it is cast back to the checkpoint
            // bean.
            ComPreviewCheckPointBean bean = (ComPreviewCheckPointBean) getItem(pos);

            // New formatters are built on each bind in the default locale. pushTime is passed as a
            // number, which SimpleDateFormat reads as epoch milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            SimpleDateFormat st = new SimpleDateFormat("HH:mm", Locale.getDefault());

            tvDate.setText(sdf.format(bean.pushTime));
            tvTime.setText(st.format(bean.pushTime));
            // One-based numbering, so getName compares against the item count and the last row
            // gets the final label.
            tvCheckPoint.setText(getName(pos + 1));
            // On the first row the upper segment is hidden so the line does not start above the
            // first checkpoint.
            if (pos == 0) {
                vLine_1.setVisibility(View.INVISIBLE);
            }


            // A checkpoint counts as reached when its push time is at or before now in
            // milliseconds. The color reflects the moment of binding and does not change until the
            // row is rebound.
            if (bean.pushTime <= System.currentTimeMillis()) {
                ivIcon.setImageResource(R.drawable.circle_bg_blue);
                tvCheckPoint.setBackgroundResource(R.drawable.shape_round_blue_bg_16);
                tvCheckPoint.setTextColor(Color.WHITE);

                vLine_1.setBackgroundResource(R.drawable.line_dot_blue);
                vLine_2.setBackgroundResource(R.drawable.line_dot_blue);
                vLine_3.setBackgroundResource(R.drawable.line_dot_blue);

            } else {
                ivIcon.setImageResource(R.drawable.circle_bg_gray);
                tvCheckPoint.setBackgroundResource(R.drawable.shape_round_gray_bg_16);
                tvCheckPoint.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));

                vLine_1.setBackgroundResource(R.drawable.line_dot_gray);
                vLine_2.setBackgroundResource(R.drawable.line_dot_gray);
                vLine_3.setBackgroundResource(R.drawable.line_dot_gray);

            }
            // On the last row, vLine_2 becomes INVISIBLE and keeps its space, while vLine_3
            // becomes GONE and gives up its space.
            if (pos == getItemCount() - 1) {
                vLine_2.setVisibility(View.INVISIBLE);
                vLine_3.setVisibility(View.GONE);
            }


            if (bean.status == 2) { //暂停
                tvPause.setVisibility(View.VISIBLE);
                tvDate.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
            } else {
                // Any other status shows the date and time again, which a recycled row needs after
                // it has shown a paused checkpoint.
                tvPause.setVisibility(View.GONE);
                tvDate.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.VISIBLE);
            }

        }

        /**
         * pos must already be one-based here; the caller passes pos + 1, so it equals the item
         * count only on the last row.
         */
        private String getName(int pos) {
            if (pos == getItemCount()) {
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
