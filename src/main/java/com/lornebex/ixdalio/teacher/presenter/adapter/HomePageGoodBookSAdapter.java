/*
 * Shows recommended books as a cover and title, keeping two placeholder slots while the list is
 * empty. getItemCount reports 2 for empty data, and the null branch of setData fills the cover
 * with the large placeholder drawable. A real bean sets the title and loads getAttachId through
 * Glide, using that same drawable while loading and on failure.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.HomePageGoodBookSBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.net.inject.modules.GlideApp;

/**
 * 好书推荐用的Adapter
 */
public class HomePageGoodBookSAdapter extends AdapterPresenter<HomePageGoodBookSBean> {

    public HomePageGoodBookSAdapter(Context c) {
        super(c);
    }


    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(parent, R.layout.item_home_page_book_list, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        // 无数据时展示2个占位
        if (mData.size() == 0) {
            // Two rows are reported even with no data, which is why setData has a branch for a
            // null bean.
            return 2;
        } else {
            return mData.size();
        }
    }

    class ImageViewHolder extends BaseViewHolder<HomePageGoodBookSBean> {
        private ImageView coverIv;
        private TextView infoTv;

        public ImageViewHolder(ViewGroup parent, @LayoutRes int id, int viewType) {
            super(parent, id, viewType);
        }

        @Override
        protected void initView() {
            coverIv = (ImageView) get(R.id.iv_cover);
            infoTv = (TextView) get(R.id.tv_info);
        }

        @Override
        public void setData(HomePageGoodBookSBean bean) {
            // For a real bean, the title comes from getTitle and the image model from getAttachId;
            // the null branch only resets the image.
            if (bean != null) {
                infoTv.setText(bean.getTitle());
                //封面
                GlideApp.with(mContext).load(bean.getAttachId())
                        .placeholder(R.drawable.ic_placeholder_cover_big)
                        .error(R.drawable.ic_placeholder_cover_big).into(coverIv);
            } else {
                coverIv.setImageResource(R.drawable.ic_placeholder_cover_big);
            }
        }
    }
}
