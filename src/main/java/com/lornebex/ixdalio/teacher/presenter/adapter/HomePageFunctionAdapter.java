/*
 * Binds home-page function entries, each drawn as an icon from a drawable resource id and a title
 * taken straight from the bean. The adapter has one view type and no click handling of its own.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.HomePageFunctionBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

public class HomePageFunctionAdapter extends AdapterPresenter<HomePageFunctionBean> {

    public HomePageFunctionAdapter(Context c) {
        super(c);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_function, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // Only this ViewHolder is created by doCreateViewHolder, so the check passes for every
        // holder this adapter makes.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(getItem(position));
        }
    }

    class ViewHolder extends BaseViewHolder<HomePageFunctionBean> {
        private ImageView ivIcon;
        private TextView tvTitle;

        public ViewHolder(ViewGroup parent, @LayoutRes int id, int viewType) {
            super(parent, id, viewType);
        }

        @Override
        protected void initView() {
            ivIcon = (ImageView) get(R.id.iv_icon);
            tvTitle = (TextView) get(R.id.tv_title);
        }

        @Override
        public void setData(HomePageFunctionBean bean) {
            // iconResId must be a valid drawable resource, because it is passed straight to
            // setImageResource.
            ivIcon.setImageResource(bean.iconResId);
            tvTitle.setText(bean.title);
        }
    }
}
