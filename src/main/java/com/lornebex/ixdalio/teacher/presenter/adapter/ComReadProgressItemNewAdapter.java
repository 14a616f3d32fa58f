/*
 * Draws reading-plan checkpoint progress in a newer row layout. Each row shows the checkpoint name
 * and its push date and time, and is styled by status. Status 0 gives a gray outline with no icon,
 * status 1 a blue outline with the icon, and status 2 swaps the in-progress block for the pause
 * flag. Names follow the one-based ordinal scheme, with the final-checkpoint label on the last
 * row.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.util.ChineseNumberUtil;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.ComPreviewCheckPointBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ComReadProgressItemNewAdapter extends AdapterPresenter<ComPreviewCheckPointBean> {

    public ComReadProgressItemNewAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_company_read_progress_new, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(position);
        }
    }

    class ViewHolder extends BaseViewHolder<ComPreviewCheckPointBean> {

        private LinearLayout llContentBg;
        private TextView tvCheckPoint;
        private LinearLayout llInProgress;
        private TextView tvDate;
        private TextView tvTime;
        private ImageView ivIcon;
        private TextView tvPause;

        public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            llContentBg = get(R.id.ll_content_bg);
            tvCheckPoint = get(R.id.tv_name);
            llInProgress = get(R.id.ll_in_progress);
            tvDate = get(R.id.tv_date);
            tvTime = get(R.id.tv_time);
            ivIcon = get(R.id.iv_check_icon);
            tvPause = get(R.id.tv_pause_flag);
        }

        public void setData(int pos) {
            // getItem returns the element without its type, so it is cast back to the checkpoint
            // bean.
            ComPreviewCheckPointBean bean = (ComPreviewCheckPointBean) getItem(pos);

            // New formatters are built on each bind in the default locale, and pushTime is read as
            // epoch milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            SimpleDateFormat st = new SimpleDateFormat("HH:mm", Locale.getDefault());

            tvDate.setText(sdf.format(bean.pushTime));
            tvTime.setText(st.format(bean.pushTime));
            // pos + 1 makes the number one-based, matching the item-count check in getName.
            tvCheckPoint.setText(getName(pos + 1));


            // Statuses 0 and 1 differ only in icon visibility and outline color; both keep the
            // in-progress block visible. Status 2 sets only the three visibilities and leaves the
            // background as it was, and any other status changes none of these views.
            if (bean.status == 0) {
                tvPause.setVisibility(View.GONE);
                llInProgress.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.GONE);
                llContentBg.setBackgroundResource(R.drawable.shape_round_gray_line_trans_bg_4);
            } else if (bean.status == 1) {
                tvPause.setVisibility(View.GONE);
                llInProgress.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.VISIBLE);
                llContentBg.setBackgroundResource(R.drawable.shape_round_blue_line_trans_bg_4);
            } else if (bean.status == 2) {
                // 已暂停
                tvPause.setVisibility(View.VISIBLE);
                llInProgress.setVisibility(View.GONE);
                ivIcon.setVisibility(View.GONE);
            }


        }

        /**
         * pos is one-based, so it equals the item count only on the last row. Example with 4
         * items: pos 1 to 3 get ordinal labels and pos 4 gets the final label.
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
