/*
 * Hosts the message center: three tabs for platform, task and interactive messages, each paired by
 * index with a MessageFragment inside a pager. initView creates the lists and then runs setUpTab,
 * which fills titles and fragments and attaches the pager. setUpTab then gives each tab a label
 * view whose text color marks selection and whose badge shows an unread count. Selecting a tab
 * records a page view and an event for its title, updateMessageNum pushes server counts into the
 * badges, and reloadData asks every fragment to load again.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.app.base.tool.log.DLog;
import com.app.base.widget.UINumorderLabelView;
import com.umeng.analytics.MobclickAgent;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.response.MessageCountResponse;
import com.lornebex.ixdalio.teacher.presenter.fragment.MessageFragment;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;

import im.unicolas.trollbadgeview.FragmentPagerAdapter;
import im.unicolas.trollbadgeview.LimitPagerView;
import im.unicolas.trollbadgeview.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.geometerplus.StatusBarTool;

/**
 * 消息中心的view层
 */
public class MessageCenterView extends BaseView implements TabLayout.OnTabSelectedListener {

    /**
     * Parallel lists indexed by tab position; MyPagerAdapter reads both, so they must keep the
     * same length and order.
     */
    private List<String> titles;
    private List<MessageFragment> fragments;

    /**
     * The label views set as each tab's custom view, kept here so updateMessageNum can reach them
     * directly.
     */
    private UINumorderLabelView plateMsgLabelView, taskMsgLabelView, commonMsgLabelView;
    /**
     * Title of the last selected tab; it starts with the first tab's title, which matches the tab
     * shown first.
     */
    private String preFragmentTitle = "平台消息";
    @BindView(R.id.tv_clear_all_message)
    TextView tvClearAllMessage;
    @BindView(R.id.cm_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.cm_pager_view)
    LimitPagerView pagerView;
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;

    @Override
    public void initView() {
        StatusBarTool.instance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        iv_title_back.setOnClickListener((V) -> {
            mActivity.finish();
        });
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        setUpTab();
    }

    /**
     * TabLayout 设置
     */
    private void setUpTab() {
        titles.add("平台消息");
        titles.add("任务消息");
        titles.add("互动消息");

        for (int i = 0; i < titles.size(); i++) {
            // MessageFragment.instance receives the tab index 0, 1 or 2, so fragment order follows
            // the titles list.
            fragments.add(MessageFragment.instance(i));
        }
        /*
         * TabLayout 的底部title横线相关设置
         * 横线颜色
         * 横线宽度
         * 横线高度
         * */
        tabLayout.setSelectedTabIndicatorColor(mActivity.getResources().getColor(R.color.white));
        tabLayout.setIndicatorWidth(55);
        tabLayout.setSelectedTabIndicatorHeight(5);

        /**
         * titles : Tab的标题
         * fragments：Tab对应的Fragment
         */
        MyPagerAdapter adapter = new MyPagerAdapter(mActivity.getSupportFragmentManager());

        pagerView.setAdapter(adapter);
        // This call creates the tabs from the adapter, so getTabAt(0), getTabAt(1) and getTabAt(2)
        // below only return tabs after it.
        tabLayout.setupWithViewPager(pagerView);

        plateMsgLabelView = new UINumorderLabelView(mActivity);
        plateMsgLabelView.setWordShow("平台消息");
        plateMsgLabelView.setLabelViewVisiable(false);
        // Only the first tab starts white; the other two use the lighter color that
        // onTabUnselected also applies, so the starting colors match a first-tab selection.
        plateMsgLabelView.setWordColor(Color.WHITE);
        tabLayout.getTabAt(0).setCustomView(plateMsgLabelView);

        taskMsgLabelView = new UINumorderLabelView(mActivity);
        taskMsgLabelView.setWordShow("任务消息");
        taskMsgLabelView.setLabelViewVisiable(false);
        taskMsgLabelView.setWordColor(Color.parseColor("#9BF0E1"));
        tabLayout.getTabAt(1).setCustomView(taskMsgLabelView);

        commonMsgLabelView = new UINumorderLabelView(mActivity);
        commonMsgLabelView.setWordShow("互动消息");
        commonMsgLabelView.setLabelViewVisiable(false);
        commonMsgLabelView.setWordColor(Color.parseColor("#9BF0E1"));
        tabLayout.getTabAt(2).setCustomView(commonMsgLabelView);

        //注册监听
        tabLayout.addOnTabSelectedListener(this);

        //添加友盟埋点
        MobclickAgent.onPageStart(preFragmentTitle);
        MobclickAgent.onPageEnd(preFragmentTitle);
    }

    /**
     * TabLayout 对应的FragmentPageManager
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Reads the enclosing view's lists, so position i returns fragment i with title
         * titles.get(i), and the count is 3 once setUpTab has run.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * @param tab 选中的tab
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        UINumorderLabelView view = ((UINumorderLabelView) tab.getCustomView());
        view.setWordColor(Color.WHITE);
        DLog.e("[onTabSelected] " + view.getTitle());

        preFragmentTitle = view.getTitle();

        MobclickAgent.onPageStart(preFragmentTitle);
        MobclickAgent.onPageEnd(preFragmentTitle);

        // The cases must match the setWordShow strings exactly; a title that matches none records
        // only the page view and no event.
        switch (preFragmentTitle) {
            case "平台消息": {
                MobRecord.getInstance().onEvent("1045");
                break;
            }
            case "任务消息": {
                MobRecord.getInstance().onEvent("1046");
                break;
            }
            case "互动消息": {
                MobRecord.getInstance().onEvent("1047");
                break;
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        UINumorderLabelView view = ((UINumorderLabelView) tab.getCustomView());
        view.setWordColor(Color.parseColor("#9BF0E1"));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * 更新Tab小红点数量的具体信息
     *
     * @param countResponse 消息个数的json对象属性
     */
    public void updateMessageNum(MessageCountResponse countResponse) {
        Log.e("test", "[updateMessageNum] " + countResponse.data.systemMsgNum + "," +
                countResponse.data.interactionMsgNum + "," +
                countResponse.data.taskMsgNum);

        // Counts map by meaning, not tab order: systemMsgNum goes to the first tab, taskMsgNum to
        // the second and interactionMsgNum to the third.
        setMsgCount(plateMsgLabelView, countResponse.data.systemMsgNum);
        setMsgCount(commonMsgLabelView, countResponse.data.interactionMsgNum);
        setMsgCount(taskMsgLabelView, countResponse.data.taskMsgNum);
    }

    /**
     * 当前Tab小红点的显示处理
     *
     * @param labelView 对应的Tab对象
     * @param numorder  对应的Tab小红点的消息个数
     */
    private void setMsgCount(UINumorderLabelView labelView, int numorder) {
        // Zero or a negative count hides the badge, and 1 to 99 show the number, so 7 shows "7".
        // Anything above 99, such as 150, shows "99+".
        if (numorder > 0) {
            labelView.setLabelViewVisiable(true);
            if (numorder > 99) {
                labelView.setLabelNum("99+");
            } else {
                labelView.setLabelNum(String.format(Locale.CHINA, "%d", numorder));
            }
        } else {
            labelView.setLabelViewVisiable(false);
        }
    }

    /**
     * 刷新数据 ,针对三个Fragment
     */
    public void reloadData() {
        // loadData(false) runs on all three fragments, not only the one on screen.
        for (MessageFragment f : fragments) {
            f.loadData(false);
        }
    }

    public TextView getTvClearAllMessage() {
        return tvClearAllMessage;
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_message_center;
    }
}
