/*
 * Drives the home screen's bottom-tab navigation. Five switch methods each create their tab's
 * fragment on first use and pass it to switchFragment. switchFragment adds the fragment if it is
 * new, hides the current one, shows the target and then syncs the tab buttons. mCurrentFragment is
 * the shared state: each switch method returns early when it already matches, and
 * notifyBottomBarView checks it by type. In bookshelf edit mode the tab row is swapped for a
 * delete bar whose actions are forwarded to the bookshelf fragment. Message counts feed two badges
 * and the home and mine fragments. initView must run before any switch, because it sets the
 * fragment manager.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.tool.UICDisplayTool;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.response.MessageCountResponse;
import com.lornebex.ixdalio.teacher.presenter.fragment.BookShelfFragment;
import com.lornebex.ixdalio.teacher.presenter.fragment.CommunityFragment;
import com.lornebex.ixdalio.teacher.presenter.fragment.HomePageFragment;
import com.lornebex.ixdalio.teacher.presenter.fragment.MineFragment;
import com.lornebex.ixdalio.teacher.presenter.fragment.MineInfoFragment;
import com.lornebex.ixdalio.teacher.presenter.fragment.TaskFragment;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;

import java.util.Locale;

public class HomeActivityView extends BaseView {

    /**
     * Taken from the activity's support fragment manager in initView; it is null until then.
     */
    private FragmentManager mFragmentManager;
    /**
     * The fragment shown in fl_content, or null before the first switch. It is read by every
     * switch guard and by notifyBottomBarView.
     */
    private Fragment mCurrentFragment;

    /**
     * One cached instance per tab, created on the first switch and reused after that, so a tab
     * keeps its state while hidden. A null field means the tab was never opened, and the
     * forwarding methods below check for that.
     */
    private HomePageFragment mHomePageFragment;
    private BookShelfFragment mBookShelfFragment;
    private TaskFragment mTaskFragment;
    private CommunityFragment mCommunityFragment;
    private MineInfoFragment mMineInfoFragment;

    /**
     * This row is a LinearLayout, not a RadioGroup, so its buttons do not uncheck each other;
     * notifyBottomBarView clears all five before it checks one.
     */
    @BindView(R.id.layout_bottom_tab)
    LinearLayout radioGroup;
    @BindView(R.id.rb_bottom_home_page)
    RadioButton rbBottomTab_homePage;
    @BindView(R.id.rb_bottom_bookshelf)
    RadioButton rbBottomTab_bookShelf;
    @BindView(R.id.rb_bottom_task)
    RadioButton rbBottomTab_task;
    @BindView(R.id.rb_bottom_community)
    RadioButton rbBottomTab_community;
    @BindView(R.id.rb_bottom_mine)
    RadioButton rbBottomTab_mine;
    @BindView(R.id.iv_audio_play)
    ImageView ivAudioPlay;
    /**
     * Edit-mode bar with select-all, delete and complete; setBookShelfDelState shows it and the
     * tab row alternately.
     */
    @BindView(R.id.ll_bookshelf_delete_bar)
    LinearLayout llBottomBookShelf;
    @BindView(R.id.iv_bookshelf_select_all)
    ImageView ivBottomBookShelfSelect;
    @BindView(R.id.tv_total_message_count)
    TextView tv_total_message_count;
    @BindView(R.id.tv_task_message_count)
    TextView tv_task_message_count;

    @BindView(R.id.ll_bookshelf_select_all)
    LinearLayout llBottomBookShelfSelect;
    @BindView(R.id.ll_bookshelf_delete)
    LinearLayout llBottomBookShelfDel;
    @BindView(R.id.ll_bookshelf_complete)
    LinearLayout llBottomBookShelfComplete;
    @BindView(R.id.line_bottom_tab)
    View lineView;

    /**
     * True while the delete bar is showing. setBookShelfDelState and the setter write it; callers
     * read it through the getter.
     */
    private boolean isShowingBookShelfDelBar;


    @Override
    protected int getRootViewId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        StatusBarTool.getInstance().translucentStatusBar(mActivity);
        StatusBarTool.getInstance().setStatusBarMode(mActivity, true);
        // Set this before any switch call, because switchFragment begins its transactions on this
        // manager.
        mFragmentManager = mActivity.getSupportFragmentManager();
        radioGroup.setVisibility(View.VISIBLE);
        llBottomBookShelf.setVisibility(View.GONE);
        // Resets the flag to match the delete bar that was just hidden.
        setIsShowingBookShelfDelBar(false);

        drawViewShadow();
    }

    /**
     * On API 21 and later, a 4dp elevation on both bottom bars draws their shadow, so the divider
     * line is hidden. Older versions have no setElevation, so the line is shown instead.
     */
    private void drawViewShadow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lineView.setVisibility(View.GONE);
            radioGroup.setElevation(UICDisplayTool.dp2Px(4.0F));
            llBottomBookShelf.setElevation(UICDisplayTool.dp2Px(4.0F));
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 首页
     */
    public void switchHomePage() {
        // Returns early when this tab is already showing, so a repeated tap does not rerun the
        // transaction, the status-bar mode or the analytics event.
        if (mCurrentFragment != null && mCurrentFragment instanceof HomePageFragment) return;

        // isNew marks the first creation, so that switchFragment adds the fragment to the
        // container instead of only showing it.
        boolean isNew = false;
        if (mHomePageFragment == null){
            isNew = true;
        }
        if (isNew){
            mHomePageFragment = new HomePageFragment();
        }
        switchFragment(mHomePageFragment,isNew);
        // The home tab uses status-bar mode true and the other four tabs use false, so every
        // switch sets the mode again.
        StatusBarTool.getInstance().setStatusBarMode(mActivity,true);
        // Records an analytics event through MobRecord; each tab sends its own event code.
        MobRecord.getInstance().onEvent("1001");
    }

    /**
     * 书架
     */
    public void switchBookShelf(){
        if (mCurrentFragment != null && mCurrentFragment instanceof BookShelfFragment) return;

        boolean isNew = false;
        if (mBookShelfFragment == null){
            isNew = true;
        }
        if (isNew){
            mBookShelfFragment = new BookShelfFragment();
        }
        switchFragment(mBookShelfFragment,isNew);
        StatusBarTool.getInstance().setStatusBarMode(mActivity,false);
        MobRecord.getInstance().onEvent("1016");
    }

    /**
     * 任务
     */
    public void switchTaskIndex(){
        if (mCurrentFragment != null && mCurrentFragment instanceof TaskFragment) return;

        boolean isNew = false;
        if (mTaskFragment == null){
            isNew = true;
        }
        if (isNew){
            mTaskFragment = new TaskFragment();
        }
        switchFragment(mTaskFragment,isNew);
        StatusBarTool.getInstance().setStatusBarMode(mActivity,false);
        MobRecord.getInstance().onEvent("1019");
    }

    /**
     * 社区
     */
    public void switchCommunityIndex(){
        if (mCurrentFragment != null && mCurrentFragment instanceof CommunityFragment) return;

        boolean isNew = false;
        if (mCommunityFragment == null){
            isNew = true;
        }
        if (isNew){
            mCommunityFragment = new CommunityFragment();
        }
        switchFragment(mCommunityFragment,isNew);
        StatusBarTool.getInstance().setStatusBarMode(mActivity,false);
        MobRecord.getInstance().onEvent("1035");
    }

    /**
     * 个人中心信息
     */
    public void switchMineIndex(){
        if (mCurrentFragment != null && mCurrentFragment instanceof MineInfoFragment) return;

        boolean isNew = false;
        if (mMineInfoFragment == null){
            isNew = true;
        }
        if (isNew){
            mMineInfoFragment = new MineInfoFragment();
        }
        switchFragment(mMineInfoFragment,isNew);
        StatusBarTool.getInstance().setStatusBarMode(mActivity,false);
        MobRecord.getInstance().onEvent("1043");
    }

    /** 切换到指定界面*/
    public void showFragmentByPosition(int position){
        if (position == 0){
            switchHomePage();
        }else if (position == 1){
            switchBookShelf();
        }else if (position == 2){
            switchTaskIndex();
        }else if (position == 3){
            switchCommunityIndex();
        }else if (position == 4){
            switchMineIndex();
        }
    }

    /**
     * Runs one transaction that adds the fragment to fl_content on first use, hides the previous
     * fragment and shows the new one. Hidden fragments stay added, so their views survive tab
     * changes. commitAllowingStateLoss lets the switch go through even after the activity state is
     * saved, though that change may not be restored.
     */
    private void switchFragment(@NonNull Fragment toShow,boolean isNew){
        // Does nothing when the same instance is requested again.
        if (toShow != mCurrentFragment){
            FragmentTransaction beginTran = mFragmentManager.beginTransaction();
            if (isNew){
                beginTran.add(R.id.fl_content,toShow);
            }
            if (mCurrentFragment != null){
                beginTran.hide(mCurrentFragment);
            }
            beginTran.show(toShow);
            beginTran.commitAllowingStateLoss();

            // Update this before notifyBottomBarView, which reads it to pick the checked button.
            mCurrentFragment = toShow;
            notifyBottomBarView();
        }
    }

    /**
     * Clears all five buttons, then checks the one that matches the type of mCurrentFragment.
     * MineFragment and MineInfoFragment both map to the mine button. When mCurrentFragment is
     * null, no button ends up checked.
     */
    private void notifyBottomBarView(){
        rbBottomTab_homePage.setChecked(false);
        rbBottomTab_bookShelf.setChecked(false);
        rbBottomTab_task.setChecked(false);
        rbBottomTab_community.setChecked(false);
        rbBottomTab_mine.setChecked(false);

        if(mCurrentFragment instanceof HomePageFragment){
            rbBottomTab_homePage.setChecked(true);
        }else if(mCurrentFragment instanceof BookShelfFragment){
            rbBottomTab_bookShelf.setChecked(true);
        }
        else if(mCurrentFragment instanceof TaskFragment){
            rbBottomTab_task.setChecked(true);
        }
        else if(mCurrentFragment instanceof CommunityFragment){
            rbBottomTab_community.setChecked(true);
        }else if(mCurrentFragment instanceof MineFragment){
            rbBottomTab_mine.setChecked(true);
        }else if(mCurrentFragment instanceof MineInfoFragment){
            rbBottomTab_mine.setChecked(true);
        }
    }

    /** 通知ActivityView 书架全选状态的切换
     * @param isSelectAll 当前选中状态
     * */
    public void notifyAllSelectStatus(boolean isSelectAll) {
        if (isSelectAll){
            ivBottomBookShelfSelect.setImageResource(R.drawable.ic_bookshelf_all_selected);
        }else{
            ivBottomBookShelfSelect.setImageResource(R.drawable.ic_bookshelf_all_select);
        }
    }

    /** 通知ActivityView 书架全选状态的切换
     * */
    public void notifyAllSelectStatusByBookShelf() {
        if (mBookShelfFragment.bottomTabSelect()){
            ivBottomBookShelfSelect.setImageResource(R.drawable.ic_bookshelf_all_selected);
        }else{
            ivBottomBookShelfSelect.setImageResource(R.drawable.ic_bookshelf_all_select);
        }
    }

    /** ActivityView 调用 书架Fragment 去移除选中当删除的数据*/
    public void bottomTabDel(){
        // Does nothing if the bookshelf tab was never opened.
        if (mBookShelfFragment != null){
            mBookShelfFragment.bottomTabDel();
        }
    }

    /** ActivityView 调用 书架Fragment 去处理完成的事件*/
    public void bottomTabComplete(){
        if (mBookShelfFragment != null){
            mBookShelfFragment.bottomTabComplete();
        }
    }

    /** 再Fragment中调用ActivityView的方法，切换底部标签*/
    public void setBookShelfDelState(boolean isSelector){
        if (isSelector){
            radioGroup.setVisibility(View.GONE);
            llBottomBookShelf.setVisibility(View.VISIBLE);
            isShowingBookShelfDelBar = true;
            ivBottomBookShelfSelect.setImageResource(R.drawable.ic_bookshelf_all_select);
        }else{
            radioGroup.setVisibility(View.VISIBLE);
            llBottomBookShelf.setVisibility(View.GONE);
            isShowingBookShelfDelBar = false;
        }

    }

    public void controlAudioPlayIconVisible(boolean visible){
        // Skipped when the field is null, as it is after the bindings are cleared.
        if (ivAudioPlay != null){
            if (visible){
                ivAudioPlay.setVisibility(View.VISIBLE);
            }else{
                ivAudioPlay.setVisibility(View.GONE);
            }
        }
    }

    public void resetNormalBookShelfLayout() {
        // Forwards to the bookshelf fragment's view object; it does nothing before the bookshelf
        // is first opened.
        if (mBookShelfFragment != null){
            mBookShelfFragment.getViewRef().resetNormalBookShelfLayout();
        }
    }

    public void reloadTaskFragment(){
        // Reloads only a task tab that has already been created.
        if (mTaskFragment != null){
            mTaskFragment.reload();
        }
    }

    public void reloadCommunityFragment(){
        if (mCommunityFragment != null){
            mCommunityFragment.reload();
        }
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void setMessageInfo(MessageCountResponse response){
        // A null response counts as zero, which hides both badges and passes 0 to the home and
        // mine fragments. Otherwise the task badge gets unOpenTaskNum, and the total badge and
        // both fragments get totalMsgNum.
        if (response == null){
            setMessageCount(tv_task_message_count,0);
            setMessageCount(tv_total_message_count,0);
            if (mMineInfoFragment != null){
                mMineInfoFragment.updateMessageNumber(0);
            }
            if (mHomePageFragment != null){
                mHomePageFragment.updateMessageNumber(0);
            }
        }else{
            setMessageCount(tv_task_message_count,response.data.unOpenTaskNum);
            setMessageCount(tv_total_message_count,response.data.totalMsgNum);
            if (mMineInfoFragment != null){
                mMineInfoFragment.updateMessageNumber(response.data.totalMsgNum);
            }
            if (mHomePageFragment != null){
                mHomePageFragment.updateMessageNumber(response.data.totalMsgNum);
            }
        }
    }

    /**
     * A count of zero or less makes the badge INVISIBLE, which keeps its layout space, unlike
     * GONE. Counts from 1 to 99 are shown as numbers and larger ones are capped; for example, 5
     * shows "5" and 150 shows "99+".
     */
    private void setMessageCount(TextView countTV, int count){
        if (count <= 0){
            countTV.setVisibility(View.INVISIBLE);
        }else{
            countTV.setVisibility(View.VISIBLE);
            if (count > 99){
                countTV.setText("99+");
            }else{
                countTV.setText(String.format(Locale.getDefault(),"%s",count));
            }
        }
    }

    public void setIsShowingBookShelfDelBar(boolean isShowingBookShelfDelBar) {
        this.isShowingBookShelfDelBar = isShowingBookShelfDelBar;
    }

    public boolean getIsShowingBookShelfDelBar() {
        return isShowingBookShelfDelBar;
    }
}
