/*
 * Shows hot-searched books as a ranked list, each row with the book name and a rank number on a
 * colored circle. The rank is not stored in the bean: the holder derives it from its own adapter
 * position at bind time, so the order of mData is the ranking.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.net.response.HotBooksResponse;

import java.util.Locale;

public class HotSearchAdapter extends AdapterPresenter<HotBooksResponse.DataBean.HotBookBean> {


    public HotSearchAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotSearchViewHolder(parent, R.layout.item_hot_search, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    static class HotSearchViewHolder extends BaseViewHolder<HotBooksResponse.DataBean.HotBookBean> {
        private TextView _tvOrderNo;
        private TextView _tvName;

        HotSearchViewHolder(ViewGroup container, int layoutId, int viewType) {
            super(container, layoutId, viewType);
        }

        @Override
        protected void initView() {
            _tvName = get(R.id.tv_hot_search_name);
            _tvOrderNo = get(R.id.tv_order_no);
        }

        @Override
        public void setData(HotBooksResponse.DataBean.HotBookBean data) {
            // One-based rank from the holder's position, so the row at position 0 shows 1.
            int orderNo = getAdapterPosition() + 1;
            _tvName.setText(data.bookName);
            _tvOrderNo.setText(String.format(Locale.CHINA, "%d", orderNo));
            // Ranks 1, 2 and 3 each get their own circle, and any other rank, e.g. 4 or 20, gets
            // gray. Every branch sets a background, so a recycled holder never keeps the previous
            // row's color.
            if (orderNo == 1) {
                _tvOrderNo.setBackgroundResource(R.drawable.shape_circle_bg_red);
            } else if (orderNo == 2) {
                _tvOrderNo.setBackgroundResource(R.drawable.shape_circle_bg_yellow);
            } else if (orderNo == 3) {
                _tvOrderNo.setBackgroundResource(R.drawable.shape_circle_bg_blue);
            } else {
                _tvOrderNo.setBackgroundResource(R.drawable.shape_circle_bg_gray);
            }
        }
    }
}
