/*
 * Hosts the banner by inflating a pager and an indicator row, sizing the pager from the screen
 * width and an aspect ratio read from XML attributes, and filling both from a list of image URLs.
 * setData hands the URLs to BannerImagePagerAdapter, builds one indicator per URL, links page
 * changes to the indicator highlight, jumps to a starting page and starts auto play. Auto play is
 * one delayed runnable that advances a page and reposts itself, and touches and window visibility
 * stop and restart it. Page clicks reach the caller through a wrapper that drops rapid repeats.
 */
package com.app.base.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.base.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerLayout extends FrameLayout {
    private ViewPager mViewPager;
    private LinearLayout llIndicators;

    /**
     * Height-to-width ratio of the pager; the default 0.42 turns a 996 px width into a 418 px
     * height.
     */
    private float mHByW;
    private int mIndicatorMargin;
    private int mIndicatorDiam;
    /**
     * Multiplied by the URL count to pick the starting position; with three URLs and the default 1
     * the pager starts at item 3, which wraps to the first image.
     */
    private int First_Page_Index;
    /**
     * Auto play interval in milliseconds, 5000 unless set in XML.
     */
    private int VIEW_PAGER_DELAY;
    private int leftRightMargin;

    private int mCheckIndicatorBackgroundResId;
    private int mUnCheckIndicatorBackgroundResId;
    private int mViewRadius;
    private BannerImagePagerAdapter mImageAdapter;
    private WeakRunnable mWeakRunnable;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
        initView();
    }

    private void initData(Context context, AttributeSet attrs) {
        // Attributes missing from XML fall back to the defaults given here, and all dimensions
        // come back in pixels.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerLayout);
        mIndicatorDiam = ta.getDimensionPixelSize(R.styleable.BannerLayout_indicator_diam, dp2px(10));
        mIndicatorMargin = ta.getDimensionPixelSize(R.styleable.BannerLayout_indicator_margin, dp2px(10));
        mHByW = ta.getFloat(R.styleable.BannerLayout_HByW, 0.42f);
        First_Page_Index = ta.getInt(R.styleable.BannerLayout_first_page_index, 1);
        VIEW_PAGER_DELAY = ta.getInt(R.styleable.BannerLayout_page_delay_time, 5000);
        leftRightMargin = ta.getDimensionPixelSize(R.styleable.BannerLayout_left_right_margin, dp2px(14));
        mCheckIndicatorBackgroundResId = ta.getResourceId(R.styleable.BannerLayout_indicator_check_res, R.drawable.shape_banner_indicator_checked);
        mUnCheckIndicatorBackgroundResId = ta.getResourceId(R.styleable.BannerLayout_indicator_uncheck_res, R.drawable.shape_banner_indicator_uncheck);
        mViewRadius = ta.getDimensionPixelSize(R.styleable.BannerLayout_view_radius, 0);
        ta.recycle();
        // Created once here so that start and stop post and remove the same instance.
        mWeakRunnable = new WeakRunnable(this);
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.banner_layout, null);
        addView(rootView);
        mViewPager = rootView.findViewById(R.id.view_pager);
        llIndicators = rootView.findViewById(R.id.ll_indicator);
        mImageAdapter = new BannerImagePagerAdapter(getContext());
        mViewPager.setAdapter(mImageAdapter);
        // The cast requires the pager to sit directly in a FrameLayout in the inflated layout.
        // Width is the screen width minus the side margin on both sides, e.g. 1080 px minus 2 × 42
        // px is 996 px, and the height follows from mHByW. The root view receives the same params
        // object, so it takes that size and is centered horizontally in this layout.
        LayoutParams lp = (LayoutParams) mViewPager.getLayoutParams();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels - leftRightMargin * 2;
        lp.height = (int) (lp.width * mHByW);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        rootView.setLayoutParams(lp);
        // The radius reaches the adapter here, before any data is set, so every page it creates is
        // rounded like the pager.
        setViewRadius();
    }

    public void setData(List<String> urls) {
        // Null or empty lists are logged and ignored, which leaves the current pages, indicators
        // and auto play as they were.
        if (urls == null) {
            Log.e("test_banner", "urls == null");
            return;
        }
        if (urls.isEmpty()) {
            Log.e("test_banner", "urls.isEmpty()");
            return;
        }
        mImageAdapter.setData(urls);
        setIndicator(urls.size());
        linkPagerAndIndicator();
        // Start at a multiple of the size so the banner can be scrolled both ways
        mViewPager.setCurrentItem(First_Page_Index * urls.size(), false);
        // Restarting clears any pending advance, so the delay counts from the new first page.
        startAutoPlay();
    }

    private void setIndicator(int size) {
        // Old dots are removed first, so the row holds exactly one dot per URL.
        llIndicators.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView indicator = getIndicator();
            llIndicators.addView(indicator);
        }
        LayoutParams lp = (LayoutParams) llIndicators.getLayoutParams();
        lp.bottomMargin = mIndicatorMargin;
        llIndicators.setLayoutParams(lp);
    }

    private ImageView getIndicator() {
        ImageView imageView = new ImageView(getContext());
        // Each dot is a square of mIndicatorDiam pixels with mIndicatorMargin on every side, and
        // the same margin also becomes the row's bottom margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIndicatorDiam, mIndicatorDiam);
        params.setMargins(mIndicatorMargin, mIndicatorMargin, mIndicatorMargin, mIndicatorMargin);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.selector_banner_indicator);
        return imageView;
    }

    private void linkPagerAndIndicator() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reduces the unbounded pager position to a dot index, e.g. position 7 with three
                // dots selects dot 1.
                notifyIndicatorChecked(position % llIndicators.getChildCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Gives the checked background to the dot at position and the unchecked background to every
     * other dot.
     */
    private void notifyIndicatorChecked(int position) {
        for (int i = 0; i < llIndicators.getChildCount(); i++) {
            if (i == position) {
                llIndicators.getChildAt(i).setBackgroundResource(mCheckIndicatorBackgroundResId);
            } else {
                llIndicators.getChildAt(i).setBackgroundResource(mUnCheckIndicatorBackgroundResId);
            }
        }
    }

    private void setViewRadius() {
        setRoundByViewpager(mViewPager, mViewRadius);
        mImageAdapter.setRadius(mViewRadius);
    }

    private void setRoundByViewpager(View viewToSet, int radius) {
        ViewStyleSetter viewStyleSetter = new ViewStyleSetter(viewToSet);
        // Outline clipping needs API 21, so on older versions the pager is left unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewStyleSetter.setRound(radius);
        }
    }

    private int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    // Pause auto play while the banner is being touched
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        // A press cancels the pending advance, and a release or cancel restarts the full delay, so
        // the page does not change under the finger.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
                startAutoPlay();
                break;
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
            default:
                break;
        }
        // The event is still passed on, so the pager keeps handling swipes and the pages keep
        // getting clicks.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Leaving the window stops the callback loop, so pages do not advance while the banner is
        // hidden.
        if (visibility == VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    // Holds the layout weakly so a pending callback does not leak it
    private class WeakRunnable implements Runnable {
        WeakReference<BannerLayout> weakReference;

        WeakRunnable(BannerLayout bannerLayout) {
            this.weakReference = new WeakReference<>(bannerLayout);
        }

        @Override
        public void run() {
            // Once the layout has been collected the loop ends, because nothing reposts the
            // runnable.
            final BannerLayout bannerLayout = this.weakReference.get();
            if (bannerLayout != null) {
                bannerLayout.switchToNextPage();
                // Reposting after each advance is what keeps auto play going every
                // VIEW_PAGER_DELAY ms.
                bannerLayout.startAutoPlay();
            }
        }
    }

    private void switchToNextPage() {
        if (mViewPager != null) {
            // Smooth-scrolls one item forward; getCount is so large that the pager does not reach
            // its end in practice.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    public void startAutoPlay() {
        // Removing first keeps at most one advance pending, however often this is called.
        stopAutoPlay();
        postDelayed(mWeakRunnable, VIEW_PAGER_DELAY);
    }

    public void stopAutoPlay() {
        if (mWeakRunnable != null) {
            removeCallbacks(mWeakRunnable);
        }
    }

    public void setOnBannerClickListener(final OnBannerClickListener onBannerClickListener) {
        // A null listener is logged and ignored, so any earlier listener stays in place.
        if (onBannerClickListener == null) {
            Log.e("test", "onBannerClickListener == null");
            return;
        }
        if (mImageAdapter != null) {
            // The one-argument wrapper drops clicks that come within one second of the last
            // accepted one.
            mImageAdapter.setOnItemClickListener(new OnSingleItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    onBannerClickListener.onClick(position);
                }
            }));
        }
    }
}
