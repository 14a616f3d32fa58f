/*
 * Shows home-page video courses as a grid of cover images sized so two cards fit across the screen
 * in a 16:9 shape. The adapter creates one holder per row from the item layout and passes each
 * position's bean to the holder, which loads the cover through GlideApp. The card size is set once
 * in initView when the holder is created, so recycled holders keep it and only the image changes
 * on each bind.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.app.base.tool.UICScreenTool;
import com.zallenex.record.util.DisplayUtil;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.HomePageVideoBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.net.inject.modules.GlideApp;

public class HomePageVideoCourseAdapter extends AdapterPresenter<HomePageVideoBean> {
    public HomePageVideoCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_home_page_video_course, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    class ViewHolder extends BaseViewHolder<HomePageVideoBean> {
        private ImageView ivCover;
        private CardView cardView;

        public ViewHolder(ViewGroup container, int layoutId, int viewType) {
            super(container, layoutId, viewType);
        }

        @Override
        protected void initView() {
            ivCover = get(R.id.iv_cover);
            cardView = get(R.id.card_view_book_cover);
            // The params object is changed in place and then set back, so the card takes the new
            // size before it is first laid out.
            ViewGroup.LayoutParams params = cardView.getLayoutParams();
            // Screen width minus 46 dp of margins and gaps, split into two columns; e.g. a 1080 px
            // screen with 138 px for the 46 dp gives (1080 - 138) / 2 = 471 px.
            params.width = (UICScreenTool.getScreenWidth() - DisplayUtil.dp2px(mContext, 46)) / 2;
            // Height follows 16:9 from the width with integer division, so 471 gives 471 * 9 / 16
            // = 264 px.
            params.height = params.width * 9 / 16;
            cardView.setLayoutParams(params);
        }

        @Override
        public void setData(HomePageVideoBean data) {
            // A null bean sets the default video icon directly instead of starting a load; the
            // same icon is the placeholder and the error image, so every path shows it until a
            // cover arrives.
            if (data != null) {
                GlideApp.with(mContext)
                        .load(data.coverUrl)
                        .placeholder(R.drawable.ic_video_default_icon)
                        .error(R.drawable.ic_video_default_icon)
                        .into(ivCover);
            } else {
                ivCover.setImageResource(R.drawable.ic_video_default_icon);
            }
        }
    }
}
