/*
 * Supplies ViewPager pages for a carousel that seems endless: the page count is effectively
 * unbounded, and each page position wraps onto the list of image URLs by modulo. Pages are
 * inflated on demand, given the stored corner radius, loaded through Glide with a placeholder, and
 * wired to report the wrapped index to the click listener. The radius is read only when a page is
 * created, so setRadius must be called before pages exist for it to apply to them.
 */
package com.app.base.widget.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.app.base.R;
import com.app.base.widget.image.UICRoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class BannerImagePagerAdapter extends PagerAdapter {
    private List<String> mData = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private int mRadius;

    public BannerImagePagerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> data) {
        mData.clear();
        mData.addAll(data);
        // When the new list is empty no refresh is requested, so pages already shown stay as they
        // were.
        if (mData.size() > 0) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Reporting the largest int lets the pager scroll forward practically without end, and
        // instantiateItem maps each position back into the list.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as stale, so notifyDataSetChanged makes the pager rebuild all
        // visible pages from the new list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_banner_image, null);
        // With an empty list the page is still added, but it has no image and no click handler.
        if (mData != null && mData.size() > 0) {
            final UICRoundImageView imageView = view.findViewById(R.id.iv_banner_image);
            imageView.setRadius(mRadius);
            // With three URLs, position 7 gives 7 % 3 = 1, the second image, and the click
            // listener receives this wrapped index too.
            final int fPosition = position % mData.size();
            Glide.with(mContext).load(mData.get(fPosition)).apply(new RequestOptions()
                    .error(R.drawable.ic_placeholder_cover_big)
                    .placeholder(R.drawable.ic_placeholder_cover_big)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(fPosition);
                    }
                }
            });
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
