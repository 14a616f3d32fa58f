/*
 * Four-tab data screen for one checkpoint. A ViewPager holds accuracy-rate, answer-detail,
 * reading-detail and reading-action fragments, each built with the same
 * AccompanyReadCheckPointBean, and a row of four tab labels with underlines mirrors the selected
 * page. initTab stores the bean and builds the pages, checkTab moves the pager, and a page-change
 * listener restyles the tabs. Pages are built only once a bean is held.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.FragmentVPAdapter;
import com.lornebex.ixdalio.teacher.presenter.fragment.accompanyread.AccuracyRateFragment;
import com.lornebex.ixdalio.teacher.presenter.fragment.accompanyread.AnswerDetailsFragment;
import com.lornebex.ixdalio.teacher.presenter.fragment.accompanyread.ReadActionsFragment;
import com.lornebex.ixdalio.teacher.presenter.fragment.accompanyread.ReadDetailsFragment;

import java.util.ArrayList;
import java.util.List;

public class AccompanyReadDataInfoView extends BaseView {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_tab_1)
    TextView tvTab1;
    @BindView(R.id.line_tab_1)
    View vLineTab1;
    @BindView(R.id.tv_tab_2)
    TextView tvTab2;
    @BindView(R.id.line_tab_2)
    View vLineTab2;
    @BindView(R.id.tv_tab_3)
    TextView tvTab3;
    @BindView(R.id.line_tab_3)
    View vLineTab3;
    @BindView(R.id.tv_tab_4)
    TextView tvTab4;
    @BindView(R.id.line_tab_4)
    View vLineTab4;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Null until the fragment list is first built; checkTab uses this to build the pages on
     * demand.
     */
    private FragmentVPAdapter mFrgVPAdapter;
    /**
     * Indexed by page position, so entry i matches TAB constant i and the i-th fragment added.
     */
    private TextView[] tvTabs;
    private View[] vLineTabs;

    private AccompanyReadCheckPointBean mAccompanyReadCheckPointBean;

    /**
     * Page indexes in the order the fragments are added: accuracy rate, answer details, read
     * details, read actions.
     */
    public static final int TAB_1 = 0;
    public static final int TAB_2 = 1;
    public static final int TAB_3 = 2;
    public static final int TAB_4 = 3;

    @Override
    protected void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        StatusBarTool.getInstance().setStatusBarMode(mActivity, false);

        tvTabs = new TextView[]{tvTab1, tvTab2, tvTab3, tvTab4};
        vLineTabs = new View[]{vLineTab1, vLineTab2, vLineTab3, vLineTab4};
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_accompany_read_data_info;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Builds the pages first if none exist; the jump is immediate, with no scroll animation.
     */
    public void checkTab(int position) {
        if (mFrgVPAdapter == null)
            initFragmentList();
        viewPager.setCurrentItem(position, false);
    }

    public void initTab(AccompanyReadCheckPointBean accompanyReadCheckPointBean) {
        this.mAccompanyReadCheckPointBean = accompanyReadCheckPointBean;
        initFragmentList();
        // The adapter now exists, so checkTab goes straight to the first page without building
        // again.
        checkTab(TAB_1);
    }

    private void initFragmentList() {
        // Without a bean no fragment can be built, so nothing happens and the adapter stays null.
        if (mAccompanyReadCheckPointBean == null) return;
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(AccuracyRateFragment.newInstance(mAccompanyReadCheckPointBean)); //给每个fragment传递参数
        fragmentList.add(AnswerDetailsFragment.newInstance(mAccompanyReadCheckPointBean));
        fragmentList.add(ReadDetailsFragment.newInstance(mAccompanyReadCheckPointBean));
        fragmentList.add(ReadActionsFragment.newInstance(mAccompanyReadCheckPointBean));
        mFrgVPAdapter = new FragmentVPAdapter(mActivity.getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mFrgVPAdapter);
        // The limit equals the page count, 4, so every fragment stays alive and keeps its state
        // while the user swipes.
        viewPager.setOffscreenPageLimit(fragmentList.size());

        final int count = fragmentList.size();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With four pages the modulo leaves positions as they are, so page 2 gives tab 2;
                // it keeps any larger position inside the tab arrays.
                int tabIndex = position % count;
                notifyTabViews(tabIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The selected tab gets theme-colored bold text and a visible underline; every other tab gets
     * mid-gray normal text, and its underline is set GONE so it takes no space.
     */
    private void notifyTabViews(int position) {
        int colorT = ContextCompat.getColor(mActivity, R.color.colorThemeTeacher);
        int color9 = ContextCompat.getColor(mActivity, R.color.colorTxtMidGray);
        for (int i = 0; i < tvTabs.length; i++) {
            TextView textView = tvTabs[i];
            if (position == i) {
                textView.setTextColor(colorT);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTextColor(color9);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        for (int i = 0; i < vLineTabs.length; i++) {
            View view = vLineTabs[i];
            if (position == i)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.GONE);
        }
    }
}
