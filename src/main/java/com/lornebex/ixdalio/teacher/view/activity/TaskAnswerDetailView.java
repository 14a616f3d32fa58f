/*
 * Shows one student's answers to a task's questions. A summary line gives the total and right
 * counts, followed by one swipeable page per question, with numbered tabs coloured by whether that
 * answer was correct. setData builds the pages and tabs from the response, and showEmpty switches
 * to the no-submission message; the two toggle the same content and empty layouts in opposite
 * ways. The tab strip gets its tabs from the pager through setupWithViewPager in initView, so
 * initView must run before setData.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.google.android.material.tabs.TabLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.TaskAnswerBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskAnswerDetails;
import com.lornebex.ixdalio.teacher.presenter.adapter.TaskAnswerAdapter;
import com.lornebex.ixdalio.teacher.presenter.adapter.ViewVPAdapter;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.util.ArrayList;
import java.util.List;

public class TaskAnswerDetailView  extends BaseView {


    @BindView(R.id.rl_title)
    TitleCommonView titleCommonView;
    @BindView(R.id.tv_tip_title)
    TextView tvTipTitle;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tab_layout_task)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.empty_data_layout)
    LinearLayout llEmptyLayout;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_empty_data_notice)
    TextView tvTips;


    @Override
    public int getRootViewId() {
        return R.layout.activity_task_answer_detail;
    }

    @Override
    public void initView() {
        //设置statusbar颜色
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        // The content is shown and the empty layout hidden until showEmpty switches them.
        llEmptyLayout.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
        //tabLayout关联viewpager
        tabLayout.setupWithViewPager(viewPager);
        //设置标题为可滚动
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }


    /**
     * The title is the student name followed by "-答题详情", and the back image runs the caller's
     * listener.
     */
    public void setTitle(final View.OnClickListener onClickListener,String studentName) {
        TitleCommonView.Builder builder = new TitleCommonView.Builder(titleCommonView);
        builder.setTitle(studentName+"-答题详情").setImgLeftResId(TitleImg.getImageResId("return")).setLeftClickListener(onClickListener).draw();
    }

    public void setTaskDetailType(String bigObjectiveName){
        // Appends "试题" to the given name for the heading above the summary.
        tvTipTitle.setText(bigObjectiveName + "试题");
    }


    public void setData(final ResponseTaskAnswerDetails.DATA answerDetailsData) {
        llEmptyLayout.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
        // For totalNum 10 and rightNum 7, the summary reads "共10题，答对7题".
        tvTip.setText("共" + answerDetailsData.totalNum + "题，答对" + answerDetailsData.rightNum+"题");
        final List<TaskAnswerBean> answerList = answerDetailsData.questionList;
        //tab栏
        LayoutInflater mInflater = LayoutInflater.from(mActivity);
        // Pages are inflated with no parent, one per question, in list order, so page i shows
        // question i.
        List<View> viewList = new ArrayList<>();

        for (int i = 0; i < answerList.size(); i++) {
            View view = mInflater.inflate(R.layout.item_answer_detail_view, null);
            addViewPagerItem(view, answerList.get(i));
            viewList.add(view);
        }

        // Setting the adapter makes the linked TabLayout create one tab per page, and getTabAt(i)
        // below depends on that.
        ViewVPAdapter viewVPAdapter = new ViewVPAdapter(viewList);
        viewPager.setAdapter(viewVPAdapter);

        //循环注入标签
        for (int i = 0; i < answerList.size(); i++) {
            TaskAnswerBean bean = answerList.get(i);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab's custom view shows the question number i + 1, on a blue selector for a
            // correct answer and red otherwise. For four questions, the tabs read 1 to 4.
            tab.setCustomView(R.layout.item_tab_task_answer_detail);

            //获取自定义标签
            View view = tab.getCustomView();
            TextView textView = view.findViewById(R.id.tv_task_answer_detail_tab);
            //设置标签默认未选择时颜色和选择时颜色
            if (bean.isCorrect()) {
                textView.setBackgroundResource(R.drawable.selector_circle_blue_task);
            } else {
                textView.setBackgroundResource(R.drawable.selector_circle_red_task);
            }
            int number = i + 1;
            textView.setText(number + "");
            // The pager starts at page 0 after setAdapter, so only the first tab's text is marked
            // selected here to match.
            if (i == 0) {
                //默认选中第一个
                textView.setSelected(true);
            }
        }

        // Selecting a tab marks its text selected at 18sp and moves the pager to that tab's page.
        // The tab left behind goes back to unselected at 15sp.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_task_answer_detail_tab);
                textView.setSelected(true);
                //对应的textsize
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_task_answer_detail_tab);
                //对应的未选中背景状态
                textView.setSelected(false);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //最后一题是当前显示的题目
        viewPager.setCurrentItem(answerList.size() - 1);
    }

    private void addViewPagerItem(View view, TaskAnswerBean bean) {
        TextView tvTitle = view.findViewById(R.id.tv_task_answer_title);
        TextView tvContent = view.findViewById(R.id.tv_task_answer_content);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_task_answer_detail);
        TextView tvAnswerNotice = view.findViewById(R.id.tv_answer_notice);

        // Vertical scrolling is turned off in the layout manager, so the option list does not
        // scroll on its own inside the page.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                //重写这个方法不滚动
                return false;
            }
        });
        TaskAnswerAdapter answerAdapter = new TaskAnswerAdapter(mActivity);

        recyclerView.setAdapter(answerAdapter);
        answerAdapter.setData(bean.getContents());
        // The question text and the excerpt are each hidden when empty, so a page without an
        // excerpt shows no blank line for it.
        if (TextUtils.isEmpty(bean.getContent())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(bean.getContent());
        }
        if (TextUtils.isEmpty(bean.getBookdigestText())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(bean.getBookdigestText());
        }

        // The hint with the correct and chosen options appears only for wrong answers, for example
        // "正确选项为B，学生选项为C".
        if (bean.isCorrect()) {
            tvAnswerNotice.setVisibility(View.GONE);
        } else {
            tvAnswerNotice.setVisibility(View.VISIBLE);
            tvAnswerNotice.setText("正确选项为" + bean.getCorrectAnswer() + "，学生选项为" + bean.getUserAnswer());
        }
    }

    /**
     * Reverses setData's visibility and fills in the no-submission notice.
     */
    public void showEmpty() {
        llContent.setVisibility(View.GONE);
        llEmptyLayout.setVisibility(View.VISIBLE);
        tvTips.setText("学生尚未提交作业，暂无相关试题详情");
    }
}
