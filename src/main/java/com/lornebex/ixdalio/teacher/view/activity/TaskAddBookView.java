/*
 * Shows three fragment pages in a ViewPager: store books, local books and local articles, with
 * three radio buttons acting as tabs. Clicking a button moves the pager, and swiping the pager
 * checks the matching button through onPageSelected, so both stay in step whichever side changes.
 * The title bar's back image finishes the activity, and its search image runs a listener passed in
 * by the caller. refreshCurFrgContent reloads whichever local list is on screen.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.app.base.tool.StatusBarTool;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.MainVPAdapter;
import com.lornebex.ixdalio.teacher.presenter.fragment.task.TaskLocalArticlesFragment;
import com.lornebex.ixdalio.teacher.presenter.fragment.task.TaskLocalBooksFragment;
import com.lornebex.ixdalio.teacher.presenter.fragment.task.TaskStoreBooksFragment;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.util.ArrayList;
import java.util.List;

public class TaskAddBookView extends BaseView implements ViewPager.OnPageChangeListener {

    private TitleCommonView titleView;
    private RadioButton rbBookStoreBook;
    private RadioButton rbLocalBook;
    private RadioButton rbLocalArticle;
    private ViewPager vpContent;

    private FragmentManager mFragmentManager;
    private TaskStoreBooksFragment mStoreBooksFragment;
    private TaskLocalBooksFragment mLocalBooksFragment;
    private TaskLocalArticlesFragment mLocalArticlesFragment;

    @Override
    public int getRootViewId() {
        return R.layout.activity_task_add_book;
    }

    @Override
    public void initView() {

        mFragmentManager = mActivity.getSupportFragmentManager();

        //设置statusbar颜色
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        //设置statusbar黑字/白字
        StatusBarTool.getInstance().setStatusBarMode(mActivity, false);

        titleView = (TitleCommonView) mActivity.findViewById(R.id.rl_title);

        rbBookStoreBook = (RadioButton) mActivity.findViewById(R.id.rb_bookstore_book);
        rbLocalBook = (RadioButton) mActivity.findViewById(R.id.rb_local_book);
        rbLocalArticle = (RadioButton) mActivity.findViewById(R.id.rb_local_article);
        vpContent = (ViewPager) mActivity.findViewById(R.id.vp_books);

        // The fragments are kept in fields as well as in the adapter list so refreshCurFrgContent
        // can call them directly. The list order fixes the page index: 0 is store, 1 is local
        // books, 2 is local articles.
        mStoreBooksFragment = new TaskStoreBooksFragment();
        mLocalBooksFragment = new TaskLocalBooksFragment();
        mLocalArticlesFragment = new TaskLocalArticlesFragment();


        List<Fragment> mData = new ArrayList<Fragment>();
        mData.add(mStoreBooksFragment);
        mData.add(mLocalBooksFragment);
        mData.add(mLocalArticlesFragment);

        //适配器
        MainVPAdapter mMainVPAdapter = new MainVPAdapter(mFragmentManager, mData);
        //设置适配器
        vpContent.setAdapter(mMainVPAdapter);
        vpContent.addOnPageChangeListener(this);
        // Each button checks itself and jumps to its page index. When the page actually changes,
        // onPageSelected then checks the same button again.
        rbBookStoreBook.setOnClickListener(v -> {
            rbBookStoreBook.setChecked(true);
            vpContent.setCurrentItem(0);
        });
        rbLocalBook.setOnClickListener(v ->{
            rbLocalBook.setChecked(true);
            vpContent.setCurrentItem(1);
        });
        rbLocalArticle.setOnClickListener(v ->{
            rbLocalArticle.setChecked(true);
            vpContent.setCurrentItem(2);
        });

        // Starts on the store page and checks its button directly, so the radio buttons match the
        // page from the start.
        vpContent.setCurrentItem(0);
        rbBookStoreBook.setChecked(true);

    }

    /**
     * The right-hand listener comes from the caller, while the left one always closes the
     * activity.
     */
    public void setTitle(View.OnClickListener onClickListener) {
        TitleCommonView.Builder builder = new TitleCommonView.Builder(titleView);
        builder.setRightClickListener(onClickListener)
                .setLeftClickListener(v ->{
                    mActivity.finish();
                }).setTitle(mActivity.getString(R.string.add_book)).setImgLeftResId(TitleImg.getImageResId("return")).setImgRightResId(R.drawable.ic_title_search).draw();
    }

    /**
     * Page 0, the store list, has no refresh here, so calling this while it is shown does nothing.
     */
    public void refreshCurFrgContent() {
        int index = vpContent.getCurrentItem();
        switch (index){
            case 1:
                mLocalBooksFragment.refreshRecyclerView();
                break;
            case 2:
                mLocalArticlesFragment.refreshRecyclerView();
                break;
        }

    }

    /**
     * Scroll progress is not used; only the page finally selected matters.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Mirrors the click handlers in reverse: a swipe to page n checks the button whose click opens
     * page n.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            rbBookStoreBook.setChecked(true);
        } else if (position == 1) {
            rbLocalBook.setChecked(true);
        } else if (position == 2) {
            rbLocalArticle.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
