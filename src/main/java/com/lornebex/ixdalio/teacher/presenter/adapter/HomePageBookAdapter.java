/*
 * Shows book covers with their names, keeping four placeholder slots until data arrives.
 * getItemCount reports 4 for empty data, and setData treats a null bean as a placeholder, showing
 * the grey background instead of the cover card. A real bean hides the placeholder, sets the name
 * and loads the cover with Glide, using one image while loading and another on failure. Whether
 * the audio badge shows is decided per holder from an adapter-wide flag.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.cardview.widget.CardView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.HomePageBookBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.net.inject.modules.GlideApp;

public class HomePageBookAdapter extends AdapterPresenter<HomePageBookBean> {

    public HomePageBookAdapter(Context c) {
        super(c);
    }

    /**
     * Read in initView, so it only affects holders created after showAudioIcon is called; holders
     * that already exist keep their badge state.
     */
    private boolean isShowAudioIcon = false;

    public void showAudioIcon() {
        isShowAudioIcon = true;
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(parent, R.layout.item_home_page_book, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        // 无数据时展示4个占位
        if (mData.size() == 0) {
            return 4;
        } else {
            return mData.size();
        }
    }

    class ImageViewHolder extends BaseViewHolder<HomePageBookBean> {
        private ImageView coverIv;
        private TextView infoTv;
        private ImageView audioIconIv;
        private ImageView placehoder_bg;
        private CardView card_view_book_cover;

        public ImageViewHolder(ViewGroup parent, @LayoutRes int id, int viewType) {
            super(parent, id, viewType);
        }

        @Override
        protected void initView() {
            coverIv = (ImageView) get(R.id.iv_cover);
            infoTv = (TextView) get(R.id.tv_info);
            audioIconIv = (ImageView) get(R.id.iv_audio_icon);
            placehoder_bg =( ImageView) get(R.id.placehoder_bg);
            card_view_book_cover = (CardView) get(R.id.card_view_book_cover);
            if (isShowAudioIcon) {
                audioIconIv.setVisibility(View.VISIBLE);
            } else {
                audioIconIv.setVisibility(View.GONE);
            }
        }

        @Override
        public void setData(HomePageBookBean bean) {
            // Each branch sets both the placeholder background and the cover card, since a
            // recycled holder may have been showing the other state.
            if (bean != null) {
                placehoder_bg.setVisibility(View.GONE);
                card_view_book_cover.setVisibility(View.VISIBLE);
                infoTv.setText(bean.getBookName());
                //封面
                GlideApp.with(mContext).load(bean.getCoverUrl())
                        .placeholder(R.drawable.ic_placeholder_cover)
                        .error(R.drawable.ic_default_cover).into(coverIv);
            } else {
                placehoder_bg.setVisibility(View.VISIBLE);
                card_view_book_cover.setVisibility(View.GONE);
            }


        }
    }
}
