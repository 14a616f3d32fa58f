/*
 * Lists course videos, each with a cover, a name and an abstract clipped to two lines. Binding
 * goes through the position-based setData(int), which needs the position to hide the divider under
 * the last row. It then loads the cover URL with Glide, showing the default video icon while
 * loading and on error.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.HomePageVideoBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.net.inject.modules.GlideApp;
import com.lornebex.ixdalio.teacher.util.view.CustomEllipsizeEndStyle;

/**
 * 课程（视频）列表
 */
public class CourseVideoListAdapter extends AdapterPresenter<HomePageVideoBean> {

    public CourseVideoListAdapter(Context c) {
        super(c);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_course_video_list, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // Holders of other types are left unbound; doCreateViewHolder only ever creates this
        // ViewHolder.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(position);
        }
    }

    class ViewHolder extends BaseViewHolder<HomePageVideoBean> {
        private ImageView ivCover;
        private TextView tvName;
        private TextView tvDescription;
        private View viewLine;

        public ViewHolder(ViewGroup parent, @LayoutRes int id, int viewType) {
            super(parent, id, viewType);
        }

        @Override
        protected void initView() {
            ivCover = (ImageView) get(R.id.iv_cover);
            tvName = (TextView) get(R.id.tv_name);
            tvDescription = (TextView) get(R.id.tv_description);
            viewLine = get(R.id.view_line);
        }

        public void setData(int pos) {
            // Only the last row drops its divider. With 3 items, position 2 gets GONE and
            // positions 0 and 1 get VISIBLE; both cases are set because holders are reused.
            if (pos == getItemCount() - 1) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
            // The bean is read from the adapter by position rather than passed in, so pos must be
            // a valid data index.
            HomePageVideoBean bean = getItem(pos);
            tvName.setText(bean.name);
            tvDescription.setText(bean.courseAbstract);
            //设置展示2行
            CustomEllipsizeEndStyle.apply(tvDescription, 2);
            //封面
            GlideApp.with(mContext).load(bean.coverUrl)
                    .placeholder(R.drawable.ic_video_default_icon)
                    .error(R.drawable.ic_video_default_icon)
                    .into(ivCover);
        }

        /**
         * doBindViewHolder never calls this overload, so it leaves the views untouched.
         */
        @Override
        public void setData(HomePageVideoBean bean) {

        }
    }
}
