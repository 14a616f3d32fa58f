/*
 * Binds star-coin reward records into rows showing the creation time, an icon loaded from the
 * record's attachment id, the reward type as the title, the reward name as the content, and the
 * coin amount with a 星币 suffix.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.SCoinBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.net.inject.modules.GlideApp;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SCoinInfoAdapter extends AdapterPresenter<SCoinBean> {
    /**
     * Belongs to the adapter, so every holder formats through this one instance; times print as
     * yyyy.MM.dd HH:mm in the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
    public SCoinInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_scoin_info, viewType);
    }

    /**
     * Reads mData directly by position, relying on the holder created in doCreateViewHolder being
     * this adapter's ViewHolder.
     */
    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).setData(mData.get(position));
    }

    class ViewHolder extends BaseViewHolder<SCoinBean> {
        private TextView tvTime;
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvSCoinTip;
        private TextView tvContent;

        public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            tvTime = get(R.id.tv_time);
            ivIcon = get(R.id.iv_icon);
            tvTitle = get(R.id.tv_title);
            tvSCoinTip = get(R.id.tv_star_coin_tip);
            tvContent = get(R.id.tv_content);
        }

        @Override
        public void setData(SCoinBean bean) {
            tvTime.setText(dateFormat.format(bean.getCreateTime()));
            // Whatever getAttachId returns is handed to GlideApp as the load source without
            // conversion.
            GlideApp.with(mContext)
                    .load(bean.getAttachId())
                    .into(ivIcon);
            tvTitle.setText(bean.getRewardType());   //显示奖励类型
            tvContent.setText(bean.getRewardName()); //显示奖励说明
            // The amount is inserted with %s, so a value of 20 shows as "20星币".
            tvSCoinTip.setText(String.format("%s星币", bean.getScion()));
        }
    }
}
